package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.dorrara.R;

/** Stands for the data-binding compiler's output for layout/activity_cookbooks. */
public class ActivityCookbooksBinding extends ViewDataBinding {
    private long dirtyFlags;

    public ActivityCookbooksBinding(DataBindingComponent bindingComponent, View root) {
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

    public static ActivityCookbooksBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCookbooksBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(R.layout.activity_cookbooks, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view, bindingComponent);
    }

    public static ActivityCookbooksBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCookbooksBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        View view = inflater.inflate(R.layout.activity_cookbooks, null, false);
        return bind(view, bindingComponent);
    }

    public static ActivityCookbooksBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /** Picks the class by the root tag, as DataBinderMapperImpl does. */
    public static ActivityCookbooksBinding bind(View view,
            DataBindingComponent bindingComponent) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ActivityCookbooksBinding) {
            return (ActivityCookbooksBinding) existing;
        }
        Object tag = view.getTag();
        if ("layout/activity_cookbooks_0".equals(tag)) {
            return new ActivityCookbooksBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + tag);
    }
}
