package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the bindings written here in place of the data-binding compiler's output. By default a
 * binding holds its views only and there is nothing to bind; one whose layout has expressions
 * overrides invalidateAll, hasPendingBindings and executeBindings.
 */
public abstract class HandWrittenBinding extends ViewDataBinding {

    protected HandWrittenBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields means no observables are tracked, so onFieldChange has nothing to
        // report.
        super(bindingComponent, root, 0);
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

    /** Inflates the layout, then adds it to root when asked, as generated bindings do. */
    protected static View inflateLayout(LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot) {
        // Inflated detached so that the call returns the layout's own root, which still gets
        // layout params from root. With attach set to true, inflate would return root instead.
        View view = inflater.inflate(layoutId, root, false);
        // A null root cannot take the view, so attachToRoot is ignored in that case.
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return view;
    }
}
