package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/article_footer, the last row of ArticleActivity's list: binding it asks for the
 * next page of same-tag articles. The layout has no expressions, so the binding holds its views
 * only.
 */
public class ArticleFooterBinding extends ViewDataBinding {

    public final ProgressBar loadMoreProgress;
    public final TextView moreLikeArticles;

    public ArticleFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        loadMoreProgress = (ProgressBar) root.findViewById(R.id.loadMoreProgress);
        moreLikeArticles = (TextView) root.findViewById(R.id.moreLikeArticles);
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

    public static ArticleFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.article_footer, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static ArticleFooterBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ArticleFooterBinding) {
            return (ArticleFooterBinding) existing;
        }
        return new ArticleFooterBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
