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
 * Binding of layout/description_preview, for recipe.preview.DescriptionFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class DescriptionPreviewBinding extends ViewDataBinding {

    public final TextView tvPreviewDescription;
    public final TextView tvPreviewLike;
    public final TextView tvPreviewCookbook;
    public final TextView tvPreviewAuthorName;
    public final ImageView ivPreviewProfile;
    public final TextView tvPreviewWebsite;
    public final ImageView ivPreviewBrand;

    public DescriptionPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvPreviewDescription = (TextView) root.findViewById(R.id.tv_preview_description);
        tvPreviewLike = (TextView) root.findViewById(R.id.tv_preview_like);
        tvPreviewCookbook = (TextView) root.findViewById(R.id.tv_preview_cookbook);
        tvPreviewAuthorName = (TextView) root.findViewById(R.id.tv_preview_author_name);
        ivPreviewProfile = (ImageView) root.findViewById(R.id.iv_preview_profile);
        tvPreviewWebsite = (TextView) root.findViewById(R.id.tv_preview_website);
        ivPreviewBrand = (ImageView) root.findViewById(R.id.iv_preview_brand);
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

    public static DescriptionPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.description_preview, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static DescriptionPreviewBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof DescriptionPreviewBinding) {
            return (DescriptionPreviewBinding) existing;
        }
        return new DescriptionPreviewBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
