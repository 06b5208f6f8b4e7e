package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.dorrara.R;

/** Stands for the data-binding compiler's output for layout/element_preview_list_head. */
public class ElementPreviewListHeadBinding extends HandWrittenBinding {

    public ElementPreviewListHeadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root tag only selects the binding class; it is cleared like generated bindings do.
        root.setTag(null);
        // setRootTag may use the plain tag for the binding, so clearing after it would drop the
        // binding.
        setRootTag(root);
    }

    /**
     * There is no tag check here. The class is fixed by the layout id passed to inflateLayout, and
     * every call builds a new binding.
     */
    public static ElementPreviewListHeadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new ElementPreviewListHeadBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.element_preview_list_head, root, attachToRoot));
    }
}
