package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Base of the hand-written bindings whose layout shows one variable: setting it (or invalidateAll)
 * asks for a rebind, and the rebind runs bindVariable once.
 */
public abstract class VariableBinding extends HandWrittenBinding {

    /**
     * Only 0 or 1: with one variable, nonzero just means a rebind is pending. Read and written
     * under this object's lock.
     */
    private long dirtyFlags;

    protected VariableBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /** Marks the variable changed and asks for a rebind. */
    protected void variableChanged() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        variableChanged();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before bindVariable runs, so a variable set during the bind marks the
            // binding dirty again and is not lost.
            dirtyFlags = 0;
        }
        bindVariable();
    }

    /** Shows the variable in the views. */
    protected abstract void bindVariable();
}
