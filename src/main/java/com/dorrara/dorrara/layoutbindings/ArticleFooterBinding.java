package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/article_footer, the last row of ArticleActivity's list: binding it asks for the
 * next page of same-tag articles. The layout has no expressions, so the binding holds its views
 * only.
 */
public class ArticleFooterBinding extends HandWrittenBinding {

    public final ProgressBar loadMoreProgress;
    public final TextView moreLikeArticles;

    public ArticleFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id leaves the field null. A view of the wrong type throws ClassCastException
        // during construction.
        loadMoreProgress = (ProgressBar) root.findViewById(R.id.loadMoreProgress);
        moreLikeArticles = (TextView) root.findViewById(R.id.moreLikeArticles);
        // Attaches this binding to the root view, so DataBindingUtil.getBinding can find it.
        setRootTag(root);
    }

    public static ArticleFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Always a new binding with the default component, even for a view that already has one.
        return new ArticleFooterBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.article_footer, root, attachToRoot));
    }
}
