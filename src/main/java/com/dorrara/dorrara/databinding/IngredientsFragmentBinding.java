/*
 * Resolves the ingredients screen's text views and its RecyclerView once, at construction, and
 * exposes them as final fields. The fragment supplies the list's contents and every text, since
 * the inherited binding methods bind nothing.
 */
package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/ingredients_fragment, for recipe.preview.IngredientsFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class IngredientsFragmentBinding extends HandWrittenBinding {

    public final TextView tvPreviewIngredient;
    public final RecyclerView rvPreviewIngredient;
    public final TextView tvPreviewServesNumber;
    public final TextView tvAddShoppingList;

    public IngredientsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvPreviewIngredient = (TextView) root.findViewById(R.id.tv_preview_ingredient);
        // The cast needs the support-library RecyclerView in the layout; any other class under
        // this id fails here with ClassCastException.
        rvPreviewIngredient = (RecyclerView) root.findViewById(R.id.rv_preview_ingredient);
        tvPreviewServesNumber = (TextView) root.findViewById(R.id.tv_preview_serves_number);
        tvAddShoppingList = (TextView) root.findViewById(R.id.tv_add_shopping_list);
        setRootTag(root);
    }

    public static IngredientsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Builds the binding straight from the inflated root, with no check of its tag.
        return new IngredientsFragmentBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.ingredients_fragment, root, attachToRoot));
    }
}
