package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/wiki_ingredient_item, for an ingredient row of recipe.preview.IngredientsFragment in cooking mode. The layout has no
 * expressions, so the binding holds its views only.
 */
public class WikiIngredientItemBinding extends ViewDataBinding {

    public final TextView tvPreviewIngredientUnit;
    public final TextView tvPreviewIngredientName;

    public WikiIngredientItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvPreviewIngredientUnit = (TextView) root.findViewById(R.id.tv_preview_ingredient_unit);
        tvPreviewIngredientName = (TextView) root.findViewById(R.id.tv_preview_ingredient_name);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    public static WikiIngredientItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.wiki_ingredient_item, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static WikiIngredientItemBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof WikiIngredientItemBinding) {
            return (WikiIngredientItemBinding) existing;
        }
        return new WikiIngredientItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
