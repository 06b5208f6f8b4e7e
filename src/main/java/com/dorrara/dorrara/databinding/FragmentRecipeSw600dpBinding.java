package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Stands for the data-binding compiler's output for layout-sw600dp/fragment_recipe. */
public class FragmentRecipeSw600dpBinding extends FragmentRecipeBinding {
    /**
     * Adds nothing. The super constructor clears the tag and registers the binding.
     */
    public FragmentRecipeSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
