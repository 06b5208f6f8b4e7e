package com.dorrara.dorrara.e;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/cook_tip, the preview tutorial's cook tip (PreviewTutorialActivity). The
 * layout has no expressions, so the binding holds its views only.
 */
public class CookTipBinding extends ViewDataBinding {

    public final TextView skipText;
    public final View blackShade;

    public CookTipBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        skipText = (TextView) root.findViewById(R.id.skipText);
        blackShade = root.findViewById(R.id.blackShade);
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

    public static CookTipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.cook_tip, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static CookTipBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof CookTipBinding) {
            return (CookTipBinding) existing;
        }
        return new CookTipBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
