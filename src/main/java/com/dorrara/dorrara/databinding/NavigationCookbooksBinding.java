package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Stands for the data-binding compiler's output for layout/navigation_cookbooks. */
public class NavigationCookbooksBinding extends HandWrittenBinding {

    public NavigationCookbooksBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root tag only selects the binding class; it is cleared like generated bindings do.
        root.setTag(null);
        // setRootTag may store the binding in the plain tag, so it must come after the clear.
        setRootTag(root);
    }
}
