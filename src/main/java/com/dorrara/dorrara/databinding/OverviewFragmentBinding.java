package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/overview_fragment, for recipe.preview.OverviewFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class OverviewFragmentBinding extends ViewDataBinding {

    public final TextView tvRecipeName;
    public final ImageView ivVideo;
    public final TextView tvMinute;
    public final TextView tvPlus;

    public OverviewFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvRecipeName = (TextView) root.findViewById(R.id.tvRecipeName);
        ivVideo = (ImageView) root.findViewById(R.id.ivVideo);
        tvMinute = (TextView) root.findViewById(R.id.tvMinute);
        tvPlus = (TextView) root.findViewById(R.id.tvPlus);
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

    public static OverviewFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.overview_fragment, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static OverviewFragmentBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof OverviewFragmentBinding) {
            return (OverviewFragmentBinding) existing;
        }
        return new OverviewFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
