/*
 * Shows a recipe's summary card: name, star rating, video icon, cooking time and a plus badge. The
 * card is sized to the screen's width and to its height minus the top and bottom bars and 40 dp.
 * Everything is skipped and the root hidden when the inherited recipe is null. Tapping the video
 * icon opens the recipe's video URL through AppRestarter.
 */
package com.dorrara.dorrara.recipe.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.manager.AppRestarter;
import com.dorrara.dorrara.databinding.OverviewFragmentBinding;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OverviewFragment extends PreviewBaseFragment{
    @BindView(R.id.tvRecipeName)
    TextView tvRecipeName;
    @BindView(R.id.ivVideo)
    ImageView ivVideo;
    @BindView(R.id.tvMinute)
    TextView tvMinute;
    @BindView(R.id.tvPlus)
    TextView tvPlus;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        OverviewFragmentBinding binding = OverviewFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (recipe == null) {
            rootView.setVisibility(View.GONE);
            return rootView;
        }
        setupLayoutSize();
        bindRecipe();

        return rootView;
    }

    @Override
    protected boolean isTipsAllowed() {
        return true;
    }

    /**
     * Worked example with assumed sizes: a 1920 px tall screen, a 168 px top bar, a 147 px bottom
     * bar and 40 dp at 3x density (120 px) give a card height of 1920 - 168 - 147 - 120 = 1485 px.
     */
    private void setupLayoutSize() {
        int height;
        int width;
        width = ResourceUtils.getResources().getDisplayMetrics().widthPixels;
        height = ResourceUtils.getResources().getDisplayMetrics().heightPixels
                - ResourceUtils.getResources().getDimensionPixelSize(R.dimen.nav_top_bar_height)
                - ResourceUtils.getResources().getDimensionPixelSize(R.dimen.nav_bottom_bar_height)
                - ResourceUtils.dpToPxInt(40);

        // Update size
        RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(width, height);
        rootView.setLayoutParams(params);

        rootView.invalidate();
    }

    private void bindRecipe() {
        ViewUtils.setText(tvRecipeName, recipe.getRecipeName());
        setRating(recipe.getRating());
        ViewUtils.setVisible(ivVideo, recipe.hasVideo(), true);
        String hourText = ResourceUtils.getString(R.string.hour);
        String minuteText = ResourceUtils.getString(R.string.minute);
        String time = recipe.getTimeText(hourText, minuteText);
        ViewUtils.setText(tvMinute, time);

        // The badge shows only for non-free recipes with the plus feature flag on; recipes with
        // steps read "MY PLUS", others "PLUS".
        if (recipe.notFreeRecipe() && ResourceUtils.getBoolean(R.bool.features_plus_enabled)) {
            tvPlus.setVisibility(View.VISIBLE);
            if (recipe.hasSteps()) {
                tvPlus.setText("MY PLUS");
            } else {
                tvPlus.setText("PLUS");
            }
        }
    }

    /**
     * Only turns stars visible and never hides one, so any star not reached keeps the visibility
     * set by the layout.
     */
    private void setRating(float rating) {
        List<View> stars = new ArrayList<>();
        stars.add(rootView.findViewById(R.id.star1));
        stars.add(rootView.findViewById(R.id.star2));
        stars.add(rootView.findViewById(R.id.star3));
        stars.add(rootView.findViewById(R.id.star4));
        stars.add(rootView.findViewById(R.id.star5));

        // Clamping to 1..5 keeps the star indexes in range: at 5.0 the fraction is 0, so index 5
        // is never read.
        if (rating < 1) {
            rating = 1;
        } else if (rating > 5) {
            rating = 5;
        }

        int fullStars = (int) rating;

        for (int i = 0; i < fullStars; i++) {
            stars.get(i).setVisibility(View.VISIBLE);
        }

        // A fractional part of at least one half lights the next star; for example, 3.6 shows
        // stars 1-4 and 3.4 shows stars 1-3.
        if ((rating - fullStars) >= 0.5f) {
            stars.get(fullStars).setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ivVideo)
    public void onVideoIconClick() {
        final String pageName = "PreviewActivity";
        final String source = "website";
        String url = recipe.getVideoUrl();
        final WeakReference<Context> context = new WeakReference<Context>(getActivity());
        // The activity is passed weakly, together with this page name, the "website" source and
        // the recipe's video URL.
        AppRestarter.getInstance().openLink(context, pageName, source, url);
    }

    public static OverviewFragment newInstance (Bundle bundle) {
        OverviewFragment overviewFragment = new OverviewFragment();
        overviewFragment.setArguments(bundle);
        return overviewFragment;
    }

}
