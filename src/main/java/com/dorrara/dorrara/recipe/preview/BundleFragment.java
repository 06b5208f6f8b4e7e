/*
 * Shows the recipes of the preview recipe's first bundle in a three-column grid, and tapping a
 * recipe's cover opens a preview screen for that recipe. onCreateView relies on the base class for
 * rootView and recipe, then either hides the whole section when there is no recipe or calls
 * setupBundleList. setupBundleList builds the BundleQuickAdapter over the bundle's recipe list.
 * The adapter marks each cover image as a child click target, and the fragment's listener maps the
 * tapped position back to that same list to get the recipe id it routes with.
 */
package com.dorrara.dorrara.recipe.preview;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrara.core.bean.recipe.BundleRecipe;
import com.dorrara.core.image.ImageDownloader;
import com.dorrara.core.router.Router;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.PreviewActivity;
import com.dorrara.dorrara.databinding.BundlePreviewBinding;
import com.dorrara.dorrara.util.StringUtils;

import java.util.List;

public class BundleFragment extends PreviewBaseFragment {
    /**
     * Assigned by BundleFragment_ViewBinding, which sets the field directly, so it cannot be
     * private.
     */
    @BindView(R.id.rv_preview_bundle)
    RecyclerView rvList;
    /**
     * Set only when the first bundle has a non-null recipe list, and otherwise left null with no
     * adapter on the grid.
     */
    BundleQuickAdapter bundleAdapter;

    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container, and the root is handed back for the base
        // class to place.
        BundlePreviewBinding binding = BundlePreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call runs first, and this method then reads rootView and recipe, neither of
        // which this class assigns.
        super.onCreateView(inflater, container, savedInstanceState);
        // With no recipe the section is hidden and no list or adapter is created.
        if (recipe == null) {
            this.rootView.setVisibility(View.GONE);
            return rootView;
        }
        setupBundleList();
        return rootView;
    }

    private void setupBundleList() {
        // The layout manager is set before the empty checks, so the grid always has one even when
        // no adapter follows.
        GridLayoutManager layoutManger = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManger);
        List<com.dorrara.core.bean.recipe.Bundle> bundles = this.recipe.getBundles();
        // A null or empty bundle list returns here and leaves the grid with no adapter, so it
        // shows nothing.
        if (bundles == null || bundles.isEmpty()) {
            return;
        }
        // Only the first bundle is displayed, and any further bundles are ignored.
        com.dorrara.core.bean.recipe.Bundle bundle = this.recipe.getBundles().get(0);
        List<BundleRecipe> recipes = bundle.getRecipes();
        // A null recipe list also leaves the grid empty.
        if (recipes != null) {
            bundleAdapter = new BundleQuickAdapter(R.layout.element_preview_bundle_recipe, recipes);
            bundleAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            // Fires only for child views registered through addOnClickListener in bindRecipe,
            // which here is just the cover image.
            bundleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the same list the adapter was built from, and the local
                    // name shadows the fragment's recipe field in this method.
                    BundleRecipe recipe = recipes.get(position);
                    // An id of 0 counts as no id, so tapping such an item does nothing.
                    if (recipe != null && recipe.getId() != 0) {
                        // Opens PreviewActivity for the tapped recipe's id, tagged with this
                        // fragment's route source.
                        Router.getInstance()
                                .from(getRouteSource())
                                .withId(recipe.getId())
                                .to(PreviewActivity.class)
                                .start(getActivity());
                    }
                }
            });
            rvList.setAdapter(bundleAdapter);
        }
    }

    /**
     * Arguments go through setArguments so the framework can supply them again when it recreates
     * the fragment.
     */
    public static BundleFragment newInstance(android.os.Bundle bundle) {
        BundleFragment fragment = new BundleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isRetainingView() {
        return true;
    }

    public class BundleQuickAdapter extends BaseQuickAdapter<BundleRecipe, BundleQuickAdapter.BundleHolder> {
        public BundleQuickAdapter(int layoutResId, List<BundleRecipe> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BundleHolder holder, BundleRecipe item) {
            bindRecipe(holder, item);
        }

        protected void bindRecipe(BundleHolder holder, BundleRecipe recipe) {

            ImageDownloader.getInstance().load(recipe.getCoverPicUrl(), holder.coverImage);
            // Starts empty so that a recycled holder with a null or empty name does not keep the
            // previous item's text.
            String name = "";
            if (!StringUtils.isEmpty(recipe.getName()))
                name = recipe.getName();
            holder.nameText.setText(name);
            // Registers the cover as a child click target, which routes taps to the listener set
            // in setupBundleList.
            holder.addOnClickListener(R.id.iv_preview_photo_image);
        }

        /**
         * Finds the cover and name views once per item view, so binding does not search the view
         * tree again.
         */
        public class BundleHolder extends BaseViewHolder {
            public final ImageView coverImage;
            public final TextView nameText;

            public BundleHolder(View view) {
                super(view);
                coverImage = (ImageView) view.findViewById(R.id.iv_preview_photo_image);
                nameText = (TextView) view.findViewById(R.id.tv_preview_bundle_recipe_name);
            }
        }
    }
}
