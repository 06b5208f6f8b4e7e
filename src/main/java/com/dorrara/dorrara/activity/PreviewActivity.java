/*
 * Shows one recipe's preview screen and drives what the user can do from it: cook step by step,
 * add to a meal plan, cookbook or shopping list, favorite and share. onCreate reads the launch
 * extras, builds a RecipePresenter and asks it for the recipe; onRecipeFetched hands the result to
 * setRecipe, which caches it and rebuilds the preview fragments through populateRecipe. Serving
 * size is shared state fed by the launch extras, saved instance state, a local broadcast and the
 * fetched recipe, and it is read when steps start or a meal plan is added to. Meal-plan results
 * arrive through MealPlanListener and are reposted as EventBus events that this activity
 * subscribes to, so it stays registered on the EventBus until releaseResources unregisters it.
 */
package com.dorrara.dorrara.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.facebook.react.bridge.Callback;
import com.dorrara.core.bean.cookbook.CookBook;
import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.customview.LoadingDialog;
import com.dorrara.core.event.AddMealPlanEvent;
import com.dorrara.core.event.AddShoppingEvent;
import com.dorrara.core.event.AddToActionEvent;
import com.dorrara.core.event.UpdateProfileEvent;
import com.dorrara.core.event.UpdateRecipeFragmentEvent;
import com.dorrara.core.mvp.presenter.MealPlanPresenter;
import com.dorrara.core.mvp.presenter.RecipePresenter;
import com.dorrara.core.mvp.view.MealPlanListener;
import com.dorrara.core.mvp.view.RecipeView;
import com.dorrara.core.network.NetworkService;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxMealAPI;
import com.dorrara.core.network.api.rx.RxRecipeAPI;
import com.dorrara.core.router.Router;
import com.dorrara.core.ui.popup.PopupBuilder;
import com.dorrara.core.helper.NetworkUtil;
import com.dorrara.core.util.NotificationUtils;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.util.prefs.TutorialFlags;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.dorrara.common.callback.DownloadCallback;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.common.manager.NavigationManager;
import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.dorrara.common.manager.AppRestarter;
import com.dorrara.dorrara.common.manager.AppStateManager;
import com.dorrara.dorrara.common.manager.RatingPromptManager;
import com.dorrara.dorrara.common.manager.ShareIntents;
import com.dorrara.dorrara.common.manager.ViewTracker;
import com.dorrara.dorrara.common.task.VideoDownloadTask;
import com.dorrara.dorrara.common.task.VoiceDownloadTask;
import com.dorrara.dorrara.data.cache.CookbookCache;
import com.dorrara.dorrara.profile.ProfileManager;
import com.dorrara.dorrara.login.LoginPresenter;
import com.dorrara.dorrara.react.CallbackRegistry;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.recipe.preview.BundleFragment;
import com.dorrara.dorrara.recipe.preview.CommentsFragment;
import com.dorrara.dorrara.recipe.preview.DescriptionFragment;
import com.dorrara.dorrara.recipe.preview.IngredientsFragment;
import com.dorrara.dorrara.recipe.preview.MightLikeFragment;
import com.dorrara.dorrara.recipe.preview.OverviewFragment;
import com.dorrara.dorrara.recipe.preview.PhotosFragment;
import com.dorrara.dorrara.recipe.preview.PlusLockFragment;
import com.dorrara.dorrara.recipe.preview.PlusProfileFragment;
import com.dorrara.dorrara.recipe.preview.PreviewBaseFragment;
import com.dorrara.dorrara.recipe.preview.ServesFragment;
import com.dorrara.dorrara.service.RecipeService;
import com.dorrara.dorrara.service.ShareService;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.ShortUrlUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.utils.ActionDispatcher;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.view.ObserveScrollView;
import com.dorrara.dorrara.view.dialog.DialogHelper;
import com.dorrara.dorrara.view.listener.ViewClickListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for both presenters, so the recipe presenter and the meal plan presenter
 * created per tap report straight back here.
 */
public class PreviewActivity extends BaseActivity2 implements MealPlanListener, RecipeView {

    /**
     * Bundle key under which servingSize survives recreation; written in onSaveInstanceState and
     * read at the start of onCreate. readIntentExtras reads the launch extra under the same
     * string.
     */
    private static final String INTENT_SERVING_SIZE = "INTENT_SERVING_SIZE";

    @BindView(R.id.cook_button)
    TextView cookButton;

    @BindView(R.id.cook_mode_choice)
    TextView cookModeChoice;

    @BindView(R.id.preview_image)
    ImageView previewImage;

    @BindView(R.id.preview_image_shade)
    ImageView previewImageShade;

    @BindView(R.id.preview_scroll_view)
    ObserveScrollView previewScrollView;

    @BindView(R.id.downloadRecipeProgressBar)
    ProgressBar downloadRecipeProgressBar;

    @BindView(R.id.topBar)
    View topBar;

    @BindView(R.id.shareRecipe)
    ImageView shareRecipe;

    @BindView(R.id.favouriteButton)
    ImageView favoriteButton;

    /**
     * Zero until readIntentExtras reads the id extra; fetchRecipe overwrites it with the id it is
     * given.
     */
    protected int recipeId = 0;

    /**
     * Set only by lockRecipe; once true, tapping the cook button asks a logged-out user to log in.
     */
    protected boolean recipeLocked = false;

    /**
     * Stops overlapping shares: set before the URL is shortened, cleared once the cover download
     * finishes or the recipe is found gone.
     */
    protected boolean shareInProgress = false;

    /**
     * True outside meal-plan mode until steps are started; gates the ViewTracker start and end
     * calls in onStart and onStop.
     */
    protected boolean cookModeEnabled = false;

    /**
     * Whether the deferred comment, photo and suggestion fragments were built; when set,
     * populateRecipe re-adds them after its rebuild.
     */
    protected boolean contentLoaded;

    protected boolean userTouched;

    /**
     * Set by populateRecipe once a recipe is present; sharing waits for it, and onRestart
     * refetches while it is still false.
     */
    protected boolean recipeReady;

    /**
     * Meal-plan mode from the launch extras: the cook button becomes an add-to-meal-plan button
     * and the add-to choice is not shown.
     */
    protected boolean showMealPlan;

    /**
     * Read from a boolean resource; when false, every recipe gets the basic fragments and is never
     * locked.
     */
    protected boolean featuresPlusEnabled;

    /**
     * Meal plan target from the launch extras, passed into the fragment bundle and to
     * addToMealPlan.
     */
    protected int mealPlanId;
    protected String mealPlanName;
    protected String mealPlanDay;
    protected String customServingSize;
    protected String coverPicUrl;
    protected String referrer;

    /**
     * Serving size as text; openMealPlan and the meal-plan add parse it with Integer.parseInt, so
     * there it must hold a whole number.
     */
    protected String servingSize;

    /**
     * Built on the first showAddToPopup call and reused afterwards.
     */
    protected PopupBuilder addToPopup;
    private Callback reactCallback;

    protected Recipe recipe;
    protected RecipePresenter presenter;
    /**
     * Every fragment put in through addFragment, so removeFragments can take them all out before a
     * rebuild.
     */
    protected List<PreviewBaseFragment> fragments;

    protected RatingPromptManager permissionManager;
    private LoadingDialog progressDialog;

    /**
     * Defaults keep the meal-plan strings and referrer non-null before readIntentExtras runs.
     */
    public PreviewActivity() {
        mealPlanId = 0;
        mealPlanDay = "";
        mealPlanName = "";
        referrer = "";
        permissionManager = new RatingPromptManager();
    }

    protected BroadcastReceiver servingSizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only between onResumeFragments and onPause, so it hears changes only
            // while the screen is resumed; the broadcast must carry extras.
            servingSize = intent.getExtras().getString("servingSize");
    }
};

@Override
protected String getPageName() {
    return "recipe";
}

private void initialize() {
    // ButterKnife.bind must follow setContentView, since the bound views are looked up in that
    // layout.
    DataBindingUtil.setContentView(this, R.layout.activity_preview);
    ButterKnife.bind(this);
    Analytics.getInstance().trackScreen(getPageName(), "view");

    // EventBus throws if one subscriber registers twice, hence the check.
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
    }

    // Extras are read before the presenter exists and before setUpCookButton, which depends on
    // showMealPlan and mealPlanName.
    readIntentExtras(getIntent());

    featuresPlusEnabled = ResourceUtils.getBoolean(R.bool.features_plus_enabled);

    // Init presenter
    presenter = new RecipePresenter(RetrofitServiceFactory.create(RxRecipeAPI.class), this);
}

protected void setUpScrollListeners() {

    // Each scroll callback gives updateScrollState a chance to run the deferred load once
    // userTouched is set.
    previewScrollView.setScrollViewListener(scrolling -> updateScrollState(scrolling));

    // The listener only records the first touch and returns false, so the scroll view still
    // handles the gesture.
    previewScrollView.setOnTouchListener((v, event) -> onPreviewTouch(v, event));

    previewScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> updateImageFade());

    // Loads the cover passed in the intent at once, so an image shows while the recipe loads;
    // populateRecipe loads the recipe's own cover only when no URL was passed.
    ImageLoader.getInstance().load(coverPicUrl, previewImage);
    downloadRecipeProgressBar.setVisibility(View.VISIBLE);
}

/**
 * Comments, photos and suggestions are only added after the first touch and the next scroll
 * callback, so a preview that is opened and closed without interaction never builds them.
 * contentLoaded keeps this deferred build to one run per activity; a later reload re-adds them.
 */
private void updateScrollState(boolean scrolling) {
    // Initialize components with deferred load
    if (userTouched && !contentLoaded) {
        Analytics.getInstance().trackDeferredLoad(recipeId);
        addCommentFragments();
        preloadStepMedia();
        // Set after both steps so the build runs once; the user may keep scrolling without
        // rebuilding.
        contentLoaded = true;
    }

    // If scrolling, update analytics
    if (scrolling) {
        Analytics.getInstance().trackScroll(recipeId);
    }
}

private boolean onPreviewTouch(View v, MotionEvent event) {
    if (!userTouched) {
        // The flag never goes back to false within this activity.
        userTouched = true;
    }
    return false;
}

private void updateImageFade() {
    // The divisor is half the decor view height in whole pixels. Example: bottom 1920 gives 960;
    // scrollY 480 yields 0.5, so image and shade both get alpha 0.5; scrollY 1200 yields 1.25,
    // clamped to 1.
    float fade = (float) previewScrollView.getScrollY() / (float) (getWindow().getDecorView().getBottom() / 2);
    if (fade > 1f) {
        fade = 1f;
    }
    // The two alphas always sum to 1, cross-fading the cover into its shade as the user scrolls
    // down.
    previewImage.setAlpha(1f - fade);
    previewImageShade.setAlpha(fade);
}

protected void setUpClickListeners() {
    shareRecipe.setOnClickListener(new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            shareRecipe();
        }
    });

    favoriteButton.setOnClickListener((view) -> onFavoriteClick(view));
}

private void onFavoriteClick(View view) {
    // Logged-out users get the login dialog and the like state stays untouched.
    if (!UserSession.isLoggedIn()) {
        DialogHelper.showLoginDialog(PreviewActivity.this, 10011);
        return;
    }
    if (recipe == null) {
        return;
    }
    // The local like flag flips first so the icon changes at once, before the server answers.
    if (recipe.isLiked()) {
        unfavoriteRecipe();
    } else {
        favoriteRecipe();
    }

    // Refetches after the toggle; the fetched recipe passes through onRecipeFetched and rebuilds
    // the preview.
    presenter.reload(this.recipeId);
}

protected void setUpCookButton() {
    cookButton.setOnClickListener((view) -> onCookButtonClick(view));

    // Label choice: outside meal-plan mode the step-by-step label; in it, the generic add label
    // when no plan name was passed, else a name-based one, e.g. mealPlanName "Dinners" gives "Add
    // to Dinners".
    String textBtn = ResourceUtils.getString(getApplicationContext(), R.string.step_by_step_mode);
    if (showMealPlan) {
        if (StringUtils.isEmpty(mealPlanName)) {
            textBtn = ResourceUtils.getString(getApplicationContext(), R.string.add_to_meal_plan);
        } else {
            textBtn = "Add to " + mealPlanName;
        }
    } else {
        setUpCookModeChoice();
    }

    // Also disables view tracking in onStart and onStop for meal-plan mode.
    cookModeEnabled = !showMealPlan; // Enable cook mode if not adding to meal plan...

    cookButton.setText(textBtn);
}

private void onCookButtonClick(View view) {
    Logger.t("PreviewActivity").d("cook mode onClick");
    Analytics.getInstance().trackCookClick(recipeId);
    // Force login
    if (!UserSession.isLoggedIn() && (recipeLocked || showMealPlan)) {
        DialogHelper.showLoginDialog(PreviewActivity.this, 10011);
        return;
    }
    if (showMealPlan) {
        // A fresh presenter per tap, with this activity as MealPlanListener so the result reaches
        // onMealPlanAddSucceeded or onMealPlanAddFailed.
        MealPlanPresenter presenter = new MealPlanPresenter(RetrofitServiceFactory.create(RxMealAPI.class), PreviewActivity.this);
        // With no serving size yet, the tap does nothing and shows no message.
        if (StringUtils.isEmpty(servingSize)) {
            return;
        }
        presenter.addToMealPlan(recipeId, Integer.parseInt(servingSize), mealPlanId, mealPlanDay);
        return;
    }

    // With notifications off, a dialog is shown and this tap ends; the user has to tap again
    // afterwards.
    if (!checkNotificationPermission()) {
        return;
    }

    startRecipeActivity();
}

private void setUpCookModeChoice() {
    cookModeChoice.setVisibility(View.VISIBLE);

    cookModeChoice.setOnClickListener(new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // The tap is tracked before the login check, so taps by logged-out users count too.
            Analytics.getInstance().trackAddToClick(recipe);
            if (!LoginPresenter.checkLogin(PreviewActivity.this)) {
                return;
            }
            showAddToPopup();
        }
    });
}

private void showTutorial() {
    // Shown at most once: the flag is switched off when the popup is scheduled, even if showPopup
    // later bails out.
    if (!showMealPlan && TutorialFlags.getInstance().addToTutorial().isEnabled()) {
        final PopupBuilder popup = PopupBuilder.create()
            .setContentView(this, R.layout.popup_tutorial_add_to)
            .setFocusable(true)
            .apply();

        // Delayed 500 ms; showPopup checks isFinishing because the activity may be closing by
        // then.
        cookModeChoice.postDelayed(() -> showPopup(popup), 500);

        TutorialFlags.getInstance().addToTutorial().setEnabled(false);
    }
}

private void showPopup(PopupBuilder popup) {
    if (isFinishing()) {
        return;
    }
    // API level 24 places the popup at a fixed offset from the window bottom instead of anchoring
    // it to the choice view.
    if (android.os.Build.VERSION.SDK_INT == 24) {
        popup.showAtLocation(cookModeChoice, Gravity.BOTTOM | Gravity.RIGHT, 0, ResourceUtils.dpToPx(52));
    } else {
        popup.showAtAnchorView(cookModeChoice, 1, 0, 0, 0);
    }
}

private void showAddToPopup() {
    // The width is taken from the top bar when the popup is first built and kept for later opens.
    if (addToPopup == null) {
        addToPopup = (PopupBuilder) PopupBuilder
            .create(this)
            .setContentView(R.layout.popup_add_to)
            .setWidth(topBar.getWidth())
            .setAnimationStyle(R.style.BottomFade)
            .setOutsideTouchable(true)
            .setDimValue(0.4f)
            .setDimEnabled(true)
            .apply();
        setUpAddToPopupActions(addToPopup);
    } else if (addToPopup.isShowing()) {
        addToPopup.dismiss();
    }
    if (android.os.Build.VERSION.SDK_INT == 24) {
        addToPopup.showAtLocation(cookModeChoice, Gravity.BOTTOM, 0, 0);
    } else {
        addToPopup.showAtAnchorView(cookModeChoice, 4, 0, 0, 0);
    }
}

private void setUpAddToPopupActions(PopupBuilder popup) {
    // Each row dismisses the popup first and then routes a matching ADD_TO string through
    // onAddToClicked.
    popup.findViewById(R.id.tv_meal_plan).setOnClickListener(new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            popup.dismiss();
            onAddToClicked("ADD_TO_MEAL_PLAN");
        }
    });

    popup.findViewById(R.id.tv_cookbook).setOnClickListener(new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            popup.dismiss();
            onAddToClicked("ADD_TO_COOKBOOK");
        }
    });

    popup.findViewById(R.id.tv_shopping_list).setOnClickListener(new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            popup.dismiss();
            onAddToClicked("ADD_TO_SHOPPING_LIST");
        }
    });
}

/**
 * Only the three ADD_TO_* strings sent by the popup are handled; anything else is logged and
 * ignored. Shopping-list adds are posted on the EventBus: the ingredients fragment opens the
 * review screen for them.
 */
public void onAddToClicked(String type) {
    switch (type) {
        case "ADD_TO_COOKBOOK":
            Analytics.getInstance().trackAddToCookbook();
            openCookBookAdd();
            break;
        case "ADD_TO_MEAL_PLAN":
            Analytics.getInstance().trackAddToMealPlan();
            openMealPlan();
            break;
        case "ADD_TO_SHOPPING_LIST":
            Analytics.getInstance().trackAddToShoppingList();
            EventBus.getDefault().post(new AddToActionEvent("ADD_TO_SHOPPING_LIST", recipeId));
            break;
        default:
            Logger.t("PreviewActivity").d("onAddToClicked don't matched exist type !");
            break;
    }
}

private boolean checkNotificationPermission() {
    // The dialog callback only logs; the false result is returned at once, whatever the user
    // picks.
    boolean enable = NotificationUtils.isEnabled(getApplicationContext());
    if (!enable) {
        DialogHelper.showNotificationDialog(this, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                Logger.d("showRequestNotificationDialog -- > request notification permission");
            }
        });
    }
    return enable;
}

protected void openCookBookAdd() {
    // Without a recipe or a cover URL nothing happens, since the cookbook screen is given that
    // cover.
    if (recipe == null) {
        return;
    }
    final String coverUrl = recipe.getCoverPicUrl();
    if (StringUtils.isEmpty(coverUrl)) {
        return;
    }
    Bundle bundle = new Bundle();
    bundle.putInt("id", recipeId);
    bundle.putString("photo_url", coverUrl);

    // The result comes back to onCookBookAdded through the router callback, under request code
    // 10000.
    Router.getInstance().to(CookBookAddActivity.class).withExtras(bundle)
        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        .forResult(10000, (requestCode, resultCode, data) -> onCookBookAdded(requestCode, resultCode, data))
        .start(this);
}

private void onCookBookAdded(int requestCode, int resultCode, Intent data) {
    // No result data means nothing was added, so no tracking or cookbook update happens.
    if (data == null) {
        return;
    }
    if (requestCode == 10000) {
        Analytics.getInstance().trackAddRecipe("recipe", "cookbook", recipe);
        // A missing id extra falls back to 0, which updateCookBook ignores.
        updateCookBook(data.getIntExtra("id", 0));
        EventBus.getDefault().post(new UpdateRecipeFragmentEvent(1));
    }
}

protected void refreshFavoriteState() {
    // Tracking follows the state already set by faved or unfaved, so it reports the new state.
    if (recipe.isLiked()) {
        Analytics.getInstance().trackFavorite(recipe);
    } else {
        Analytics.getInstance().trackUnfavorite(recipeId);
    }

    refreshLikeIcon();
}

protected void unfavoriteRecipe() {
    if (recipe == null) {
        return;
    }
    // Unlike favoriteRecipe this checks for null itself; onFavoriteClick has already checked
    // before calling either.
    recipe.unfaved();

    refreshFavoriteState();

    //取消收藏
    presenter.toggleFavorite(this.recipeId, true);
}

protected void favoriteRecipe() {
    // Callers must make sure recipe is non-null; onFavoriteClick does.
    recipe.faved();

    refreshFavoriteState();

    //收藏
    presenter.toggleFavorite(this.recipeId, false);

    // At most one prompt per favorite: the favorite dialog when AppStateManager asks for it,
    // otherwise the rating prompt when allowed.
    if (AppStateManager.shouldShowFavoriteDialog(this)) {
        DialogHelper.showFavoriteDialog(this);
    } else if (permissionManager.shouldShowRating(new WeakReference<Activity>(this), 1)) {
        RatingPromptManager.showRating(new WeakReference<Activity>(this));
    }
}

protected void notifyFavoriteChanged() {
    // Run from onLikeSucceeded, after the presenter confirms the toggle, so other screens refresh
    // from the new state.
    ProfileManager.getInstance().post(new UpdateProfileEvent(11));
    EventBus.getDefault().post(new UpdateRecipeFragmentEvent(2));
}

protected void shareRecipe() {
    // Ignores taps until the recipe is ready and while an earlier share is still running.
    if (!recipeReady || shareInProgress || recipe == null) {
        return;
    }
    shareInProgress = true;
    Analytics.getInstance().trackShare(recipe);
    // Two async steps: the share URL is shortened, then onShortShareUrlReady downloads the cover
    // and opens the share sheet.
    ShareService.getInstance().shortenUrl(recipe.getShareUrl(), (url) -> onShortShareUrlReady(url));
}

private void onShortShareUrlReady(final String shortUrl) {
    // The recipe may have been released while the URL was shortened; the flag is cleared so a
    // later share is not blocked.
    if (recipe == null) {
        shareInProgress = false;
        return;
    }
    // The image file name comes from the recipe id, so repeat shares of one recipe use one name.
    String imageName = ShortUrlUtils.getImageName(recipe.getRecipeID());
    ShareService.getInstance().downloadImage(recipe.getCoverPicUrl(), imageName, new DownloadCallback() {
        @Override
        public void onDownloaded(File file) {
            if (recipe != null) {
                // The short URL is stored on the recipe before the intent is built from it.
                recipe.setShortShareUrl(shortUrl);
                Intent intent = ShareIntents.createShareIntent(PreviewActivity.this, recipe);
                startActivity(intent);
            }
            // Cleared whether or not the recipe survived the download, so a later share can run.
            shareInProgress = false;
        }
    });
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
        // A restored serving size is applied by onRecipeFetched once the recipe arrives.
        servingSize = savedInstanceState.getString(INTENT_SERVING_SIZE);
    }

    // initialize must run first: the listeners and the cook button rely on bound views and on the
    // extras it reads.
    initialize();

    setUpClickListeners();
    setUpScrollListeners();
    setUpCookButton();

    // The preview stays hidden until the presenter calls back and populateRecipe runs showContent.
    fetchRecipe(recipeId);
}

@Override
protected void onStop() {
    super.onStop();

    if (presenter != null) {
        // In-flight requests are dropped when the screen is hidden, which is why onRestart
        // refetches if no recipe was ready.
        presenter.cancel();
    }

    if (cookModeEnabled) {
        // Matches the startView in onStart; startRecipeActivity clears cookModeEnabled, so once
        // steps are opened neither call runs.
        ViewTracker.getInstance().endView(recipeId);
    }
}

@Override
protected void onRestart() {
    super.onRestart();

    if (!recipeReady && presenter != null) {
        // Only refetches when the earlier fetch never completed, for example when onStop cancelled
        // it.
        fetchRecipe(recipeId);
    }
}

@Override
protected void onStart() {
    super.onStart();

    if (cookModeEnabled) {
        String context = referrer;
        // Tracking is tied to the referrer, which readIntentExtras sets to meal_plan in meal-plan
        // mode.
        ViewTracker.getInstance().startView(context, recipeId);

    }
}

protected void readIntentExtras(Intent intent) {
    // Populate recipe ID
    recipeId = intent.getExtras().getInt("id");

    // Decide if recipe should be added to a meal plan
    showMealPlan = intent.getExtras().getBoolean("INTENT_SHOW_MEAL_PLAN", false);
    // Defaults: plan id 0 and an empty plan name when the extras are absent.
    mealPlanId = intent.getExtras().getInt("INTENT_MEAL_PLAN_ID", 0);
    mealPlanName = intent.getExtras().getString("INTENT_MEAL_PLAN_NAME", "");
    // The day as React Native names it (a date) or as the recipe search passes it on (a number).
    Object planDay = intent.getExtras().get("INTENT_REACT_MEAL_PLAN_DAY");
    // An Integer 3 becomes "3", a String is kept as is, and a missing value becomes "".
    mealPlanDay = planDay == null ? "" : String.valueOf(planDay);
    // May be null; populateRecipe applies it only when non-empty.
    customServingSize = intent.getExtras().getString("INTENT_SERVING_SIZE");

    coverPicUrl = intent.getExtras().getString("cover_pic_url");
    // May be null when the launcher sent no referrer.
    referrer = intent.getExtras().getString("referrer");

    if (showMealPlan) {
        // Meal-plan launches are always tracked as meal_plan, whatever referrer was passed.
        referrer = "meal_plan";
    }
}

protected void fetchRecipe(int recipeId) {
    startLoading();

    // Hidden until showContent runs after the recipe arrives.
    previewScrollView.setVisibility(View.INVISIBLE);
    this.recipeId = recipeId;
    String appliances = NetworkService.getInstance().getPreferences().getString("SAVED_APPLIANCE");
    if (!TextUtils.isEmpty(appliances)) {
        // The second argument is true only when the saved appliance string has more than 10
        // characters and the device is connected; an empty or missing preference, or being
        // offline, gives false.
        if (appliances.length() > 10 && NetworkUtil.isConnected(getApplicationContext())) {
            presenter.fetchRecipe(this.recipeId, true);
        } else {
            presenter.fetchRecipe(this.recipeId, false);
        }
    } else {
        presenter.fetchRecipe(this.recipeId, false);
    }
}

/**
 * Logs the step count, treating null steps as zero.
 */
protected void setRecipe(Recipe recipe) {
    Logger.t("PreviewActivity").d("loadRecipe : " + (recipe.getSteps() == null ? 0 : recipe.getSteps().size()));
    this.recipe = recipe;

    // Tracked on every fetch, reloads included, with the current referrer.
    Analytics.getInstance().trackRecipeView(referrer, this.recipe);
    // The recipe is cached before the preview is built from it.
    RecipeCache.getInstance().putRecipe(recipe);

    populateRecipe();

    if (this.recipe.hasSteps()) {
        // The add-to tutorial is offered only for recipes that have steps.
        showTutorial();
    }
}

protected void populateRecipe() {
    if (recipe == null) {
        return;
    }

    // Set before anything else here, so sharing works even on this first pass.
    recipeReady = true;

    // The launch extra wins over a saved or broadcast size: onRecipeFetched applies servingSize
    // first, then this overwrites it. Example: extra "4", broadcast "6" gives "4".
    if (!StringUtils.isEmpty(customServingSize)) {
        recipe.setCustomServingSize(customServingSize);
    }

    // servingSize is read back from the recipe, so later parses see the size the recipe holds.
    servingSize = recipe.getCustomServingSize();

    if (StringUtils.isEmpty(coverPicUrl)) {
        String imageUrl = recipe.getCoverPicUrl();
        ImageLoader.getInstance().load(imageUrl, previewImage);
    }

    updateFavoriteButton();
    refreshViews();

    // Set up cover bundle, and show preview
    Bundle bundle = new Bundle();
    // Every preview fragment gets this same bundle, meal-plan target included.
    bundle.putInt("recipeID", recipeId);
    bundle.putBoolean("recipe", false);
    bundle.putInt("mealPlanID", mealPlanId);
    bundle.putString("mealPlanDay", mealPlanDay);
    bundle.putString("mealPlanName", mealPlanName);
    bundle.putBoolean("mealPlanStatus", showMealPlan);

    // Recreate preview fragments
    removeFragments();
    // Whether the basic or the locked set is added depends on featuresPlusEnabled and the recipe.
    addFragments(bundle);
    if (contentLoaded) {
        // removeFragments took the deferred fragments out too, so they are added again when
        // already loaded once.
        addCommentFragments();
    }
    // Hides the progress bar and reveals the rebuilt preview at its top.
    showContent();

    // Paid recipes with the plus feature get the plus colour on the cook button, and on the add-to
    // choice when it is visible.
    if (recipe.notFreeRecipe() && featuresPlusEnabled) {
        cookButton.setBackground(null);
        cookButton.setBackgroundColor(ResourceUtils.getColor(R.color.plusPrimary));
        if (cookModeChoice.getVisibility() == View.VISIBLE) {
            cookModeChoice.setTextColor(ContextCompat.getColor(this, R.color.plusPrimary));
            Drawable img = ContextCompat.getDrawable(this, R.drawable.icon_plus_green);
            // setCompoundDrawables needs bounds already set, so the drawable gets its minimum
            // size.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            cookModeChoice.setCompoundDrawables(null, img, null, null);
        }
    }
}

private void updateFavoriteButton() {
    // Recipes without steps hide the favorite button; otherwise the icon follows the like state.
    if (recipe != null && !recipe.hasSteps()) {
        favoriteButton.setVisibility(View.GONE);
    } else {
        refreshLikeIcon();
    }
}

private void refreshLikeIcon() {
    // Needs a non-null recipe.
    if (recipe.isLiked()) {
        favoriteButton.setImageResource(R.drawable.icon_like_active);
    } else {
        favoriteButton.setImageResource(R.drawable.icon_like_grey);
    }
}

private void lockRecipe() {
    // Locking hides the step overview and turns the cook button into an unlock button.
    findViewById(R.id.stepOverviewContainer).setVisibility(View.GONE);

    cookButton.setText(ResourceUtils.getString(ApplicationHolder.getInstance().getApplication(), R.string.preview_unlock));
    recipeLocked = true;
    // With the plus feature on, the add-to choice is hidden as well.
    if (featuresPlusEnabled) {
        cookModeChoice.setVisibility(View.GONE);
    }
}

protected void startRecipeActivity() {

    // Cleared first, so onStop and onStart skip view tracking even if no steps open.
    cookModeEnabled = false;
    if (recipe != null && recipe.getSteps() != null) {
        // Navigation happens only when there is at least one step; the ingredient count is passed
        // along, 0 when the list is null.
        if (recipe.getSteps().size() > 0) {
            // Open recipe steps
            AppRestarter.getInstance().navigate(new WeakReference<Activity>(PreviewActivity.this),
                "PreviewActivity", "RecipeActivity", recipeId, servingSize,
                recipe != null && recipe.getIngredients() != null ? recipe.getIngredients().size()
                    : 0);
        }
    }

}

////
// Fragments
////
protected void addFragments(Bundle bundle) {
    // Without the plus feature every recipe uses the basic set.
    if (!featuresPlusEnabled) {
        addBasicFragments(bundle);
        return;
    }

    // Plus is on but this recipe need not be locked, so it also gets the basic set.
    if (!recipe.shouldLockRecipe()) {
        addBasicFragments(bundle);
        return;
    }

    // Locked set: no serves or ingredients, but description, bundle, plus profile and lock
    // fragments.
    addFragment(OverviewFragment.newInstance(bundle), R.id.overviewContainer);
    addFragment(DescriptionFragment.newInstance(bundle), R.id.descriptionContainer);
    addFragment(BundleFragment.newInstance(bundle), R.id.bundleContainer);
    addFragment(PlusProfileFragment.newInstance(bundle), R.id.plusContainer);
    addFragment(PlusLockFragment.newInstance(bundle), R.id.plusLockContainer);

    // Run after the fragments are added, to change the cook button and hide the step overview.
    lockRecipe();
}

private void addBasicFragments(Bundle bundle) {
    // Three fragments: overview, serves and ingredients.
    addFragment(OverviewFragment.newInstance(bundle), R.id.overviewContainer);
    addFragment(ServesFragment.newInstance(bundle), R.id.shoppingContainer);
    addFragment(IngredientsFragment.newInstance(bundle), R.id.ingredientContainer);
}

private void addCommentFragments() {
    Bundle bundle = new Bundle();
    // Only the recipe id is passed; these fragments do not get the meal-plan values.
    bundle.putInt("recipeID", recipeId);

    addFragment(CommentsFragment.newInstance(bundle), R.id.userCommentsContainer);
    addFragment(PhotosFragment.newInstance(bundle), R.id.userPhotosContainer);
    addFragment(MightLikeFragment.newInstance(bundle), R.id.mightLikeContainer);
}

protected void removeFragments() {
    // A null list means nothing was added yet, so there is nothing to remove.
    if (fragments != null) {
        for (PreviewBaseFragment fragment : fragments) {
            getSupportFragmentManager().beginTransaction()
                .remove(fragment)
                .commit();
        }
        fragments.clear();
    }
}

protected void addFragment(PreviewBaseFragment fragment, int id) {
    // replace leaves one fragment per container, and commitAllowingStateLoss keeps the commit from
    // throwing if it lands after the state was saved, as fetch callbacks can.
    getSupportFragmentManager().beginTransaction()
        .replace(id, fragment)
        .commitAllowingStateLoss();
    // The list is created on the first add and set to null again by releaseResources.
    if (fragments == null) {
        fragments = new ArrayList<>();
    }
    fragments.add(fragment);
}

protected void showContent() {
    downloadRecipeProgressBar.setVisibility(View.GONE);
    previewScrollView.setVisibility(View.VISIBLE);
    // A rebuild always starts at the top of the preview.
    previewScrollView.smoothScrollTo(0, 0); // Start at top of scroll view
}

private void preloadStepMedia() {
    // Called from the deferred load; without a recipe nothing is preloaded.
    if (recipe == null) {
        return;
    }
    // Preload voice for step 1
    VoiceDownloadTask task = new VoiceDownloadTask(this, recipeId, 0,
        recipe.getStepVoiceDescriptionByIndex(0), recipe.getStepVoiceUrlByIndex(0));
    // The voice for the first step is always dispatched; a video is dispatched only when the first
    // step has a video URL.
    ActionDispatcher.getInstance().dispatch(task);

    String videoUrl = recipe.getStepVideoUrlByIndex(0);
    if (StringUtils.isEmpty(videoUrl)) {
        return;
    }
    // Preload video for step 1
    VideoDownloadTask videoTask = new VideoDownloadTask(this, recipeId, 0, videoUrl);
    ActionDispatcher.getInstance().dispatch(videoTask);
}

////
// Lifecycle
////
@Override
protected void onResumeFragments() {
    // Receiver registration here is paired with the unregister in onPause, so it stays registered
    // only while the activity is resumed.
    super.onResumeFragments();

    // Register custom broadcast receivers
    LocalBroadcastManager.getInstance(this).registerReceiver(servingSizeReceiver,
        new IntentFilter("UPDATE_SERVING_SIZE_MESSAGE"));
}

@Override
public void onPause() {
    // Unregister custom broadcast receivers
    LocalBroadcastManager.getInstance(this).unregisterReceiver(servingSizeReceiver);

    // Unregistered before super.onPause so no broadcast lands while the activity pauses.
    super.onPause();
}

@Override
protected void onDestroy() {
    // Releases the fragment list and unregisters from the EventBus before the views go away; also
    // harmless if onBackPressed already did it.
    releaseResources();
    // Cancel pending callbacks / messages on this view.
    previewScrollView.removeCallbacks(null);

    // Cancel pending requests, and unregister listeners
    RecipeService.getInstance().cancelAll();
    // The callback fetched in onAddMealPlanEvent is dropped with the activity.
    reactCallback = null;

    //dismiss progress view
    if (progressDialog != null) {
        // The dialog is dismissed before destruction and the reference dropped.
        progressDialog.dismiss();
        progressDialog = null;
    }

    super.onDestroy();
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void onAddMealPlanEvent(AddMealPlanEvent event) {
    // Accepts events marked page type 1, as posted by the MealPlanListener callbacks, or marked
    // with this activity's task id; others are ignored.
    if (!(event.getShowPageType() == 1
        || event.getShowPageType() == getTaskId())) {
        return;
    }
    // Result 0 means the add succeeded; any other value shows the failure toast.
    if (event.getResult() == 0) {

        Analytics.getInstance().trackAddRecipe(referrer, "meal_plan", recipe);

        // The React callback is looked up once and kept until onDestroy.
        if (reactCallback == null) {
            reactCallback = CallbackRegistry.getInstance().get("screenToRecipeOverviewWithCallback");
        }

        ToastUtils.show(R.string.success_to_add_meal_plan);
    } else {
        // Show error message
        ToastUtils.show(R.string.failed_to_add_meal_plan);
    }
}

@Override
public void onBackPressed() {
    Analytics.getInstance().trackBack(recipeId);

    // Resources are released and finish called before super runs its own back handling.
    releaseResources();
    finish();

    super.onBackPressed();
}

public static Intent createIntent(Context context, int recipeId) {
    Intent intent = new Intent(context, PreviewActivity.class);
    intent.putExtra("id", recipeId);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // With CLEAR_TOP and SINGLE_TOP together, a preview already in the task is brought to the
    // front instead of a second one being stacked.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.d("onActivityResult ---- >" + "requestCode : " + requestCode + ", resultCode :" + resultCode);
    // A successful 10111 result with extras reports a shopping-list add.
    if (requestCode == 10111 && resultCode == Activity.RESULT_OK) {
        if (data != null && data.getExtras() != null) {
            onShoppingListAdded(data.getExtras().getString("data"), data.getExtras().getInt("id"));
        }
    }
    // A successful 10010 result with the plus feature on opens the preview again without
    // instructions and returns, so the reload below is skipped.
    if (requestCode == 10010 && resultCode == Activity.RESULT_OK
        && ResourceUtils.getBoolean(this, R.bool.features_plus_enabled)) {
        startPreviewWithoutInstructions();
        setResult(Activity.RESULT_OK);
        return;
    }
    // Every other result, cancellations included, reloads the recipe.
    presenter.reload(recipeId);
}

private void updateCookBook(final int cookbookId) {
    // Id 0 comes from a missing extra, so nothing is updated.
    if (cookbookId == 0) {
        return;
    }
    //添加到cookbook
    if (recipe != null) {
        recipe.addToCookbook();
    }
    // Both follow-ups run 1000 ms later on the cover image's queue.
    previewImage.postDelayed(() -> addRecipeToCookbookThumbnail(cookbookId), 1000);

    previewImage.postDelayed(() -> openMealPlanWhenReady(), 1000);
}

private void addRecipeToCookbookThumbnail(int cookbookId) {
    // The cookbook is read from the cache; if it is not cached, no thumbnail or toast is shown.
    CookBook cookBook = CookbookCache.INSTANCE.getCookBook(cookbookId);
    if (cookBook == null) {
        return;
    }
    // A null list is replaced by an empty one; the cover is not added on that pass.
    if (cookBook.getRecipesPicUrlList() == null) {
        cookBook.setRecipesPicUrlList(new ArrayList<String>());
    } else if (cookBook.getRecipesPicUrlList().size() <= 2) {
        if (recipe != null) {
            final String cover = recipe.getCoverPicUrl();
            if (!cookBook.getRecipesPicUrlList().contains(cover)) {
                cookBook.getRecipesPicUrlList().add(cover);
            }
        }
    }

    ToastUtils.showCookBook(cookBook, 1);
}

private void openMealPlanWhenReady() {
    if (permissionManager == null) {
        // releaseResources may have set this to null before the delayed call runs, so it is
        // created again.
        permissionManager = new RatingPromptManager();
    }
    // Asks with argument 2, where favoriteRecipe asks with 1.
    if (permissionManager.shouldShowRating(new WeakReference<Activity>(this), 2)) {
        RatingPromptManager.showRating(new WeakReference<Activity>(this));
    }
}

private void startPreviewWithoutInstructions() {
    presenter.reload(recipeId);

    Bundle bundle = new Bundle();
    bundle.putInt("id", recipeId);
    bundle.putBoolean("data", true);
    // Both flags travel in the extras for the relaunched preview.
    bundle.putBoolean("INTENT_GET_RECIPE_WITH_NO_INSTRUCTIONS", true);

    Router.getInstance().to(NavigationManager.getInstance().resolve(ResourceUtils.getString(R.string.activity_preview)))
        .withExtras(bundle).start(this);
    // This preview closes once the other one is started.
    finish();
}

public void releaseResources() {
    // Drops the fragment list and sets it to null; fragments still attached stay with the fragment
    // manager.
    if (fragments != null && fragments.size() > 0) {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.clear();
        }
        fragments.clear();
        fragments = null;
    }
    // Afterwards recipe is null, so later callbacks that check it return early.
    permissionManager = null;
    recipe = null;
    // The check lets this run twice, from onBackPressed and again from onDestroy, without an
    // EventBus error.
    if (EventBus.getDefault().isRegistered(this)) {
        Logger.d("EventBus -> PreviewActivity :  unregister");
        EventBus.getDefault().unregister(this);
    }
}

@Override
protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so onCreate can restore it and apply it to the refetched recipe.
    outState.putString(INTENT_SERVING_SIZE, servingSize);
}

@Override
public void onLikeSucceeded(int id, boolean isLiked) {
    // The like result only fans out the change; the icon was already updated locally.
    notifyFavoriteChanged();
}

@Override
public void onLikeFailed(int id, boolean isFaved, Throwable t) {
    // Failures are only logged; the local like state is not rolled back here.
    AppLogger.getInstance().log("likeRecipeFail -> recipe id:" + id);
}

@Override
public void onRecipeFetched(Recipe recipe) {

    // Applies the restored or broadcast size before setRecipe, where populateRecipe may still
    // replace it with the launch extra.
    if (!StringUtils.isEmpty(servingSize)) {
        recipe.setCustomServingSize(servingSize);
    }
    setRecipe(recipe);
}

@Override
public void onSuggestionsFailed() {
    AppLogger.getInstance().log("gotSuggestionsFail -> recipe id:" + recipeId);
    // The screen closes itself when this presenter callback reports a failure.
    finish();
}

private void onShoppingListAdded(String name, int itemId) {
    // Only tracking and a toast; the name and item id are not used.
    Analytics.getInstance().trackAddRecipe("shopping_list", "shopping_list", recipe);
    ToastUtils.show(R.string.success_to_add_shopping_list);
}

public boolean isShowMealPlan() {
    return showMealPlan;
}

private void openMealPlan() {
    // servingSize must already hold a whole number, as set by populateRecipe.
    Intent intent = MealPlanActivity.createIntent(recipeId, Integer.parseInt(servingSize));
    intent.setClass(this, MealPlanActivity.class);
    startActivity(intent);

    // Zero resources turn off the transition animation.
    overridePendingTransition(0, 0);
}

// MealPlanListener callbacks
@Override
public void onMealPlanAddSucceeded() {
    AddMealPlanEvent event = new AddMealPlanEvent(0);
    // Page type 1 makes onAddMealPlanEvent accept the event.
    event.setShowPageType(1);
    EventBus.getDefault().post(event);
}

@Override
public void onMealPlanAddFailed() {
    // Result 1 is a non-zero result, which onAddMealPlanEvent shows as a failure.
    AddMealPlanEvent event = new AddMealPlanEvent(1);
    event.setShowPageType(1);
    EventBus.getDefault().post(event);
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void onAddShoppingEvent(AddShoppingEvent event) {
    // Only result 0 counts as added; other results are ignored without a message.
    if (event.getResult() == 0) {
        onShoppingListAdded(event.getName(), event.getId());
    }
}
}
