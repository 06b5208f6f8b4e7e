/*
 * Runs a guided, tip-overlaid preview of one cached recipe as part of a tutorial, then hands off
 * to the cooking tutorial. Each time fragments resume, the recipe is loaded from the cache and
 * three preview fragments are rebuilt, while a progress bar is shown. Each PREVIEW_FRAGMENT_LOADED
 * broadcast is counted, and once all fragments have reported, the content is revealed and the
 * first tip appears. The tips go from the first tip to the second, then to a cook tip when the
 * user scrolls to the end. The cook tip is what unlocks the start-cooking button, and every skip
 * link leads to the exit dialog.
 */
package com.dorrara.dorrara.activity.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.event.UpdateTutorial;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.e.CookTipBinding;
import com.dorrara.dorrara.e.TipSkipBinding;
import com.dorrara.dorrara.e.TipWithConfirmBinding;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.recipe.preview.IngredientsFragment;
import com.dorrara.dorrara.recipe.preview.OverviewFragment;
import com.dorrara.dorrara.recipe.preview.PreviewBaseFragment;
import com.dorrara.dorrara.recipe.preview.ServesFragment;
import com.dorrara.dorrara.view.ObserveScrollView;
import com.dorrara.dorrara.view.TouchFeedbackListener;
import com.dorrara.dorrara.view.dialog.ExitConfirmDialog;
import com.dorrara.dorrara.view.listener.OverlayDismissListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PreviewTutorialActivity extends BaseActivity2 {
    /**
     * Stays false until showCookTip runs, so the start-cooking click is ignored before the user
     * has scrolled to the end.
     */
    private Recipe recipe;
    private boolean readyToCook;

    //view components
    private ObserveScrollView previewScrollView;
    private Button startCookingButton;
    private RelativeLayout contentContainer;
    private RelativeLayout tipContainer;

    private ImageView previewImage;
    private ImageView previewImageShade;
    private View textShadow;
    private ProgressBar downloadProgressBar;

    private int recipeId;
    /**
     * Holds the recipe's servings as a string, and is passed to the cooking tutorial when it
     * starts.
     */
    private String servingsText;
    /**
     * Together with userTouched, limits the preview-viewed event to one report, made only after a
     * real touch.
     */
    private boolean viewLogged;
    private boolean userTouched;

    /**
     * Holds the fragments added by the current bindRecipe call; its size is the number of load
     * broadcasts to wait for.
     */
    private List<PreviewBaseFragment> fragments;
    private int fragmentLoadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the content view is set, because window features cannot be requested
        // after the content exists.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        DataBindingUtil.setContentView(this, R.layout.activity_tutorial_preview);

        readIntentExtras(getIntent());

        viewLogged = false;
        userTouched = false;
        readyToCook = false;

        previewImage = (ImageView) findViewById(R.id.previewImage);
        previewImageShade = (ImageView) findViewById(R.id.previewImageShade);
        textShadow = findViewById(R.id.recipeTextShadow);
        downloadProgressBar = (ProgressBar) findViewById(R.id.downloadRecipeProgressBar);
        previewScrollView = (ObserveScrollView) findViewById(R.id.previewScrollView);
        contentContainer = (RelativeLayout) findViewById(R.id.contentContainer);

        previewScrollView.setScrollViewListener(new ObserveScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChanged(boolean scrollEnd) {
                // Scroll changes caused by layout rather than the user do not count as a view
                // until a touch has set userTouched.
                if (userTouched && !viewLogged) {
                    // log the preview view once, after the user has started scrolling
                    AnalyticsTracker.getInstance().trackPreviewViewed(recipeId);
                    viewLogged = true;
                }

                // A scroll-end event is tracked each time it fires, and the cook tip is rebuilt
                // each time.
                if (scrollEnd) {
                    showCookTip();
                    AnalyticsTracker.getInstance().trackPreviewScrolledToEnd(recipeId);
                }
            }
        });

        previewScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                userTouched = true;
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }
        });

    }

    private void loadRecipe() {
        resetContent();

        // hide the filter bar for overview
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("HIDE_OVERVIEW_FILTER"));

        // show progress bar when start downloading recipe
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        textShadow.setVisibility(View.INVISIBLE);
        downloadProgressBar.setVisibility(View.VISIBLE);
        // The scroll view stays hidden, with the progress bar showing, until onFragmentLoaded sees
        // every fragment report.
        previewScrollView.setVisibility(View.INVISIBLE);

        recipe = RecipeCache.getInstance().getRecipe(recipeId);
        bindRecipe();
    }

    private void bindRecipe() {
        // With no cached recipe, nothing is bound and no fragments are added, so the progress bar
        // stays visible.
        if (recipe == null) return;
        servingsText = recipe.getServings() + "";
        String previewUrl = recipe.getCoverPicUrl();
        ImageLoader.getInstance().displayImage(previewUrl, previewImage);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        textShadow.setVisibility(View.VISIBLE);
        startCookingButton = (Button) findViewById(R.id.cookRecipe);

        startCookingButton.setOnTouchListener(new TouchFeedbackListener());

        startCookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is visible before the cook tip but does nothing until readyToCook is
                // set.
                if (!readyToCook)
                    return;

                // The step count passed on is the number of ingredients, and it is 0 when the
                // ingredient list is null.
                int stepCount = 0;
                if (recipe != null) {
                    if (recipe.getIngredients() != null)
                        stepCount = recipe.getIngredients().size();
                }
                Intent in = RecipeTutorialActivity.createIntent(PreviewTutorialActivity.this, recipeId, servingsText, stepCount);
                startActivity(in);
                // Finishing removes the preview, so going back from the cooking tutorial does not
                // return to it.
                finish();
            }
        });
        startCookingButton.setText(getString(R.string.start_cooking));

        previewScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Fades the cover image out over the first half of the window height. For example,
                // with a decor bottom of 1920 the divisor is 960, so a scrollY of 480 gives alpha
                // 0.5. The image and text shadow are then at 0.5, and the shade is at 0.5.
                float alpha = (float) previewScrollView.getScrollY() / (getWindow().getDecorView().getBottom() / 2);
                // Past half the window height the ratio goes above 1, so it is clamped to keep the
                // image alpha from going negative.
                if (alpha > 1)
                    alpha = 1;
                previewImage.setAlpha(1 - alpha);
                textShadow.setAlpha(1 - alpha);
                previewImageShade.setAlpha(alpha);
            }
        });

        showIntroView();

        // recipe detail
        // top overview , shopping
        fragmentLoadCount = 0;

        Bundle extras = new Bundle();
        extras.putInt("recipeID", recipeId);
        extras.putBoolean("recipe", false);
        extras.putBoolean("fromTutorial", true);

        // Any fragments from an earlier load are removed first, so repeated resumes do not stack
        // duplicates.
        removeFragments();
        PreviewBaseFragment overviewFragment = OverviewFragment.newInstance(extras);
        PreviewBaseFragment servesFragment = ServesFragment.newInstance(extras);
        PreviewBaseFragment ingredientsFragment = IngredientsFragment.newInstance(extras);

        addFragment(overviewFragment, R.id.overviewContainer);
        addFragment(servesFragment, R.id.shoppingContainer);
        addFragment(ingredientsFragment, R.id.ingredientContainer);
    }

    private void showFirstTip() {
        tipContainer = (RelativeLayout) findViewById(R.id.tipView);
        tipContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false, so the view is attached only by the explicit addView
        // at the end.
        View tipView = TipWithConfirmBinding.inflate(inflater, tipContainer, false).getRoot();
        TextView skipTextView = (TextView) tipView.findViewById(R.id.skipText);
        TextView confirmButton = (TextView) tipView.findViewById(R.id.confirmButton);
        View blackShadeView = tipView.findViewById(R.id.blackShade);
        // Taps on the dark shade go to OverlayDismissListener rather than through to the preview
        // underneath.
        blackShadeView.setOnClickListener(new OverlayDismissListener());

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming replaces the first tip with the second, since each tip method empties
                // tipContainer before adding its view.
                showSecondTip();
            }
        });

        tipContainer.addView(tipView);
    }

    private void showSecondTip() {
        tipContainer = (RelativeLayout) findViewById(R.id.tipView);
        tipContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        View tipView = TipSkipBinding.inflate(inflater, tipContainer, false).getRoot();
        TextView skipTextView = (TextView) tipView.findViewById(R.id.skipText);

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        tipContainer.addView(tipView);
    }

    private void showCookTip() {
        tipContainer = (RelativeLayout) findViewById(R.id.tipView);
        tipContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        View tipView = CookTipBinding.inflate(inflater, tipContainer, false).getRoot();
        TextView skipTextView = (TextView) tipView.findViewById(R.id.skipText);

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        // Scrolling is disabled once the user has reached the end, which keeps the scroll-end
        // event from firing again under the cook tip.
        previewScrollView.setEnabled(false);

        View blackShadeView = tipView.findViewById(R.id.blackShade);
        blackShadeView.setOnClickListener(new OverlayDismissListener());

        // This is the only place readyToCook becomes true, so reaching the end of the preview is
        // what unlocks cooking.
        readyToCook = true;

        tipContainer.addView(tipView);
    }

    private void showExitDialog() {
        ExitConfirmDialog.show(this, new ExitConfirmDialog.ExitCallback() {
            @Override
            public void onExit() {
                // Other listeners are told the tutorial state has changed before the activity
                // closes; the exit path is only taken after the dialog confirms.
                EventBus.getDefault().post(new UpdateTutorial(2));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Does nothing when called, so top-bar clicks have no effect on this screen.
     */
    public void onTopBarClicked(View view) {

    }

    private void removeFragments() {
        if (fragments != null) {
            for (PreviewBaseFragment fragment : fragments) {
                // Each fragment is removed in its own transaction, and the list is cleared
                // afterwards so addFragment starts fresh.
                getSupportFragmentManager().beginTransaction()
                        .remove(fragment)
                        .commit();
            }
            fragments.clear();
        }
    }

    private void addFragment(PreviewBaseFragment fragment, int container) {
        // replace also takes out a fragment that the fragment manager restored after recreation
        getSupportFragmentManager().beginTransaction()
                .replace(container, fragment)
                .commit();
        // The list is created lazily, so it is null until the first fragment is added.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(fragment);
    }

    private void onFragmentLoaded() {
        // Broadcasts that arrive before any fragment has been added are ignored.
        if (fragments == null) return;

        fragmentLoadCount++;
        // With the three fragments from bindRecipe, the content is shown on the third broadcast,
        // and the counter goes back to 0 for the next load.
        if (fragmentLoadCount >= fragments.size()) {
            // all fragment loaded, display content
            fragmentLoadCount = 0;
            contentContainer.setVisibility(View.VISIBLE);
            downloadProgressBar.setVisibility(View.INVISIBLE);
            previewScrollView.setVisibility(View.VISIBLE);
            // Resets the position to the top so the first tip is shown over the start of the
            // preview.
            previewScrollView.smoothScrollTo(0, 0);
            showFirstTip();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // The recipe is reloaded and its fragments are rebuilt on every resume, not only the first
        // one.
        loadRecipe();
        // The receiver is registered only between resume and pause, so load broadcasts sent while
        // paused are not counted.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("PREVIEW_FRAGMENT_LOADED"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onPause();
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onFragmentLoaded();
        }
    };

    private void readIntentExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, so recipeId falls back to 0.
        recipeId = extras.getInt("recipeID");
    }

    public static Intent newIntent(Context from, int recipeId) {
        Intent intent = new Intent(from, PreviewTutorialActivity.class);
        intent.putExtra("recipeID", recipeId);
        // INTENT_SHOW_TUTORIAL is put on the intent, but this class never reads it.
        intent.putExtra("INTENT_SHOW_TUTORIAL", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Combined with CLEAR_TOP, this makes an instance already in the task come forward with
        // the activities above it cleared, rather than creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
