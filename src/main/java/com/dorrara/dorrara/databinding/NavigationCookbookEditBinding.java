package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.dorrara.R;

/** Stands for the data-binding compiler's output for layout/navigation_cookbook_edit. */
public class NavigationCookbookEditBinding extends ViewDataBinding {
    private long dirtyFlags;

    public NavigationCookbookEditBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The root tag only selects the binding class; it is cleared like generated bindings do.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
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
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static NavigationCookbookEditBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static NavigationCookbookEditBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(R.layout.navigation_cookbook_edit, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view, bindingComponent);
    }

    public static NavigationCookbookEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static NavigationCookbookEditBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        View view = inflater.inflate(R.layout.navigation_cookbook_edit, null, false);
        return bind(view, bindingComponent);
    }

    public static NavigationCookbookEditBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /** Picks the class by the root tag, as DataBinderMapperImpl does. */
    public static NavigationCookbookEditBinding bind(View view,
            DataBindingComponent bindingComponent) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof NavigationCookbookEditBinding) {
            return (NavigationCookbookEditBinding) existing;
        }
        Object tag = view.getTag();
        if ("layout/navigation_cookbook_edit_0".equals(tag)) {
            return new NavigationCookbookEditBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + tag);
    }
}
