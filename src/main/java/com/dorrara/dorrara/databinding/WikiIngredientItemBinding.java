package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/wiki_ingredient_item, for an ingredient row of recipe.preview.IngredientsFragment in cooking mode. The layout has no
 * expressions, so the binding holds its views only.
 */
public class WikiIngredientItemBinding extends HandWrittenBinding {

    public final TextView tvPreviewIngredientUnit;
    public final TextView tvPreviewIngredientName;

    public WikiIngredientItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id leaves the field null. A view of another type under that id makes this cast
        // throw ClassCastException.
        tvPreviewIngredientUnit = (TextView) root.findViewById(R.id.tv_preview_ingredient_unit);
        tvPreviewIngredientName = (TextView) root.findViewById(R.id.tv_preview_ingredient_name);
        // Attaches this binding to the root view, so DataBindingUtil.getBinding(root) returns it
        // later.
        setRootTag(root);
    }

    /**
     * Always builds a new binding with the default component, even if the view already carries
     * one.
     */
    public static WikiIngredientItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new WikiIngredientItemBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.wiki_ingredient_item, root, attachToRoot));
    }
}
