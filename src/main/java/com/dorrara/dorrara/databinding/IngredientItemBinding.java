/*
 * Holds the unit and name text views of one ingredient row, found once when the binding is built.
 * The caller sets their text directly, as the binding itself binds nothing.
 */
package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/ingredient_item, for an ingredient row of recipe.preview.IngredientsFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class IngredientItemBinding extends HandWrittenBinding {

    public final TextView tvPreviewIngredientUnit;
    public final TextView tvPreviewIngredientName;

    public IngredientItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvPreviewIngredientUnit = (TextView) root.findViewById(R.id.tv_preview_ingredient_unit);
        tvPreviewIngredientName = (TextView) root.findViewById(R.id.tv_preview_ingredient_name);
        // Stores this binding on the row's root, so DataBindingUtil.getBinding can retrieve it.
        setRootTag(root);
    }

    public static IngredientItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true but a null root, the row is inflated and left unattached.
        return new IngredientItemBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.ingredient_item, root, attachToRoot));
    }
}
