package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/newsfeed_item, a newsfeed row of NotificationActivity (whose holder binds the
 * views with ButterKnife). The layout has no expressions, so the binding holds its views only.
 */
public class NewsfeedItemBinding extends ViewDataBinding {

    public final ImageView ivNewsfeedItemAvater;
    public final LinearLayout llNewsfeedItemContent;
    public final TextView tvNewfeedsItemName;
    public final TextView tvNewfeedsItemContent;
    public final TextView tvNewfeedsItemTime;
    public final TextView tvNewfeedsItemViewxxx;

    public NewsfeedItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ivNewsfeedItemAvater = (ImageView) root.findViewById(R.id.iv_newsfeed_item_avater);
        llNewsfeedItemContent = (LinearLayout) root.findViewById(R.id.ll_newsfeed_item_content);
        tvNewfeedsItemName = (TextView) root.findViewById(R.id.tv_newfeeds_item_name);
        tvNewfeedsItemContent = (TextView) root.findViewById(R.id.tv_newfeeds_item_content);
        tvNewfeedsItemTime = (TextView) root.findViewById(R.id.tv_newfeeds_item_time);
        tvNewfeedsItemViewxxx = (TextView) root.findViewById(R.id.tv_newfeeds_item_viewxxx);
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

    public static NewsfeedItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.newsfeed_item, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static NewsfeedItemBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof NewsfeedItemBinding) {
            return (NewsfeedItemBinding) existing;
        }
        return new NewsfeedItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
