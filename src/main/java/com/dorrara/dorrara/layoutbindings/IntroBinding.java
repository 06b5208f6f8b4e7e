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
 * Binding of layout/tutorial_intro, the cooking tutorial's first prompt (RecipeTutorialActivity).
 * The layout has no expressions, so the binding holds its views only.
 */
public class IntroBinding extends HandWrittenBinding {

    public final TextView skipText;

    public IntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing skipText id leaves the field null; a view that is not a TextView throws
        // ClassCastException.
        skipText = (TextView) root.findViewById(R.id.skipText);
        setRootTag(root);
    }

    /**
     * Always a new binding with the default component; an existing binding on the view is not
     * reused.
     */
    public static IntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new IntroBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.tutorial_intro, root, attachToRoot));
    }
}
