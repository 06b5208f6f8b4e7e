/*
 * RecyclerView row holder for an ingredient preview that exposes the unit and name TextViews,
 * which ButterKnife binds from the row view when the holder is built.
 */
package com.dorrara.dorrara.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrara.dorrara.R;

public class PreviewIngredientsHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_preview_ingredient_unit)
    public TextView tvIngredientUnit;

    @BindView(R.id.tv_preview_ingredient_name)
    public TextView tvIngredientName;

    public View rootView;


    public PreviewIngredientsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);

    }

}
