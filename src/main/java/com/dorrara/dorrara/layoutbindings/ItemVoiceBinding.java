/*
 * Inflates layout/item_voice and keeps a voice row's container, name text and check icon so the
 * settings list can fill and wire each row. Nothing is bound from data here.
 */
package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/item_voice, a voice row of SettingVoiceActivity. The layout has no
 * expressions, so the binding holds its views only.
 */
public class ItemVoiceBinding extends HandWrittenBinding {

    public final View itemContainer;
    public final TextView voiceName;
    public final ImageView checkIcon;

    public ItemVoiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // itemContainer is kept as a plain View without a cast, so any widget type under that id
        // is accepted; the other two lookups are cast and checked.
        itemContainer = root.findViewById(R.id.itemContainer);
        voiceName = (TextView) root.findViewById(R.id.voiceName);
        checkIcon = (ImageView) root.findViewById(R.id.checkIcon);
        setRootTag(root);
    }

    public static ItemVoiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new ItemVoiceBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.item_voice, root, attachToRoot));
    }
}
