/*
 * Keeps the overview screen's three text views and one image view, looked up once at construction,
 * for the fragment to fill. inflate creates the layout and hands its root to the constructor.
 */
package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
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
public class OverviewFragmentBinding extends HandWrittenBinding {

    public final TextView tvRecipeName;
    public final ImageView ivVideo;
    public final TextView tvMinute;
    public final TextView tvPlus;

    public OverviewFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id yields a null field. Nothing here checks for that, so the first use of that
        // field fails instead.
        tvRecipeName = (TextView) root.findViewById(R.id.tvRecipeName);
        ivVideo = (ImageView) root.findViewById(R.id.ivVideo);
        tvMinute = (TextView) root.findViewById(R.id.tvMinute);
        tvPlus = (TextView) root.findViewById(R.id.tvPlus);
        // Stores this binding on the root, so DataBindingUtil.getBinding finds it.
        setRootTag(root);
    }

    public static OverviewFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new OverviewFragmentBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.overview_fragment, root, attachToRoot));
    }
}
