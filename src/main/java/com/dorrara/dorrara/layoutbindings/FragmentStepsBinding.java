package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/fragment_steps, for recipe.preview.StepsFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class FragmentStepsBinding extends ViewDataBinding {

    public final TextView tvPreviewStepTitle;
    public final RecyclerView llStepContainer;

    public FragmentStepsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvPreviewStepTitle = (TextView) root.findViewById(R.id.tv_preview_step_title);
        llStepContainer = (RecyclerView) root.findViewById(R.id.llStepContainer);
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

    public static FragmentStepsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.fragment_steps, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static FragmentStepsBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof FragmentStepsBinding) {
            return (FragmentStepsBinding) existing;
        }
        return new FragmentStepsBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
