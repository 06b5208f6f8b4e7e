package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.dorrara.R;

/** Stands for the data-binding compiler's output for layout/fragment_recipe (sw600dp: subclass). */
public class FragmentRecipeBinding extends HandWrittenBinding {

    public FragmentRecipeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root tag only selects the binding class; it is cleared like generated bindings do.
        root.setTag(null);
        // Must come after the clear, since setRootTag may store the binding in the plain tag. The
        // subclass relies on this too.
        setRootTag(root);
    }

    public static FragmentRecipeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Goes through bind so that the subclass is returned when the platform picks the sw600dp
        // resource.
        return bind(inflateLayout(inflater, R.layout.fragment_recipe, root, attachToRoot));
    }

    /** Picks the class by the root tag, as DataBinderMapperImpl does. */
    public static FragmentRecipeBinding bind(View view) {
        // A root that is already bound returns its existing binding, since its layout tag was
        // cleared at construction.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof FragmentRecipeBinding) {
            return (FragmentRecipeBinding) existing;
        }
        Object tag = view.getTag();
        // The tag shows which qualified resource the inflater chose, and each tag maps to its own
        // class.
        if ("layout-sw600dp/fragment_recipe_0".equals(tag)) {
            return new FragmentRecipeSw600dpBinding(DataBindingUtil.getDefaultComponent(), view);
        }
        if ("layout/fragment_recipe_0".equals(tag)) {
            return new FragmentRecipeBinding(DataBindingUtil.getDefaultComponent(), view);
        }
        // Any other tag, including null, throws.
        throw new RuntimeException("view tag isn't correct on view:" + tag);
    }
}
