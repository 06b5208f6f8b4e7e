package com.dorrara.dorrara.layoutbindings;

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
 * Binding of layout/item_voice, a voice row of SettingVoiceActivity. The layout has no
 * expressions, so the binding holds its views only.
 */
public class ItemVoiceBinding extends ViewDataBinding {

    public final View itemContainer;
    public final TextView voiceName;
    public final ImageView checkIcon;

    public ItemVoiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        itemContainer = root.findViewById(R.id.itemContainer);
        voiceName = (TextView) root.findViewById(R.id.voiceName);
        checkIcon = (ImageView) root.findViewById(R.id.checkIcon);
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

    public static ItemVoiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_voice, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static ItemVoiceBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ItemVoiceBinding) {
            return (ItemVoiceBinding) existing;
        }
        return new ItemVoiceBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
