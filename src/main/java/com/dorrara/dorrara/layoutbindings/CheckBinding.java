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
 * Binding of layout/tutorial_check, the cooking tutorial's prompt to finish the step
 * (RecipeTutorialActivity). The layout has no expressions, so the binding holds its views only.
 */
public class CheckBinding extends HandWrittenBinding {

    public final TextView skipText;

    public CheckBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing skipText id leaves the field null; a view that is not a TextView throws
        // ClassCastException.
        skipText = (TextView) root.findViewById(R.id.skipText);
        setRootTag(root);
    }

    public static CheckBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Always builds a new binding with the default component. A binding already on the view is
        // ignored.
        return new CheckBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.tutorial_check, root, attachToRoot));
    }
}
