package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Stands for the data-binding compiler's output for layout/fragment_step_overview. */
public class FragmentStepOverviewBinding extends HandWrittenBinding {

    public FragmentStepOverviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root tag only selects the binding class; it is cleared like generated bindings do.
        root.setTag(null);
        // setRootTag may store the binding in the plain tag, so it must come after the clear.
        setRootTag(root);
    }
}
