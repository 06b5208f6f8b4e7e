/*
 * Shows a recipe's image after cooking and lets the user take a photo of the dish. The photo
 * replaces the background, is posted for the cooked-over entry when the user is logged in, and
 * reveals a share button. The back button goes through goToRating. goToRating opens
 * RateRecipeActivity for a logged-in user and then closes this screen.
 */
package com.dorrara.dorrara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.DorraRaApplication;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.model.Recipe;
import com.dorrara.dorrara.model.RecipeRepository;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.photo.PhotoPicker;
import com.dorrara.dorrara.view.TouchFeedbackListener;

import java.io.File;

public class TakeAPhotoActivity extends BaseActivity
{
	private ImageView backgroundImage;
	private ImageButton takePhotoButton;

	private Recipe recipe;
	private int recipeId;
	private int cookedOverId;
	File photoFile;
	PhotoPicker photoPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_a_photo);

		photoFile = null;

		// The intent must carry recipeID and cookedOverID, and the recipe must already be in the
		// repository.
		Bundle extras = getIntent().getExtras();
		this.recipeId = extras.getInt("recipeID");
		this.cookedOverId = extras.getInt("cookedOverID");

		this.recipe = RecipeRepository.INSTANCE.getRecipe(this.recipeId);
		this.backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
		this.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.recipe.loadImage(this.backgroundImage, true, false);

		ImageButton closeButton = (ImageButton) findViewById(R.id.closeButton);
		closeButton.setOnTouchListener(new TouchFeedbackListener());
		closeButton.setOnClickListener(new CloseClickListener(this));

		this.photoPicker = new PhotoPicker();

		this.takePhotoButton = ((ImageButton) findViewById(R.id.takeAPhotoButton));
		this.takePhotoButton.setOnTouchListener(new TouchFeedbackListener());
		this.takePhotoButton.setOnClickListener(new TakePhotoClickListener(this));
	}

	/**
	 * showSkip is passed as true, so the rating screen offers Skip and opens the main screen when
	 * left. A logged-out user just closes this screen.
	 */
	final void goToRating()
	{
		if (UserSession.isLoggedIn())
		{
			startActivity(RateRecipeActivity.createIntent(this, this.recipeId, this.cookedOverId, true));
		}

		finish();
	}

	@Override
	public void onBackPressed()
	{
		// Back never simply pops this screen; it always goes through the rating step.
		goToRating();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1 with RESULT_OK is handled; a cancelled pick or any other code leaves
		// the screen unchanged. The photo button is hidden before processing starts, and
		// PhotoProcessedCallback receives this activity.
		if ((resultCode == RESULT_OK) && (requestCode == 1))
		{
			Analytics.getInstance().trackEvent("UserPhotoAfterCook");

			this.takePhotoButton.setVisibility(View.GONE);
			this.photoPicker.handleResult(data, 0, 0, new PhotoProcessedCallback(this));
		}
	}

	/**
	 * The new photo is shown whether or not the user is logged in, but only a logged-in user's
	 * photo is posted, as postFile with the cooked-over id. The share button appears in both
	 * cases.
	 */
	void onPhotoTaken(File file)
	{
		this.photoFile = file;
		this.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Picasso.with(DorraRaApplication.getAppContext()).load(this.photoFile).into(this.backgroundImage);

		if (UserSession.isLoggedIn())
		{
			RequestParams params = new RequestParams();
			params.put("userRecipeID", this.cookedOverId);

			try
			{
				params.put("postFile", this.photoFile);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			ApiClient.getInstance().postCookedPhoto(params, new PhotoPostResponseHandler(this));
		}

		showShareButton(this.recipe.getTitle());
	}

	private void showShareButton(String recipeTitle)
	{
		findViewById(R.id.shareButtonContainer).setVisibility(View.VISIBLE);
		ImageButton shareButton = (ImageButton) findViewById(R.id.shareButton);
		shareButton.setOnTouchListener(new TouchFeedbackListener());
		shareButton.setOnClickListener(new ShareClickListener(this, recipeTitle));
	}
}
