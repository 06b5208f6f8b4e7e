package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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
public class MightLikeFragmentBinding extends ViewDataBinding {

    public final ListView mlvPreviewRecommends;
    public final TextView btnPreviewRecommendListFoot;

    public MightLikeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mlvPreviewRecommends = (ListView) root.findViewById(R.id.mlv_preview_recommends);
        btnPreviewRecommendListFoot = (TextView) root.findViewById(R.id.btn_preview_recommend_list_foot);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    public static MightLikeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.might_like_fragment, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    public static MightLikeFragmentBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof MightLikeFragmentBinding) {
            return (MightLikeFragmentBinding) existing;
        }
        return new MightLikeFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
