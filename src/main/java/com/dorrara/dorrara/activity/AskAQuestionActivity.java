/*
 * Shows the question thread for one recipe step, with the recipe's image as background.
 * `newIntent` packs the step guid, recipe id and a downloaded flag as extras. `loadExtras` reads
 * them back into fields, and `setUpViews` builds the question list and text input from those
 * fields. The background is drawn at once if the recipe is already downloaded, or else after
 * `RecipeLoadedCallback` reports the load. `onNewIntent` repeats the same read-then-build path, so
 * a reused instance shows the newest step.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.R;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.model.Recipe;
import com.dorrara.dorrara.model.RecipeRepository;

@SuppressWarnings("deprecation")
public class AskAQuestionActivity extends BaseActivity {

	/**
	 * These three fields are written only by `loadExtras` and must be set before `setUpViews`
	 * runs.
	 */
	String stepGuid;
	int recipeId;
	boolean recipeDownloaded;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
	    // Must precede `setContentView` further down, since window features cannot be requested
	    // after content is set.
	    this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setHomeButtonEnabled(true);
	    actionBar.setDisplayShowTitleEnabled(true);
	    // A transparent icon and background leave only the title visible over the content.
	    actionBar.setIcon(R.color.transparent);
	    actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
	    actionBar.setTitle(R.string.ask_a_question_cancel);

	    setContentView(R.layout.activity_ask_a_question);
	    
	    // Must run before `setUpViews`, which reads the fields set here.
	    loadExtras(this.getIntent());

	    this.setUpViews();
	}

	@Override
	protected void onNewIntent (Intent intent)
	{
	    super.onNewIntent(intent);
	    loadExtras(intent);
	    this.setUpViews();
	}
	
	/**
	 * Keys must match those written in `newIntent`. A missing `recipeDownloaded` defaults to
	 * `false`, so the recipe is loaded from the repository.
	 */
	private void loadExtras(Intent intent)
	{
	    Bundle extra = intent.getExtras();
	    this.stepGuid = extra.getString("stepGuid");
	    this.recipeId = extra.getInt("recipeID");
	    this.recipeDownloaded = extra.getBoolean("recipeDownloaded",false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	private void setUpViews()
	{
	    // `true` means the repository already holds the recipe, so `loadBackground` can read it
	    // right away.
	    if (this.recipeDownloaded == true)
	    {
	        this.loadBackground();
	    }
	    else
	    {
	        // Load the recipe and load the background when ready.
	        RecipeRepository.INSTANCE.loadRecipe(this.recipeId, new RecipeLoadedCallback(this));
	    }

	    final QuestionAdapter adapter = new QuestionAdapter(this, 5);
	    ListView listView = (ListView)findViewById(R.id.questionListView);
	    listView.setAdapter(adapter);
	    // The scroll listener and the editor listener below both work on the same adapter
	    // instance.
	    listView.setOnScrollListener(new QuestionScrollListener(this, adapter));

		// Ask a question/Chef respond.
		final EditText questionEditText = (EditText)findViewById(R.id.askAQuestionEditText);
		questionEditText.setOnEditorActionListener(
				new QuestionEditorActionListener(this, questionEditText, adapter));
	}

	/**
	 * Loads the background image.
	 */
	final void loadBackground()
	{
		// Expects the recipe to be in the repository; it is only called when the downloaded flag
		// is set or after the load callback.
		Recipe recipe = RecipeRepository.INSTANCE.getRecipe(this.recipeId);
		ImageView backgroundImageView = (ImageView)findViewById(R.id.askAQuestionBackground);
		recipe.loadImage(backgroundImageView, false, true);
		backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	/**
	 * If the user is the chef, send "ChefRespond" event.
	 */
	final void sendChefRespondEvent()
	{
	    Recipe recipe = RecipeRepository.INSTANCE.getRecipe(this.recipeId);

	    // If current user is the chef, send "ChefRespond" event.
	    if (UserSession.getUserId() == recipe.getAuthorId())
	    {
	        Analytics.getInstance().trackEvent("ChefRespond");
	    }
	}
	
	/**
	 * Creates an Intent to AskAQuestionActivity.
	 *
	 * @param context The context to navigate from.
	 * @param stepGuid The step guid.
	 * @param recipeId The recipe id.
	 * @param recipeDownloaded Whether this recipe has been downloaded.
	 * @return An intent to AskAQuestionActivity.
	 */
	public static Intent newIntent(Context context,
								   String stepGuid,
								   int recipeId,
								   boolean recipeDownloaded) {
		Intent intent = new Intent(context, AskAQuestionActivity.class);

		intent.putExtra("stepGuid", stepGuid);
		intent.putExtra("recipeID", recipeId);
		intent.putExtra("recipeDownloaded", recipeDownloaded);
		// With `SINGLE_TOP`, a running instance at the top receives `onNewIntent`, which re-reads
		// these extras and rebuilds the views.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
}
