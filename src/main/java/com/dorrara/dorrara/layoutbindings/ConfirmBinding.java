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
 * Binding of layout/tutorial_confirm, the cooking tutorial's prompt once the timer runs
 * (RecipeTutorialActivity). The layout has no expressions, so the binding holds its views only.
 */
public class ConfirmBinding extends HandWrittenBinding {

    public final TextView skipText;
    public final TextView confirmButton;
    public final View blackShade;

    public ConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The two TextView casts throw ClassCastException if the layout holds other types under
        // these ids; a missing id only gives null.
        skipText = (TextView) root.findViewById(R.id.skipText);
        confirmButton = (TextView) root.findViewById(R.id.confirmButton);
        // Left as a plain View, so no cast can fail.
        blackShade = root.findViewById(R.id.blackShade);
        setRootTag(root);
    }

    /**
     * Always a new binding with the default component.
     */
    public static ConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new ConfirmBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.tutorial_confirm, root, attachToRoot));
    }
}
