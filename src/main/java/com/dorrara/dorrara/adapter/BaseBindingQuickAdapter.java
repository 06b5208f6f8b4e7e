package com.dorrara.dorrara.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A BaseQuickAdapter whose rows may be data-binding layouts: each row's holder carries the row's
 * binding (null for a plain layout), and subclasses draw an item in convertItem (or bindItem).
 */
public abstract class BaseBindingQuickAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    @SuppressWarnings("unchecked")
    public BaseBindingQuickAdapter(int layoutResId, List data) {
        // Unchecked cast: items may be of any type, and the given list is handed over uncast.
        super(layoutResId, (List<Object>) data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Every holder is made here, and the cast in convert relies on that.
        return new BaseBindingResultViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast holds because createBaseViewHolder creates only this holder type.
        convertItem((BaseBindingResultViewHolder) helper, item);
    }

    /**
     * Draws one item into its row; by default the same as bindItem.
     */
    protected void convertItem(BaseBindingResultViewHolder helper, Object item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseBindingResultViewHolder helper, Object item) {
    }

    /**
     * A row holder with the row's data binding, made from the row's root tag
     * ("layout/<name>_0"); a row without one has none.
     */
    public static class BaseBindingResultViewHolder extends BaseViewHolder {

        private final ViewDataBinding binding;

        public BaseBindingResultViewHolder(View view) {
            super(view);
            // A binding already attached to the view is reused, so the view is not bound a second
            // time.
            ViewDataBinding existing = DataBindingUtil.getBinding(view);
            // Only roots whose tag starts with "layout" are bound; any other row keeps a null
            // binding.
            if (existing == null && view.getTag() instanceof String && ((String) view.getTag()).startsWith("layout")) {
                existing = DataBindingUtil.bind(view);
            }
            binding = existing;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
