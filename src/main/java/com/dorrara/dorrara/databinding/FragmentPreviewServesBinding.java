package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.dorrara.R;

/** Stands for the data-binding compiler's output for layout/fragment_preview_serves. */
public class FragmentPreviewServesBinding extends HandWrittenBinding {

    public FragmentPreviewServesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root tag only selects the binding class; it is cleared like generated bindings do.
        root.setTag(null);
        // This must follow the clear, since setRootTag may keep the binding in the view's plain
        // tag.
        setRootTag(root);
    }

    public static FragmentPreviewServesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // There is no tag check here. The class follows from the layout id, and a new binding is
        // built on every call.
        return new FragmentPreviewServesBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.fragment_preview_serves, root, attachToRoot));
    }
}
