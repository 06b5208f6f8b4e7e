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
 * Binding of layout/tutorial_confirm, the cooking tutorial's prompt once the timer runs
 * (RecipeTutorialActivity). The layout has no expressions, so the binding holds its views only.
 */
public class ConfirmBinding extends ViewDataBinding {

    public final TextView skipText;
    public final TextView confirmButton;
    public final View blackShade;

    public ConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        skipText = (TextView) root.findViewById(R.id.skipText);
        confirmButton = (TextView) root.findViewById(R.id.confirmButton);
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

    public static ConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.tutorial_confirm, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static ConfirmBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ConfirmBinding) {
            return (ConfirmBinding) existing;
        }
        return new ConfirmBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
