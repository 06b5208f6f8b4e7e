/*
 * Finds the recommendations ListView and its footer text view once, when the binding is built. The
 * fragment then drives both directly, since nothing is bound through the binding.
 */
package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/might_like_fragment, for recipe.preview.MightLikeFragment. The layout has no
 * expressions, so the binding holds its views only.
 */
public class MightLikeFragmentBinding extends HandWrittenBinding {

    public final ListView mlvPreviewRecommends;
    public final TextView btnPreviewRecommendListFoot;

    public MightLikeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // This is a framework ListView, not a RecyclerView as in the comments and ingredients
        // bindings, so a caller feeds it a ListAdapter.
        mlvPreviewRecommends = (ListView) root.findViewById(R.id.mlv_preview_recommends);
        btnPreviewRecommendListFoot = (TextView) root.findViewById(R.id.btn_preview_recommend_list_foot);
        // Stores this binding on the root for DataBindingUtil.getBinding.
        setRootTag(root);
    }

    public static MightLikeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new MightLikeFragmentBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.might_like_fragment, root, attachToRoot));
    }
}
