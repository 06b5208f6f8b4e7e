/*
 * Shows a recipe's title, image and author, and collects a star rating, quick-review impressions
 * and a comment, then sends them as a review of the cooked-over entry. onCreate reads the recipe
 * from RecipeRepository by the id in the intent and asks the server whether the current user
 * follows the author. Each control gets a listener class built with this activity. submitRating,
 * skipAndExit, submitReview and updateFollowIcon are package-visible, next to the fields rating,
 * following and authorId that they read.
 */
package com.dorrara.dorrara.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.DorraRaApplication;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.data.review.QuickReview;
import com.dorrara.dorrara.model.Recipe;
import com.dorrara.dorrara.model.RecipeRepository;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.view.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.List;

public class RateRecipeActivity extends BaseActivity
{
	/**
	 * Builds the intent this activity reads. recipeID picks the recipe, and cookedOverID is sent
	 * back as userRecipeID. showSkip chooses between a Skip and a Back label, and decides whether
	 * leaving opens the main screen.
	 */
	public static Intent createIntent(Context context, int recipeId, int cookedOverId, boolean showSkip)
	{
		Intent intent = new Intent(context, RateRecipeActivity.class);
		intent.putExtra("recipeID", recipeId);
		intent.putExtra("cookedOverID", cookedOverId);
		intent.putExtra("showSkip", showSkip);
		return intent;
	}

	private ImageButton followButton;
	private EditText commentText;
	private int cookedOverId;
	/**
	 * Whether the current user follows the recipe author. onCreate resets it to false, and
	 * updateFollowIcon draws it.
	 */
	boolean following;
	int authorId;
	/**
	 * Chosen star count. 0 means no star was chosen, and submitRating then asks before sending.
	 * The star listeners are built with the values 1 to 5.
	 */
	int rating;
	private boolean showSkip;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_rate_recipe);

		following = false;
		rating = 0;
		// The quick-review selection is static state on QuickReview. It is cleared here so that
		// choices from an earlier screen are not sent with this review.
		QuickReview.clearSelection();

		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so this activity must be started with the extras
		// that createIntent sets.
		int recipeId = intent.getExtras().getInt("recipeID");
		this.cookedOverId = intent.getExtras().getInt("cookedOverID");
		this.showSkip = intent.getExtras().getBoolean("showSkip", false);

		// The recipe must already be in the repository. Its author id is kept for the
		// follow-status request below.
		Recipe recipe = RecipeRepository.INSTANCE.getRecipe(recipeId);
		this.authorId = recipe.getAuthorId();

		findViewById(R.id.topBarView).setBackgroundResource(R.color.mediumShade);
		TextView topBarTitle = (TextView) findViewById(R.id.topBarTitle);
		topBarTitle.setTextColor(getResources().getColor(R.color.white));
		topBarTitle.setText(recipe.getTitle());
		TextView topBarLeftText = (TextView) findViewById(R.id.topBarLeftText);
		topBarLeftText.setTextColor(getResources().getColor(R.color.white));
		topBarLeftText.setText(getString(R.string.rate_recipe_skip));
		// The same listener serves both Skip and Back; only the label changes when showSkip is
		// false.
		topBarLeftText.setOnClickListener(new SkipClickListener(this));

		if (!showSkip)
		{
			topBarLeftText.setText(R.string.rate_recipe_back);
		}

		ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
		backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		recipe.loadImage(backgroundImage, false, true);

		this.followButton = (ImageButton) findViewById(R.id.followButton);
		followButton.setOnTouchListener(new TouchFeedbackListener());
		followButton.setOnClickListener(new FollowClickListener(this));
		// Starts the asynchronous follow-status request; the icon is not updated here.
		followAuthor(authorId);

		recipe.loadAuthorImage((ImageView) findViewById(R.id.profileImage), true);
		((TextView) findViewById(R.id.profileName)).setText(recipe.getAuthorName());

		List starImages = new ArrayList();
		starImages.add(findViewById(R.id.star1));
		starImages.add(findViewById(R.id.star2));
		starImages.add(findViewById(R.id.star3));
		starImages.add(findViewById(R.id.star4));
		starImages.add(findViewById(R.id.star5));

		for (int i = 0; i < starImages.size(); i++)
		{
			ImageView star = (ImageView) starImages.get(i);
			star.setOnTouchListener(new TouchFeedbackListener());
			// Each star gets its 1-based value (star1 is 1, star5 is 5) and the whole list, so one
			// listener can reach all five images.
			star.setOnClickListener(new StarClickListener(this, i + 1, starImages));
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		GridLayout quickReviewGrid = (GridLayout) findViewById(R.id.quickReviewGrid);
		float gridParentWidth = displaymetrics.widthPixels;
		float gridWidth = gridParentWidth * 0.90f;
		float itemWidth = gridWidth/quickReviewGrid.getColumnCount();
		// The side padding is half of the 10% left over. On a 1080 px wide screen the grid is 972
		// px and the padding is (int) 108 / 2 = 54 px a side. With 3 columns, each item is 324 px
		// wide.
		int gridParentSidePadding = (int) (gridParentWidth - gridWidth) / 2;
		quickReviewGrid.setPadding(gridParentSidePadding, 0, gridParentSidePadding, 0);

		for (int i = 0; i < quickReviewGrid.getChildCount(); i++)
		{
			// Grid child i is paired with the QuickReview at index i, so the layout's child order
			// must match that index order. Each button is 75 dp high.
			final QuickReview impression = QuickReview.fromIndex(i);
			LinearLayout impressionButton = (LinearLayout) quickReviewGrid.getChildAt(i);
			int h = DorraRaApplication.dpToPx(75);
			impressionButton.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams((int) itemWidth, h)));

			// The icon is looked up across the whole layout by the id the impression gives, not
			// inside the button.
			final ImageView impressionImage = (ImageView) findViewById(impression.getImageViewId());
			impressionButton.setOnTouchListener(new TouchFeedbackListener());
			impressionButton.setOnClickListener(new ImpressionClickListener(this, impression, impressionImage));
		}

		this.commentText = (EditText) findViewById(R.id.commentText);

		View submitButton = findViewById(R.id.submitButton);
		submitButton.setOnTouchListener(new TouchFeedbackListener());
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * With shouldSubmit false, the screen is left without sending. With no star chosen, a dialog
	 * asks first and its OK goes to NoStarsConfirmListener. Otherwise the review is sent at once.
	 */
	final void submitRating(boolean shouldSubmit)
	{
		if (shouldSubmit)
		{
			if (this.rating == 0)
			{
				new AlertDialog.Builder(this)
						.setCancelable(true)
						.setTitle(getString(R.string.rate_recipe_submit_with_stars_title))
						.setMessage(getString(R.string.rate_recipe_submit_with_stars))
						.setPositiveButton(android.R.string.ok, new NoStarsConfirmListener(this))
						.setIconAttribute(android.R.attr.alertDialogIcon)
						.show();
			}
			else
			{
				submitReview();
			}
		}
		else
		{
			skipAndExit();
		}
	}

	/**
	 * Opens the main screen only when showSkip is set, then always closes this screen.
	 */
	final void skipAndExit()
	{
		if (this.showSkip)
		{
			startActivity(MainActivity.newIntent(this));
		}

		finish();
	}

	void submitReview()
	{
		// The progress view is shown before the request; nothing in this method hides it.
		showProgress();

		QuickReview[] impressions = QuickReview.getAll();
		String impressionsList = "";
		for (int i = 0; i < impressions.length; i++)
		{
			String impression = impressions[i].getSelectedKey();
			if (!impression.isEmpty())
			{
				impressionsList += "," + impression;
			}
		}
		// Each selected key was appended with a leading comma, so dropping the first comma leaves
		// a plain list. Keys a and c give ",a,c" and then "a,c". With nothing selected, the string
		// stays empty.
		impressionsList = impressionsList.replaceFirst(",", "");
		String commentString = this.commentText.getText().toString();

		if (!commentString.isEmpty())
		{
			// The analytics event fires only for a non-empty comment; the comment itself is sent
			// either way.
			Analytics.getInstance().trackEvent("UserComment");
		}

		RequestParams params = new RequestParams();
		params.put("comment", commentString);
		params.put("star", this.rating);
		params.put("userID", UserSession.getUserId());
		// The cooked-over id from the intent identifies the entry being reviewed.
		params.put("userRecipeID", this.cookedOverId);
		params.put("impressions", impressionsList);

		ApiClient.getInstance().submitReview(params, new SubmitReviewResponseHandler(this));
	}

	final void updateFollowIcon()
	{
		int imgId;
		if (this.following)
		{
			imgId = R.drawable.icon_follow_pressed;
		}
		else
		{
			imgId = R.drawable.icon_follow_default;
		}
		this.followButton.setImageResource(imgId);
	}

	/**
	 * Asks whether the current user follows the author: userID is the author and userID2 is the
	 * current user. FollowStatusResponseHandler gets the reply together with this activity.
	 */
	private void followAuthor(int authorId)
	{
		RequestParams params = new RequestParams();
		params.put("userID", authorId);
		params.put("userID2", UserSession.getUserId());
		ApiClient.getInstance().getFollowStatus(params, new FollowStatusResponseHandler(this));
	}
}
