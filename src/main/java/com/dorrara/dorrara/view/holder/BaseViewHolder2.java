package com.dorrara.dorrara.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A plain RecyclerView holder of one row view, for lists whose rows need no fields of their own.
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Only the row view is held, as itemView.
     */
    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
}
