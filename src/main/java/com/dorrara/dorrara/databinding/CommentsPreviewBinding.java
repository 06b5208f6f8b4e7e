/*
 * Finds the comment count, the list, the empty text and the two action views once, at
 * construction, and keeps them as final fields. Nothing reaches them through the binding: with no
 * overrides, hasPendingBindings stays false and executeBindings does nothing, so the fragment sets
 * every view itself.
 */
package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/comments_preview, for recipe.preview.CommentsFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class CommentsPreviewBinding extends HandWrittenBinding {

    public final TextView tvPreviewCommentCount;
    public final RecyclerView lvPreviewComments;
    public final TextView tvPreviewCommentEmpty;
    public final TextView btnPreviewCommentViewAll;
    public final TextView btnPreviewCommentAdd;

    public CommentsPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvPreviewCommentCount = (TextView) root.findViewById(R.id.tv_preview_comment_count);
        // Cast to the support-library RecyclerView, so a view of another type under this id throws
        // ClassCastException here.
        lvPreviewComments = (RecyclerView) root.findViewById(R.id.lv_preview_comments);
        tvPreviewCommentEmpty = (TextView) root.findViewById(R.id.tv_preview_comment_empty);
        btnPreviewCommentViewAll = (TextView) root.findViewById(R.id.btn_preview_comment_view_all);
        btnPreviewCommentAdd = (TextView) root.findViewById(R.id.btn_preview_comment_add);
        setRootTag(root);
    }

    public static CommentsPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot only decides whether inflateLayout adds the view to root afterwards.
        // Inflation itself never attaches, and takes layout params from root when root is not
        // null.
        return new CommentsPreviewBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.comments_preview, root, attachToRoot));
    }
}
