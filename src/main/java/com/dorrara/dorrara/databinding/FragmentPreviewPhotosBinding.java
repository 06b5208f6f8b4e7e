package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.dorrara.R;

/** Stands for the data-binding compiler's output for layout/fragment_preview_photos. */
public class FragmentPreviewPhotosBinding extends HandWrittenBinding {

    public FragmentPreviewPhotosBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root tag only selects the binding class; it is cleared like generated bindings do.
        root.setTag(null);
        // setRootTag may store the binding in the plain tag, so it must come after the clear.
        setRootTag(root);
    }

    public static FragmentPreviewPhotosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // There is no tag check here. The class follows from the layout id, and a new binding is
        // built on every call.
        return new FragmentPreviewPhotosBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.fragment_preview_photos, root, attachToRoot));
    }
}
