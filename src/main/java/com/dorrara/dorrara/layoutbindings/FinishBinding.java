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
 * Binding of layout/tutorial_finish, the cooking tutorial's prompt on back
 * (RecipeTutorialActivity). The layout has no expressions, so the binding holds its views only.
 */
public class FinishBinding extends HandWrittenBinding {

    public final TextView confirmButton;

    public FinishBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing confirmButton id leaves the field null; a view that is not a TextView throws
        // ClassCastException.
        confirmButton = (TextView) root.findViewById(R.id.confirmButton);
        setRootTag(root);
    }

    /**
     * Always a new binding with the default component; no existing binding is looked up.
     */
    public static FinishBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new FinishBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.tutorial_finish, root, attachToRoot));
    }
}
