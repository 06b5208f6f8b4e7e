package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/tip_item, a cooking tip of WikiActivity (a speech bubble; the screen sets its
 * side). The layout has no expressions, so the binding holds its view only.
 */
public class TipItemBinding extends ViewDataBinding {

    public final TextView tipText;

    public TipItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tipText = (TextView) root;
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

    public static TipItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.tip_item, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Inflated without a parent (the caller adds the row itself).
     */
    public static TipItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(R.layout.tip_item, null, false);
        return bind(view);
    }

    public static TipItemBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof TipItemBinding) {
            return (TipItemBinding) existing;
        }
        return new TipItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
