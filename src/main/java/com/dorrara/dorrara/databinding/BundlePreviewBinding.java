package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/bundle_preview, for recipe.preview.BundleFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class BundlePreviewBinding extends ViewDataBinding {

    public final RecyclerView rvPreviewBundle;

    public BundlePreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        rvPreviewBundle = (RecyclerView) root.findViewById(R.id.rv_preview_bundle);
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

    public static BundlePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.bundle_preview, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static BundlePreviewBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof BundlePreviewBinding) {
            return (BundlePreviewBinding) existing;
        }
        return new BundlePreviewBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
