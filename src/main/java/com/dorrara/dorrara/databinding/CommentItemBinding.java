package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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
public class CommentItemBinding extends ViewDataBinding {

    public final ImageView ivPreviewCommentsProfile;
    public final TextView tvPreviewCommentsUsername;
    public final TextView tvPreviewCommentsContent;
    public final TextView tvPreviewCommentsTime;

    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ivPreviewCommentsProfile = (ImageView) root.findViewById(R.id.iv_preview_comments_profile);
        tvPreviewCommentsUsername = (TextView) root.findViewById(R.id.tv_preview_comments_username);
        tvPreviewCommentsContent = (TextView) root.findViewById(R.id.tv_preview_comments_content);
        tvPreviewCommentsTime = (TextView) root.findViewById(R.id.tv_preview_comments_time);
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

    public static CommentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.comment_item, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static CommentItemBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof CommentItemBinding) {
            return (CommentItemBinding) existing;
        }
        return new CommentItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
