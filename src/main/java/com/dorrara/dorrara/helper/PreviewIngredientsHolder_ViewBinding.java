/*
 * Connects a PreviewIngredientsHolder's unit and name fields to their views in the row and clears
 * them again on unbind. A view that is missing or has the wrong type fails at bind time.
 */
package com.dorrara.dorrara.helper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class PreviewIngredientsHolder_ViewBinding implements Unbinder {
    private PreviewIngredientsHolder target;

    public PreviewIngredientsHolder_ViewBinding(PreviewIngredientsHolder target, View source) {
        this.target = target;

        target.tvIngredientUnit = Utils.findRequiredViewAsType(source, R.id.tv_preview_ingredient_unit, "field 'tvIngredientUnit'", TextView.class);
        target.tvIngredientName = Utils.findRequiredViewAsType(source, R.id.tv_preview_ingredient_name, "field 'tvIngredientName'", TextView.class);
    }

    @Override
    public void unbind() {
        PreviewIngredientsHolder target = this.target;
        // A second unbind is treated as an error, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIngredientUnit = null;
        target.tvIngredientName = null;
    }
}
