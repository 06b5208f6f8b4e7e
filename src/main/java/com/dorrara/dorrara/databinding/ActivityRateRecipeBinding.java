package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Stands for the data-binding compiler's output for layout/activity_rate_recipe. */
public class ActivityRateRecipeBinding extends HandWrittenBinding {

    /**
     * Declares no view fields, so screens using this binding reach their views through the root.
     */
    public ActivityRateRecipeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root tag only selects the binding class; it is cleared like generated bindings do.
        root.setTag(null);
        setRootTag(root);
    }
}
