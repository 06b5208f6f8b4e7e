/*
 * Looks up the four views of a comment row once, when the binding is built, and exposes them as
 * final fields for the caller to fill. inflate builds the row's view tree through inflateLayout
 * and hands its root to the constructor.
 */
package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/comment_item, for a comment row of recipe.preview.CommentsFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class CommentItemBinding extends HandWrittenBinding {

    public final ImageView ivPreviewCommentsProfile;
    public final TextView tvPreviewCommentsUsername;
    public final TextView tvPreviewCommentsContent;
    public final TextView tvPreviewCommentsTime;

    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each lookup runs once per row. A view id the inflated layout lacks leaves its field null
        // rather than failing here.
        ivPreviewCommentsProfile = (ImageView) root.findViewById(R.id.iv_preview_comments_profile);
        tvPreviewCommentsUsername = (TextView) root.findViewById(R.id.tv_preview_comments_username);
        tvPreviewCommentsContent = (TextView) root.findViewById(R.id.tv_preview_comments_content);
        tvPreviewCommentsTime = (TextView) root.findViewById(R.id.tv_preview_comments_time);
        // Registers this binding on the root, so DataBindingUtil.getBinding on the row returns it.
        setRootTag(root);
    }

    public static CommentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new CommentItemBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.comment_item, root, attachToRoot));
    }
}
