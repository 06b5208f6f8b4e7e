/*
 * Fills the author section of a locked recipe's preview under the section header. Once the base
 * class has found the cached recipe, onCreateView loads the avatar, the name and the sign from the
 * recipe and its owner, and writes the recipe count as a plural string. The built view is kept for
 * later onCreateView calls, which fill it again.
 */
package com.dorrara.dorrara.recipe.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.core.bean.recipe.Owner;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.databinding.FragmentPreviewPlusBinding;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ViewUtils;

/**
 * The Plus author of a locked recipe: avatar, name, the line they sign with, and how many recipes
 * they have.
 */
public class PlusProfileFragment extends PreviewBaseFragment {

    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container) {
        return FragmentPreviewPlusBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without a cached recipe the section is hidden and nothing else is read.
        if (recipe == null) {
            rootView.setVisibility(View.GONE);
            return rootView;
        }
        Owner owner = recipe.getOwner();
        // The avatar address and the name come from the recipe, while the sign and the recipe
        // count come from its owner.
        ImageLoader.getInstance().displayAvatar(recipe.getProfilePhotoAddress(true),
                (ImageView) rootView.findViewById(R.id.iv_preview_plus_avatar));
        ViewUtils.setText((TextView) rootView.findViewById(R.id.tv_preview_plus_name), recipe.getFullName());
        TextView sign = (TextView) rootView.findViewById(R.id.tv_preview_plus_sign);
        ViewUtils.setText(sign, owner.personalSign);
        // An empty sign hides its row, so no blank line sits between the name and the count.
        sign.setVisibility(StringUtils.isEmpty(owner.personalSign) ? View.GONE : View.VISIBLE);
        ViewUtils.setText((TextView) rootView.findViewById(R.id.tv_preview_plus_recipes),
                getResources().getQuantityString(R.plurals.preview_recipe_count, owner.recipeCount, owner.recipeCount));
        return rootView;
    }

    @Override
    protected boolean isRetainingView() {
        return true;
    }

    public static PlusProfileFragment newInstance(Bundle bundle) {
        PlusProfileFragment fragment = new PlusProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
