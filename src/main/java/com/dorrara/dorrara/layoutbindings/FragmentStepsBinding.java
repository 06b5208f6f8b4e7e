/*
 * Inflates layout/fragment_steps and exposes its step title and the RecyclerView of steps for the
 * fragment to fill. With no data expressions, the class is a plain holder of views.
 */
package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/fragment_steps, for recipe.preview.StepsFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class FragmentStepsBinding extends HandWrittenBinding {

    public final TextView tvPreviewStepTitle;
    public final RecyclerView llStepContainer;

    public FragmentStepsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvPreviewStepTitle = (TextView) root.findViewById(R.id.tv_preview_step_title);
        // The cast requires the view with id llStepContainer to be a RecyclerView; any other
        // widget type throws ClassCastException during construction.
        llStepContainer = (RecyclerView) root.findViewById(R.id.llStepContainer);
        setRootTag(root);
    }

    /**
     * Builds from the default binding component, the same path every inflate in these layout
     * classes takes.
     */
    public static FragmentStepsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new FragmentStepsBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.fragment_steps, root, attachToRoot));
    }
}
