/*
 * Inflates layout/item_step and gives the step adapter direct references to a step's title, image
 * and content views. The layout has no data expressions, so the adapter sets their contents
 * itself.
 */
package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/item_step, for a step row of recipe.preview.adpter.ListMultiNormalAdapter. The layout has no
 * expressions, so the binding holds its views only.
 */
public class ItemStepBinding extends HandWrittenBinding {

    /**
     * ivPreviewStepTitle and ivPreviewStepContent are TextViews and ivPreviewStepImage is an
     * ImageView, as the casts below require.
     */
    public final TextView ivPreviewStepTitle;
    public final ImageView ivPreviewStepImage;
    public final TextView ivPreviewStepContent;

    /**
     * A view of another type under any of these ids throws ClassCastException during construction.
     */
    public ItemStepBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        ivPreviewStepTitle = (TextView) root.findViewById(R.id.iv_preview_step_title);
        ivPreviewStepImage = (ImageView) root.findViewById(R.id.iv_preview_step_image);
        ivPreviewStepContent = (TextView) root.findViewById(R.id.iv_preview_step_content);
        setRootTag(root);
    }

    public static ItemStepBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new ItemStepBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.item_step, root, attachToRoot));
    }
}
