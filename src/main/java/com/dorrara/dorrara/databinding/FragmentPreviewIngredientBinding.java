package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Stands for the data-binding compiler's output for layout/fragment_preview_ingredient. */
public class FragmentPreviewIngredientBinding extends HandWrittenBinding {

    public FragmentPreviewIngredientBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root tag only selects the binding class; it is cleared like generated bindings do.
        root.setTag(null);
        // This must follow the clear, since setRootTag may keep the binding in the view's plain
        // tag.
        setRootTag(root);
    }
}
