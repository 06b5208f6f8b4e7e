package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/item_unit, a unit row of SettingUnitActivity. The layout has no expressions,
 * so the binding holds its views only.
 */
public class UnitItemBinding extends ViewDataBinding {

    public final RelativeLayout unitRow;
    public final TextView unitName;
    public final ImageView checkIcon;

    public UnitItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        unitRow = (RelativeLayout) root;
        unitName = (TextView) root.findViewById(R.id.unitName);
        checkIcon = (ImageView) root.findViewById(R.id.checkIcon);
        root.setTag(null);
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

    public static UnitItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_unit, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static UnitItemBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof UnitItemBinding) {
            return (UnitItemBinding) existing;
        }
        if ("layout/item_unit_0".equals(view.getTag())) {
            return new UnitItemBinding(DataBindingUtil.getDefaultComponent(), view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
