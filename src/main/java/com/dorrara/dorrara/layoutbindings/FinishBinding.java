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
 * Binding of layout/tutorial_finish, the cooking tutorial's prompt on back
 * (RecipeTutorialActivity). The layout has no expressions, so the binding holds its views only.
 */
public class FinishBinding extends ViewDataBinding {

    public final TextView confirmButton;

    public FinishBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        confirmButton = (TextView) root.findViewById(R.id.confirmButton);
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

    public static FinishBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.tutorial_finish, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static FinishBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof FinishBinding) {
            return (FinishBinding) existing;
        }
        return new FinishBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
