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
 * Binding of layout/tip_skip, the preview tutorial's scroll tip (PreviewTutorialActivity). The
 * layout has no expressions, so the binding holds its views only.
 */
public class TipSkipBinding extends HandWrittenBinding {

    public final TextView skipText;

    public TipSkipBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing skipText id leaves the field null; a view that is not a TextView throws
        // ClassCastException here.
        skipText = (TextView) root.findViewById(R.id.skipText);
        setRootTag(root);
    }

    /**
     * Each call builds a fresh binding with the default component. An existing binding on the view
     * is not reused.
     */
    public static TipSkipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new TipSkipBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.tip_skip, root, attachToRoot));
    }
}
