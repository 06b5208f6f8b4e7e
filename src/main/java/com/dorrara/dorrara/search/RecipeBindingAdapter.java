package com.dorrara.dorrara.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrara.core.bean.homedata.HomeData;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.layoutbindings.RecipeItemBinding;

import java.util.List;

/**
 * Recipe rows of a search result: each row (a recipe card layout with the ids of recipe_item) is
 * drawn through RecipeItemBinding, with the cover and the author's picture; a tap on the author
 * goes to the item-child listener.
 */
public class RecipeBindingAdapter extends BaseQuickAdapter<HomeData, BaseViewHolder> {

    public RecipeBindingAdapter(int layoutResId, List<HomeData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeData item) {
        // The binding is taken from the row's view on every bind, so a recycled row gets this
        // item's data.
        RecipeItemBinding binding = RecipeItemBinding.bind(helper.itemView);
        binding.setHomeData(item);
        // The bindings are applied now rather than at the next frame, so a recycled row does not
        // briefly show its previous item.
        binding.executePendingBindings();
        ImageLoader.getInstance().loadWithProgress(item.getCover_pic_url(), binding.recipeCover, binding.coverLoading);
        ImageLoader.getInstance().loadAvatar(item.getUser_photo_url(), binding.authorProfile);
        // A tap on the author picture goes to the item-child click listener, not the item click
        // listener.
        helper.addOnClickListener(R.id.authorProfile);
    }
}
