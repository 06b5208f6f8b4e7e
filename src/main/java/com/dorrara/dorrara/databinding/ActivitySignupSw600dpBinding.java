package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Stands for the data-binding compiler's output for layout-sw600dp/activity_signup. */
public class ActivitySignupSw600dpBinding extends ActivitySignupBinding {
    public ActivitySignupSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        // Adds nothing; the parent constructor does the root-tag work for this layout too.
        super(bindingComponent, root);
    }
}
