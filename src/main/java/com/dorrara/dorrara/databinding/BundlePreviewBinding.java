/*
 * Inflates bundle_preview and holds its one RecyclerView, looked up once by id in the constructor.
 */
package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/bundle_preview, for recipe.preview.BundleFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class BundlePreviewBinding extends HandWrittenBinding {

    public final RecyclerView rvPreviewBundle;

    public BundlePreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The cast throws if the view with this id is not a RecyclerView. A missing id leaves the
        // field null.
        rvPreviewBundle = (RecyclerView) root.findViewById(R.id.rv_preview_bundle);
        setRootTag(root);
    }

    public static BundlePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return new BundlePreviewBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.bundle_preview, root, attachToRoot));
    }
}
