/*
 * Holds the views of one item_unit row: the row itself, its name and its check icon. The row is
 * found by cast and the others by id, with no variables and no bind-time work. Each inflate builds
 * a new binding and never looks for an existing one.
 */
package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/item_unit, a unit row of SettingUnitActivity. The layout has no expressions,
 * so the binding holds its views only.
 */
public class UnitItemBinding extends HandWrittenBinding {

    public final RelativeLayout unitRow;
    public final TextView unitName;
    public final ImageView checkIcon;

    public UnitItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root is cast directly, so item_unit's root must be a RelativeLayout, or this throws
        // ClassCastException.
        unitRow = (RelativeLayout) root;
        unitName = (TextView) root.findViewById(R.id.unitName);
        checkIcon = (ImageView) root.findViewById(R.id.checkIcon);
        // Clears any tag the inflated row already carries before setRootTag runs on the root.
        root.setTag(null);
        setRootTag(root);
    }

    public static UnitItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new UnitItemBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.item_unit, root, attachToRoot));
    }
}
