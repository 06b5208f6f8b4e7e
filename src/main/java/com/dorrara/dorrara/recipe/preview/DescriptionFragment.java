/*
 * Fills a recipe preview's description section with the text, like and cookbook counts, author
 * photo and name, an optional website link and an optional brand logo. onCreateView runs bindData
 * once when a recipe exists, and bindData calls each binder in turn. onMessageEvent later re-runs
 * only the like or cookbook binder when the event bus delivers an UpdateRecipeFragmentEvent on the
 * main thread. Both link taps go through AppRestarter.openUrl with a weak reference to the current
 * activity.
 */
package com.dorrara.dorrara.recipe.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrara.core.event.UpdateRecipeFragmentEvent;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.common.manager.AppRestarter;
import com.dorrara.dorrara.databinding.DescriptionPreviewBinding;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ViewUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DescriptionFragment extends PreviewBaseFragment {
    @BindView(R.id.tv_preview_like)
    TextView tvLikes;
    @BindView(R.id.tv_preview_cookbook)
    TextView tvCookbooks;
    @BindView(R.id.tv_preview_description)
    TextView tvDescription;
    @BindView(R.id.tv_preview_author_name)
    TextView tvAuthorName;
    @BindView(R.id.iv_preview_profile)
    ImageView ivProfile;
    @BindView(R.id.tv_preview_website)
    TextView tvWebsite;
    /**
     * Bound but never changed in this class.
     */
    @BindView(R.id.ll_profile_container)
    View llProfileContainer;
    @BindView(R.id.iv_preview_brand)
    ImageView btnBrand;
    @BindView(R.id.ll_preview_brand_container)
    View llBrandContainer;

    /**
     * Hidden together with the brand container when the recipe has no brand.
     */
    @BindView(R.id.v_brand_divider)
    View divider;

    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container) {
        DescriptionPreviewBinding binding = DescriptionPreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With no recipe the section is hidden and no binder runs.
        if (recipe == null) {
            this.rootView.setVisibility(View.GONE);
            return rootView;
        }
        bindData();
        return rootView;
    }

    private void bindData() {
        ViewUtils.setText(this.tvDescription, recipe.getDescription());
        bindLikes();
        bindCookbooks();
        ImageLoader.getInstance().load(recipe.getProfilePhotoAddress(false), ivProfile);
        ViewUtils.setText(this.tvAuthorName, recipe.getFullName());
        bindWebsite();
        bindBrand();
    }

    private void bindBrand() {
        // When a brand is present, the logo is shown and tapping it opens the recipe's buy URL,
        // not a brand page.
        if (recipe.getBrand() != null) {
            btnBrand.setVisibility(View.VISIBLE);
            // Shows a placeholder image while the logo loads.
            ImageLoader.getInstance().loadWithPlaceholder(recipe.getBrand().logo_url, this.btnBrand);

            btnBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity is read at tap time, and the weak reference keeps the opener
                    // from holding the activity alive.
                    AppRestarter.getInstance().openUrl(new WeakReference<Context>(getActivity()), "PreviewActivity", "website", recipe.getBuyUrl());
                }
            });
        } else {
            // Without a brand, the whole container and its divider are hidden, which also hides
            // the logo inside it.
            this.llBrandContainer.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        }
    }

    private void bindWebsite() {
        // Captured by the click listener, so it is final.
        final String personalSite = recipe.getPersonalSite();
        // A null or empty site hides the link entirely and sets no listener.
        if (StringUtils.isEmpty(personalSite)) {
            tvWebsite.setVisibility(View.GONE);
        } else {
            tvWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked before the URL opens.
                    Analytics.getInstance().trackWebsiteClick(recipe.getRecipeID(), personalSite);
                    AppRestarter.getInstance().openUrl(new WeakReference<Context>(getActivity()),
                            "PreviewActivity", "website", personalSite);
                }
            });

            // The view shows a display form of the address, but a tap opens the raw personalSite
            // value.
            String displayUrl = StringUtils.toDisplayUrl(personalSite);
            ViewUtils.setText(this.tvWebsite, displayUrl);
        }
    }

    private void bindLikes() {
        // This guard matters because the event handler can call this method even when onCreateView
        // found no recipe.
        if (recipe == null)
            return;

        // Formats the like count using the two like-count string resources.
        String likeText = StringUtils.formatCount(recipe.getNumLikes(), R.string.count_like, R.string.counts_like);
        ViewUtils.setText(tvLikes, likeText);
    }

    private void bindCookbooks() {
        if (recipe == null)
            return;
        String cookbookText = StringUtils.formatCount(recipe.getCookBookCount(), R.string.count_cookbook, R.string.counts_cookbook);
        ViewUtils.setText(tvCookbooks, cookbookText);
    }

    // Event type 2 refreshes the like count, type 1 the cookbook count.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateRecipeFragmentEvent update) {
        // Any other type is ignored, and MAIN thread mode is needed because both binders write to
        // TextViews.
        if (update.type == 2) {
            bindLikes();
        } else if (update.type == 1) {
            bindCookbooks();
        }
    }

    /**
     * Arguments go through setArguments so the framework can supply them again when it recreates
     * the fragment.
     */
    public static DescriptionFragment newInstance(android.os.Bundle bundle) {
        DescriptionFragment fragment = new DescriptionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isRetainingView() {
        return true;
    }
}
