package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/tip_item, a cooking tip of WikiActivity (a speech bubble; the screen sets its
 * side). The layout has no expressions, so the binding holds its view only.
 */
public class TipItemBinding extends HandWrittenBinding {

    public final TextView tipText;

    public TipItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The layout is a single TextView that is its own root, or this cast throws.
        tipText = (TextView) root;
        setRootTag(root);
    }

    /**
     * Inflated without a parent (the caller adds the row itself).
     */

    /** Inflated without a parent; the binding component is not used. */
    public static TipItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent, the bubble's XML layout_width and layout_height are not applied
        // until the caller adds it to a container.
        return new TipItemBinding(DataBindingUtil.getDefaultComponent(), inflater.inflate(R.layout.tip_item, null, false));
    }
}
