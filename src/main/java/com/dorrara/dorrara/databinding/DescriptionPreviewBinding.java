/*
 * Resolves the description preview's text and image views once, at construction, and keeps them as
 * final fields for the fragment to fill. The inherited executeBindings does nothing and
 * hasPendingBindings stays false, so no data reaches these views through the binding.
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
 * Binding of layout/description_preview, for recipe.preview.DescriptionFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class DescriptionPreviewBinding extends HandWrittenBinding {

    public final TextView tvPreviewDescription;
    public final TextView tvPreviewLike;
    public final TextView tvPreviewCookbook;
    public final TextView tvPreviewAuthorName;
    public final ImageView ivPreviewProfile;
    public final TextView tvPreviewWebsite;
    public final ImageView ivPreviewBrand;

    public DescriptionPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id gives a null field, while a view of the wrong type throws
        // ClassCastException at this point.
        tvPreviewDescription = (TextView) root.findViewById(R.id.tv_preview_description);
        tvPreviewLike = (TextView) root.findViewById(R.id.tv_preview_like);
        tvPreviewCookbook = (TextView) root.findViewById(R.id.tv_preview_cookbook);
        tvPreviewAuthorName = (TextView) root.findViewById(R.id.tv_preview_author_name);
        ivPreviewProfile = (ImageView) root.findViewById(R.id.iv_preview_profile);
        tvPreviewWebsite = (TextView) root.findViewById(R.id.tv_preview_website);
        ivPreviewBrand = (ImageView) root.findViewById(R.id.iv_preview_brand);
        // Stores this binding on the root, so DataBindingUtil.getBinding(root) later returns it
        // instead of building a second one.
        setRootTag(root);
    }

    public static DescriptionPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Builds the binding straight from the inflated root. The root tag is neither checked nor
        // cleared, unlike in CookbookItemBinding.
        return new DescriptionPreviewBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.description_preview, root, attachToRoot));
    }
}
