/*
 * Binds each string into an item_survey row with its text and a checkbox image, showing the
 * selected image only on the row whose adapter position equals selectedPosition. convert hands off
 * to bindItem, which subclasses can override, and setSelectedPosition redraws every row so the old
 * and new choice update together.
 */
package com.dorrara.dorrara.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrara.dorrara.R;

import java.util.List;

public class SurveySelectAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row starts selected.
     */
    private int selectedPosition = -1;

    public SurveySelectAdapter() {
        super(R.layout.item_survey);
    }

    public SurveySelectAdapter(List<String> data) {
        super(R.layout.item_survey, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        bindItem(baseViewHolder, item);
    }

    protected void bindItem(BaseViewHolder holder, String item) {
        holder.setText(R.id.item_survey_content_tv, item);
        int position = holder.getAdapterPosition();
        ImageView ivCheckbox = holder.getView(R.id.item_survey_checkbox_iv);
        if (position == selectedPosition) {
            ivCheckbox.setImageResource(R.drawable.ic_survey_selected);
        } else {
            ivCheckbox.setImageResource(R.drawable.ic_survey_unselected);
        }
    }

    /**
     * Redraws the whole list rather than two rows, since the previous selection is not kept.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
