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
 * Binding of layout/cook_tip, the preview tutorial's cook tip (PreviewTutorialActivity). The
 * layout has no expressions, so the binding holds its views only.
 */
public class CookTipBinding extends HandWrittenBinding {

    public final TextView skipText;
    public final View blackShade;

    public CookTipBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        skipText = (TextView) root.findViewById(R.id.skipText);
        // Kept as a plain View, so any view type under blackShade is accepted without a cast.
        blackShade = root.findViewById(R.id.blackShade);
        setRootTag(root);
    }

    public static CookTipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Always a new binding with the default component; attachToRoot is handed on to
        // inflateLayout unchanged.
        return new CookTipBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.cook_tip, root, attachToRoot));
    }
}
