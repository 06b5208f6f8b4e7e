package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/same_tag_item, an article sharing a tag with the one shown (ArticleActivity,
 * whose holder looks its views up by id). The layout has no expressions, so the binding holds its
 * views only.
 */
public class SameTagItemBinding extends ViewDataBinding {

    public final LinearLayout moreContent;
    public final ImageView itemImage;
    public final ProgressBar pbArticleLoad;
    public final TextView articleType;
    public final TextView articleTitle;

    public SameTagItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        moreContent = (LinearLayout) root.findViewById(R.id.moreContent);
        itemImage = (ImageView) root.findViewById(R.id.itemImage);
        pbArticleLoad = (ProgressBar) root.findViewById(R.id.pb_article_load);
        articleType = (TextView) root.findViewById(R.id.articleType);
        articleTitle = (TextView) root.findViewById(R.id.articleTitle);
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

    public static SameTagItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.same_tag_item, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static SameTagItemBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof SameTagItemBinding) {
            return (SameTagItemBinding) existing;
        }
        return new SameTagItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
