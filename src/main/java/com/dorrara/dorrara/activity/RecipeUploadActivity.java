/*
 * Edits a new or stored recipe on a four-tab pager, then saves it as a draft or publishes it. The
 * recipe lives in a static field that every page can reach through getRecipe. An upload runs in
 * order. checkRequirementsAndUpload validates the recipe when publishing. startUpload sends each
 * pending local photo as its own request, and onPhotoUploaded counts the replies. uploadRecipe
 * sends the details after the last photo, and onSaveFinished or onUploadFailed ends the run. The
 * uploading flag blocks a second run and the back button until then.
 */
package com.dorrara.dorrara.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.DorraRaApplication;
import com.dorrara.dorrara.model.Ingredient;
import com.dorrara.dorrara.model.Recipe;
import com.dorrara.dorrara.model.RecipeLoadListener;
import com.dorrara.dorrara.model.RecipeRepository;
import com.dorrara.dorrara.model.RecipeStep;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.ui.upload.RecipeUploadPagerAdapter;
import com.dorrara.dorrara.view.TouchFeedbackListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class RecipeUploadActivity extends TopBarActivity
{
	/**
	 * A recipeId of 0 or below starts a new recipe; a positive id edits a stored one. CLEAR_TOP
	 * with SINGLE_TOP reuses an instance already in the task instead of stacking a second one.
	 */
	public static Intent createIntent(Context context, int recipeId)
	{
		Intent intent = new Intent(context, RecipeUploadActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("RECIPE_KEY", recipeId);
		return intent;
	}

	public static Recipe getRecipe()
	{
		return recipe;
	}

	/**
	 * Static, so the recipe being edited is reachable through getRecipe from other classes. Each
	 * onCreate replaces it.
	 */
	static Recipe recipe;

	ViewPager viewPager;
	private RecipeUploadPagerAdapter pagerAdapter;

	private ArrayList<View> tabViews;
	private RelativeLayout progressContainer;
	private TextView progressText;

	/**
	 * photoCount is how many photo uploads the current run started, and uploadedCount is how many
	 * have reported back. Both reset when a run starts and again just before the recipe request is
	 * sent.
	 */
	private int photoCount;
	private int uploadedCount;

	/**
	 * uploading blocks a second run and the back button while requests are in flight.
	 * hasUnsavedChanges starts true, so the first back press asks before leaving.
	 */
	private boolean uploading;
	private boolean hasUnsavedChanges;
	/**
	 * True while the right top-bar button means Save, and false on the last page, where it means
	 * Upload. updateActionLabel sets it.
	 */
	boolean isSaveAction;

	private RecipeLoadListener loadListener;

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.activity_recipe_upload);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.isSaveAction = true;
		setupTopBar();
		setTopBarTitle(getString(R.string.recipe_upload_title_1));
		this.uploading = false;
		this.hasUnsavedChanges = true;

		Bundle extras = getIntent().getExtras();
		int recipeId = extras.getInt("RECIPE_KEY");

		// A positive id edits a stored recipe: its details load through loadListener. If
		// loadDetails returns false, the repository is asked to fetch the recipe with no listener.
		// This branch does not call initViews, while the new-recipe branch builds the views at
		// once.
		if (recipeId > 0)
		{
			recipe = RecipeRepository.INSTANCE.getRecipe(recipeId);
			loadListener = new RecipeLoadedListener(this);

			if (!recipe.loadDetails(loadListener))
			{
				RecipeRepository.INSTANCE.fetchRecipe(recipeId, null);
			}
		}
		else
		{
			recipe = new Recipe();
			initViews();
		}
	}

	final void initViews()
	{
		int i = 0;

		View contentView = findViewById(R.id.contentView);
		viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
		pagerAdapter = new RecipeUploadPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// Every page is kept offscreen, so no page is destroyed while the user moves between tabs.
		viewPager.setOffscreenPageLimit(pagerAdapter.getPageCount());

		tabViews = new ArrayList();
		tabViews.add(contentView.findViewById(R.id.infoButton));
		tabViews.add(contentView.findViewById(R.id.ingredientsButton));
		tabViews.add(contentView.findViewById(R.id.stepByStepButton));
		tabViews.add(contentView.findViewById(R.id.categoriesButton));

		progressContainer = (RelativeLayout) findViewById(R.id.progressContainer);
		progressContainer.setVisibility(View.GONE);
		progressText = (TextView) findViewById(R.id.progressText);

		for (View button : tabViews)
		{
			TouchFeedbackListener ptl = new TouchFeedbackListener();
			ptl.setEffectName("recipeIconTab");
			button.setOnTouchListener(ptl);
			// Tab buttons are added in page order, so the index given to each listener is the page
			// that tab stands for.
			button.setOnClickListener(new TabClickListener(this, i));
			i++;
		}

		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		updateActionLabel();
		TextView rightBtn = (TextView) findViewById(R.id.topBarRightText);
		rightBtn.setOnClickListener(new SaveUploadClickListener(this));
	}

	public void updateActionLabel()
	{
		// The Upload label shows only when the pager is on its last child. A null pager, before
		// initViews runs, counts as Save.
		if ((this.viewPager != null) && (this.viewPager.getCurrentItem() == this.viewPager.getChildCount() - 1))
		{
			isSaveAction = false;
			setTopBarRightText(getString(R.string.action_upload_recipe));
		}
		else
		{
			isSaveAction = true;
			setTopBarRightText(getString(R.string.action_save_recipe));
		}
	}

	void updateTabHighlight(int position)
	{
		// A local PAGE_CHANGED broadcast goes out on every page change, before the top bar is
		// updated.
		Intent pageChanged = new Intent("PAGE_CHANGED");
		android.support.v4.content.LocalBroadcastManager.getInstance(DorraRaApplication.getAppContext()).sendBroadcast(pageChanged);

		setTopBarTitle(pagerAdapter.getTitleText(position));
		updateActionLabel();

		int i = 0;
		// Tab 0 is never restyled. Tab i turns blue once the user is on page i or later, and its
		// arrow shows up to one page ahead. On page 1, tab 1 is blue with its arrow, tab 2 is gray
		// with its arrow, and tab 3 is gray with none.
		for (View tab : tabViews)
		{
			if (i > 0)
			{
				if (i <= position)
				{
					tab.setBackgroundResource(R.color.dorraRaBlue);
				}
				else
				{
					tab.setBackgroundResource(R.color.heavyGray);
				}

				// Each tab holds its arrow under a different id, so the three ids are tried in
				// turn; every tab after the first must contain one of them.
				View imgArrow = tab.findViewById(R.id.leftArrow2);
				if (imgArrow == null)
				{
					imgArrow = tab.findViewById(R.id.leftArrow3);
				}
				if (imgArrow == null)
				{
					imgArrow = tab.findViewById(R.id.leftArrow4);
				}

				if (i <= position + 1)
				{
					imgArrow.setVisibility(View.VISIBLE);
				}
				else
				{
					imgArrow.setVisibility(View.INVISIBLE);
				}
			}
			i++;
		}
	}

	/**
	 * Clears hasUnsavedChanges first, then does nothing while a run is in progress. Saving skips
	 * the checks. Publishing needs all five parts; if any is missing, a dialog is shown and the
	 * method returns without uploading.
	 */
	void checkRequirementsAndUpload(boolean isSave)
	{
		this.hasUnsavedChanges = false;
		if (!this.uploading)
		{
			// Publishing (not saving) needs a name, a photo, an ingredient, a step and categories
			if (!isSave) {
				boolean hasName = !recipe.getDetails().getName().isEmpty();
				boolean hasPhoto = true;
				// A photo counts if the recipe has a stored photo URL or a local file waiting to
				// upload.
				if ((recipe.getDetails().getPhotoUrl().isEmpty()) && (recipe.getPhotoFile() == null)) {
					hasPhoto = false;
				}
				boolean hasIngredients = false;
				for (Ingredient ingredient : recipe.getDetails().getIngredients()) {
					if (!ingredient.getName().isEmpty()) {
						hasIngredients = true;
						break;
					}
				}
				boolean hasSteps = false;
				for (RecipeStep step : recipe.getDetails().getSteps()) {
					if (!step.getText().isEmpty()) {
						hasSteps = true;
						break;
					}
				}
				boolean hasCategories = recipe.getDetails().hasCategories();

				if ((!hasName) || (!hasPhoto) || (!hasIngredients) || (!hasSteps) || (!hasCategories))
				{
					new AlertDialog.Builder(this)
							.setCancelable(true)
							.setTitle(getString(R.string.recipe_upload_requirements_title))
							.setMessage(getString(R.string.recipe_upload_requirements_message))
							.setPositiveButton(android.R.string.ok, new RequirementsDialogListener(this))
							.setIconAttribute(android.R.attr.alertDialogIcon)
							.show();
					return;
				}
			}

			startUpload(isSave);
		}
	}

	/**
	 * The recipe photo and each step photo with a local file go up as separate requests, each
	 * counted before it is sent. With no local photos, the recipe is sent at once. Example: a main
	 * photo and two step photos give photoCount 3, and the progress text reads 1/3.
	 */
	private void startUpload(boolean isSave)
	{
		this.progressContainer.setVisibility(View.VISIBLE);
		this.uploading = true;
		showProgress();

		this.photoCount = 0;
		this.uploadedCount = 0;

		File photo = recipe.getPhotoFile();
		if (photo != null)
		{
			this.photoCount += 1;

			RequestParams params = new RequestParams();
			try
			{
				params.put("image", photo);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}

			// The handler gets isSave so that the final recipe request keeps the same mode.
			ApiClient.getInstance().uploadRecipePhoto(params, new RecipePhotoUploadHandler(this, isSave));
		}

		for (RecipeStep step : recipe.getDetails().getSteps())
		{
			File stepPhoto = step.getPhotoFile();
			if (stepPhoto != null)
			{
				this.photoCount += 1;

				RequestParams params = new RequestParams();
				try
				{
					params.put("image", stepPhoto);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}

				ApiClient.getInstance().uploadStepPhoto(params, new StepPhotoUploadHandler(this, step, isSave));
			}
		}

		if (this.photoCount == 0)
		{
			uploadRecipe(isSave);
		}

		updateProgressText();
	}

	/**
	 * Called once for each finished photo upload. When the count reaches photoCount, the counters
	 * reset and the recipe is sent, so it goes only after every photo. With photoCount 3, the
	 * third call sends it.
	 */
	final void onPhotoUploaded(boolean isSave)
	{
		this.uploadedCount += 1;
		updateProgressText();

		if ((this.uploadedCount >= this.photoCount))
		{
			this.photoCount = 0;
			this.uploadedCount = 0;
			uploadRecipe(isSave);
		}
	}

	private void uploadRecipe(boolean isSave)
	{
		String recipeXML = getRecipe().getDetails().serialize();

		RequestParams params = new RequestParams();
		params.put("userID", UserSession.getUserId());
		params.put("recipeID", recipe.getId());
		// isSave is sent as 1 for a draft save and 0 for a publish.
		params.put("isSave", isSave ? 1 : 0);
		params.put("recipeBody", recipeXML);

		ApiClient.getInstance().uploadRecipe(params, new RecipeUploadResponseHandler(this, isSave));
	}

	private void updateProgressText()
	{
		String text;
		// When all photos are done, or there were none, the text switches to the recipe step.
		// Otherwise it shows the photo in progress, counted from one: uploadedCount 1 of 3 reads
		// 2/3.
		if (this.uploadedCount >= this.photoCount)
		{
			text = getString(R.string.recipe_upload_recipe_progress);
		}
		else
		{
			text = getString(R.string.recipe_upload_photos_progress) + " " + (this.uploadedCount + 1) + "/" + this.photoCount;
		}

		this.progressText.setText(text);
	}

	/**
	 * Ends the upload state and shows a success dialog for a save or for a publish, each with its
	 * own OK listener.
	 */
	public void onSaveFinished(boolean isSave)
	{
		this.progressContainer.setVisibility(View.GONE);
		this.uploading = false;
		hideProgress();

		if (isSave)
		{
			new AlertDialog.Builder(this)
					.setCancelable(true)
					.setTitle(getString(R.string.recipe_upload_save_success_title))
					.setMessage(getString(R.string.recipe_upload_save_success_message))
					.setPositiveButton(android.R.string.ok, new SaveSuccessDialogListener(this))
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.show();
			return;
		}

		new AlertDialog.Builder(this)
				.setCancelable(true)
				.setTitle(getString(R.string.recipe_upload_success_title))
				.setMessage(getString(R.string.recipe_upload_success_message))
				.setPositiveButton(android.R.string.ok, new UploadSuccessDialogListener(this))
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.show();
	}

	public void onUploadFailed()
	{
		this.progressContainer.setVisibility(View.GONE);
		this.uploading = false;
		hideProgress();
		new AlertDialog.Builder(this)
				.setCancelable(true)
				.setTitle(getString(R.string.recipe_upload_failure_title))
				.setMessage(getString(R.string.recipe_upload_failure_message))
				.setPositiveButton(android.R.string.ok, new UploadFailureDialogListener(this))
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.show();
	}

	@Override
	public void onBackPressed()
	{
		// While uploading, back does nothing. The first press with unsaved changes clears the flag
		// and shows a dialog whose OK goes to QuitSaveDialogListener. A second press then leaves
		// normally.
		if (!this.uploading)
		{
			if (this.hasUnsavedChanges)
			{
				this.hasUnsavedChanges = false;
				new AlertDialog.Builder(this)
						.setCancelable(true)
						.setTitle(getString(R.string.recipe_upload_quit_save_title))
						.setMessage(getString(R.string.recipe_upload_quit_save_message))
						.setPositiveButton(android.R.string.ok, new QuitSaveDialogListener(this))
						.setIconAttribute(android.R.attr.alertDialogIcon)
						.show();
				return;
			}

			super.onBackPressed();
		}
	}
}
