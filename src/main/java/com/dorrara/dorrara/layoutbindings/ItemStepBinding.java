package com.dorrara.dorrara.layoutbindings;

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
 * Binding of layout/item_step, for a step row of recipe.preview.adpter.ListMultiNormalAdapter. The layout has no
 * expressions, so the binding holds its views only.
 */
public class ItemStepBinding extends ViewDataBinding {

    public final TextView ivPreviewStepTitle;
    public final ImageView ivPreviewStepImage;
    public final TextView ivPreviewStepContent;

    public ItemStepBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ivPreviewStepTitle = (TextView) root.findViewById(R.id.iv_preview_step_title);
        ivPreviewStepImage = (ImageView) root.findViewById(R.id.iv_preview_step_image);
        ivPreviewStepContent = (TextView) root.findViewById(R.id.iv_preview_step_content);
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

    public static ItemStepBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_step, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static ItemStepBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ItemStepBinding) {
            return (ItemStepBinding) existing;
        }
        return new ItemStepBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
