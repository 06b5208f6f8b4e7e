/*
 * Inflates layout/newsfeed_item and holds the six views of a newsfeed row: the avatar, the content
 * container, and the name, content, time and one further text view. The layout has no data
 * expressions, so the class only keeps references for the caller.
 */
package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/newsfeed_item, a newsfeed row of NotificationActivity (whose holder binds the
 * views with ButterKnife). The layout has no expressions, so the binding holds its views only.
 */
public class NewsfeedItemBinding extends HandWrittenBinding {

    /**
     * Field names keep the spellings of their layout ids, such as avater and newfeeds; renaming a
     * field does not change the id it is looked up by.
     */
    public final ImageView ivNewsfeedItemAvater;
    public final LinearLayout llNewsfeedItemContent;
    public final TextView tvNewfeedsItemName;
    public final TextView tvNewfeedsItemContent;
    public final TextView tvNewfeedsItemTime;
    public final TextView tvNewfeedsItemViewxxx;

    /**
     * Every lookup targets the row root, so each id must be inside the inflated layout; a missing
     * id leaves its field null.
     */
    public NewsfeedItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        ivNewsfeedItemAvater = (ImageView) root.findViewById(R.id.iv_newsfeed_item_avater);
        llNewsfeedItemContent = (LinearLayout) root.findViewById(R.id.ll_newsfeed_item_content);
        tvNewfeedsItemName = (TextView) root.findViewById(R.id.tv_newfeeds_item_name);
        tvNewfeedsItemContent = (TextView) root.findViewById(R.id.tv_newfeeds_item_content);
        tvNewfeedsItemTime = (TextView) root.findViewById(R.id.tv_newfeeds_item_time);
        tvNewfeedsItemViewxxx = (TextView) root.findViewById(R.id.tv_newfeeds_item_viewxxx);
        setRootTag(root);
    }

    public static NewsfeedItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new NewsfeedItemBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.newsfeed_item, root, attachToRoot));
    }
}
