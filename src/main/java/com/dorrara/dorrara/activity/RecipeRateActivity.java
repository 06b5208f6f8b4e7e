/*
 * Shows a rating screen for one recipe. The recipe comes from RecipeCache or, on a miss, from the
 * network, and populateViews then builds everything else. It creates the rate and follow
 * presenters and binds the title, cover background, author avatar and name, a follow button, a
 * grid of toggleable quick-review icons and a comment box with a submit button. Submitting posts
 * the comment through RecipeRatePresenter, which answers via onCommentSubmitted and closes the
 * screen. Following is toggled locally first and then sent through FollowPresenter, which answers
 * via onFollowSucceeded or onFollowFailed. The presenters and commentText exist only after
 * populateViews has run.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.UserComment;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.mvp.presenter.FollowPresenter;
import com.dorrara.core.mvp.presenter.RecipeRatePresenter;
import com.dorrara.core.mvp.view.CommentCallback;
import com.dorrara.core.mvp.view.FollowCallback;
import com.dorrara.core.network.ApiObserver;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxRecipeAPI;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.network.api.rx.RxUsersAPI;
import com.dorrara.core.image.ImageDownloader;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.data.review.QuickReview;
import com.dorrara.dorrara.login.LoginPresenter;
import com.dorrara.dorrara.profile.ProfileManager;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.view.TouchFeedbackListener;
import com.dorrara.dorrara.view.fonts.TypefaceButton;

import java.util.HashMap;

import retrofit2.Response;

public class RecipeRateActivity extends BaseActivity2 implements CommentCallback, FollowCallback {

    /**
     * onActivityResult compares incoming results against this code; a match with RESULT_OK shows
     * the success toast and closes the screen.
     */
    private final int requestCode = 10010;
    protected int recipeId;
    protected Recipe recipe;
    protected int userId;
    /**
     * The local follow state. It starts false, is replaced by the server value when the author's
     * profile loads, and is flipped before each follow or unfollow request is sent.
     */
    protected boolean isFollowing;
    /**
     * Holds the "PhotoFileSharePath" extra, which RecipeTakePhotoActivity adds only when a photo
     * was taken; otherwise it is null.
     */
    protected String photoFilePath;
    protected EditText commentText;
    private RecipeRatePresenter ratePresenter;
    private FollowPresenter followPresenter;
    private TypefaceButton followButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set, so this call has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        DataBindingUtil.setContentView(this, R.layout.activity_rate_recipe);

        isFollowing = false;
        loadIntentExtras();

        Analytics.getInstance().trackPageEvent(getPageName(), "rate");
        loadRecipe();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        // createIntent puts the recipe id under "id"; if that key is absent, getInt yields 0.
        recipeId = intent.getExtras().getInt("id");
        photoFilePath = intent.getStringExtra("PhotoFileSharePath");
    }

    private void loadRecipe() {
        // A cache hit populates the views synchronously; a miss defers populateViews until the
        // network result arrives.
        recipe = RecipeCache.getInstance().getRecipe(recipeId);
        if (recipe == null) {
            fetchRecipe(recipeId);
        } else {
            populateViews();
        }
    }

    private void onRecipeLoaded(Recipe recipe) {
        this.recipe = recipe;
        populateViews();
    }

    /**
     * Requests the recipe on the io scheduler and delivers it on the main thread, because
     * populateViews touches views. Only a non-null recipe is forwarded, so a null result leaves
     * the screen unpopulated.
     */
    @SuppressWarnings("unchecked")
    public void fetchRecipe(int recipeId) {
        RxRecipeAPI api = RetrofitServiceFactory.create(RxRecipeAPI.class);
        ApiSubscriber<Recipe> subscriber = new ApiSubscriber<Recipe>() {
            @Override
            public void onNext(Recipe o) {
                onRecipeLoaded(o);
            }

            // This inner method shares the outer method's name, so the call below needs the
            // RecipeRateActivity.this qualifier; without it the call would recurse into this
            // method.
            public void onRecipeLoaded(Recipe data) {
                if (data != null) {
                    RecipeRateActivity.this.onRecipeLoaded(data);
                }
            }
        };
        api.getRecipe(recipeId, new HashMap<String, Object>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are created only in populateViews, so they are still null if onDestroy
        // comes before the recipe has loaded.
        if (ratePresenter != null)
            ratePresenter.detach();
        if (followPresenter != null)
            followPresenter.detach();
    }

    /**
     * Requires recipe to be set. It creates both presenters, so submit and follow work only after
     * this has run.
     */
    private void populateViews() {
        userId = recipe.getUserID();
        ratePresenter = new RecipeRatePresenter(RetrofitServiceFactory.create(RxRecipeAPI.class), recipeId, this);
        followPresenter = new FollowPresenter(RetrofitServiceFactory.create(RxUserAPI.class), this);

        ((TextView) findViewById(R.id.topBarTitle)).setText(recipe.getRecipeName());
        ((TextView) findViewById(R.id.topBarLeftText)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-bar text closes the screen without posting anything.
                onSubmitClicked(false);
            }
        });

        ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageDownloader.getInstance().displayBackground(recipe.getCoverPicUrl(), backgroundImage);

        followButton = (TypefaceButton) findViewById(R.id.tb_follow);
        // The layout is shared with the older screen, whose follow is the image button.
        followButton.setVisibility(View.VISIBLE);
        findViewById(R.id.followButton).setVisibility(View.GONE);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped and the button redrawn before the request is sent.
                // onFollowSucceeded therefore reads the already-flipped isFollowing to decide
                // which way to adjust the count.
                if (LoginPresenter.ensureLoggedIn(RecipeRateActivity.this)) {
                    isFollowing = !isFollowing;
                    updateFollowButton();
                    if (isFollowing)
                        followPresenter.follow(String.valueOf(userId));
                    else
                        followPresenter.unfollow(String.valueOf(userId));
                }
            }
        });

        // Fetches the author's profile so the button shows the real follow state instead of the
        // initial false.
        loadUserProfile(userId);

        ImageView profileImage = (ImageView) findViewById(R.id.profileImage);
        ImageLoader.getInstance().displayAvatar(recipe.getProfilePhotoAddress(false), profileImage);
        ((TextView) findViewById(R.id.profileName)).setText(recipe.getFullName());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // the grid takes 90% of the screen width and is centred by equal side padding
        GridLayout quickReviewGrid = (GridLayout) findViewById(R.id.quickReviewGrid);
        // Example: with widthPixels 1080 and 3 columns, totalWidth is 972, iconWidth is 324 and
        // padding is (int)(108f)/2 = 54 on each side. A column count of 0 is treated as 1 to avoid
        // dividing by zero.
        float totalWidth = (float) displaymetrics.widthPixels * .9f;
        float iconWidth = totalWidth / (float) (quickReviewGrid.getColumnCount() == 0 ? 1 : quickReviewGrid.getColumnCount());
        int padding = ((int) ((float) displaymetrics.widthPixels - totalWidth) / 2);
        quickReviewGrid.setPadding(padding, 0, padding, 0);
        // Grid child i is paired with QuickReview.getQuickReview(i), so the order of the children
        // must match the quick-review indices.
        for (int i = 0; i < quickReviewGrid.getChildCount(); i++) {
            final QuickReview review = QuickReview.getQuickReview(i);
            LinearLayout parent = (LinearLayout) quickReviewGrid.getChildAt(i);
            int height = ResourceUtils.dpToPx(75);
            // On tablets each cell gets half the computed width; the height is a fixed 75dp in
            // both cases.
            if (ResourceUtils.isTablet()) {
                parent.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams((int) (iconWidth / 2), height)));
            } else {
                parent.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams((int) iconWidth, height)));
            }
            final ImageView quickReviewIcon = (ImageView) findViewById(review.getViewID());
            parent.setOnTouchListener(new TouchFeedbackListener());
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection state lives in the QuickReview object, and the icon swaps between
                    // its on and off resources to match.
                    review.toggleSelected();
                    if (review.isSelected()) {
                        quickReviewIcon.setImageResource(review.getResourceOnID());
                    } else {
                        quickReviewIcon.setImageResource(review.getResourceOffID());
                    }
                }
            });
        }
        commentText = (EditText) findViewById(R.id.commentText);
        View submitButton = findViewById(R.id.submitButton);
        submitButton.setOnTouchListener(new TouchFeedbackListener());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting requires login; ensureLoggedIn decides whether to proceed.
                if (LoginPresenter.ensureLoggedIn(RecipeRateActivity.this)) {
                    onSubmitClicked(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the field, so this.requestCode is needed to reach 10010.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            ToastUtils.showMessage(R.string.submit_success);
            closeScreen();
        }
    }

    protected void onSubmitClicked(boolean isSubmit) {
        if (isSubmit) {
            submitComment();
        } else {
            closeScreen();
        }
    }

    private void closeScreen() {
        finish();
    }

    /**
     * The progress dialog is shown first, and the empty branch hides it again. Whitespace-only
     * text is not empty, so it is posted.
     */
    private void submitComment() {
        showProgressDialog();
        String commentTextString = commentText.getText().toString();
        if (!commentTextString.isEmpty()) {
            ratePresenter.postComment(commentTextString);
        } else {
            ToastUtils.showMessage(R.string.no_comment_leave);
            hideProgressDialog();
        }
    }

    /**
     * The label and selected state are both derived from isFollowing, so this must be called after
     * every change to it.
     */
    private void updateFollowButton() {
        String text = getString(R.string.rate_follow);
        if (isFollowing) {
            text = getString(R.string.rate_following);
        }
        followButton.setText(text);
        followButton.setSelected(isFollowing);
    }

    private void loadUserProfile(int userId) {
        RxUsersAPI api = RetrofitServiceFactory.create(RxUsersAPI.class);
        // The ApiObserver instance is stored as an ApiSubscriber. The forwarding method calls
        // super.onNext so the base class still handles each response.
        ApiSubscriber<Response<User>> subscriber = new ApiObserver<Response<User>>() {
            @Override
            public void onNext(Response<User> o) {
                onProfileLoaded(o);
            }

            public void onProfileLoaded(Response<User> response) {
                super.onNext(response);

                if (response != null && response.body() != null) {
                    User user = response.body();
                    // The author is saved into ProfileManager before isFollowing is taken from the
                    // response.
                    ProfileManager.getInstance().saveUser(user);
                    isFollowing = user.isFollowing();
                    updateFollowButton();
                }
            }
        };
        api.getUsersProfile(String.valueOf(userId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Only the recipe id is added; the caller adds the optional photo path.
     */
    public static Intent createIntent(Context context, int id) {
        Intent intent = new Intent(context, RecipeRateActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public void onCommentSubmitted(UserComment comment, boolean success) {
        // The screen closes whether or not posting succeeded; the toast appears only on success.
        if (success)
            ToastUtils.showMessageText(ResourceUtils.getString(R.string.submit_success));
        closeScreen();
    }

    @Override
    public void onFollowSucceeded() {
        // Looks up the logged-in user's cached profile, not the recipe author's.
        User user = ProfileManager.getInstance().getUser(LoginPresenter.getUserId());
        if (user != null) {
            // This adjusts the logged-in user's cached following count so no refetch is needed. If
            // that user is not cached, nothing changes.
            if (isFollowing)
                user.followingCount++;
            else
                user.followingCount--;
        }
    }

    @Override
    public void onFollowFailed() {
        // Only the profile cache is cleared; isFollowing and the button keep the toggled state.
        ProfileManager.getInstance().clear();
    }

    @Override
    protected String getPageName() {
        // Used as the page name in the analytics event sent from onCreate.
        return "recipe";
    }
}
