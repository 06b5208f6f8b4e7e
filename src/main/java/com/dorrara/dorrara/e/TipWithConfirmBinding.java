/*
 * Inflates layout/tip_with_confirm and keeps references to its skip text, confirm button and black
 * shade so the tutorial screen can wire them up. Nothing is bound from data, so an instance only
 * holds views.
 */
package com.dorrara.dorrara.e;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/tip_with_confirm, the preview tutorial's first tip (PreviewTutorialActivity).
 * The layout has no expressions, so the binding holds its views only.
 */
public class TipWithConfirmBinding extends HandWrittenBinding {

    public final TextView skipText;
    public final TextView confirmButton;
    public final View blackShade;

    /**
     * Each lookup runs on the inflated root: a missing id leaves its field null, and an id on a
     * different widget type throws at the cast.
     */
    public TipWithConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        skipText = (TextView) root.findViewById(R.id.skipText);
        confirmButton = (TextView) root.findViewById(R.id.confirmButton);
        blackShade = root.findViewById(R.id.blackShade);
        setRootTag(root);
    }

    public static TipWithConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new TipWithConfirmBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.tip_with_confirm, root, attachToRoot));
    }
}
