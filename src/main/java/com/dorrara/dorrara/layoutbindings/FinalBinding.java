/*
 * Inflates layout/tutorial_final and holds its skip text, confirm button and black shade for the
 * tutorial screen to wire. The layout binds no data, so the class only keeps view references.
 */
package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/tutorial_final, the cooking tutorial's last prompt (RecipeTutorialActivity).
 * The layout has no expressions, so the binding holds its views only.
 */
public class FinalBinding extends HandWrittenBinding {

    public final TextView skipText;
    public final TextView confirmButton;
    public final View blackShade;

    /**
     * Lookups run against the inflated root, so the ids must exist there: a missing one leaves the
     * field null, and a different widget type throws at the cast.
     */
    public FinalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        skipText = (TextView) root.findViewById(R.id.skipText);
        confirmButton = (TextView) root.findViewById(R.id.confirmButton);
        blackShade = root.findViewById(R.id.blackShade);
        setRootTag(root);
    }

    public static FinalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new FinalBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.tutorial_final, root, attachToRoot));
    }
}
