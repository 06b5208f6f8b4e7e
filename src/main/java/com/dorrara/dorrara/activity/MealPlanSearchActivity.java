package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.ui.recipelist.ListType;
import com.dorrara.dorrara.ui.recipelist.RecipeListFragment;
import com.dorrara.dorrara.ui.recipelist.RecipeListListener;
import com.dorrara.dorrara.view.TouchFeedbackListener;

public class MealPlanSearchActivity extends BaseActivity implements RecipeListListener {
	
	private Fragment searchFragment;
	/**
	 * Passed through to every recipe list fragment so a chosen recipe goes to this day.
	 */
	private int mMealPlanDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Let the content overlay the action bar.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_meal_plan_search);
		
		// Defaults to day 0 when the extra is missing; throws if the intent has no extras.
		mMealPlanDay = getIntent().getExtras().getInt("MEAL_PLAN_DAY_KEY", 0);
		
        // Custom header, back button.
        TextView left = (TextView)findViewById(R.id.topBarLeftText);
        left.setText(getString(R.string.meal_plan_back));
        left.setOnClickListener(new View.OnClickListener() { 
        	@Override
        	public void onClick(final View v) {
        		finish();
        	}
        });

		// Custom header, title.
        TextView title = (TextView)findViewById(R.id.topBarTitle);
		title.setText(getString(R.string.meal_plan_search_title));

		// Show the default recipe list.
		Bundle parameters = new Bundle();
		parameters.putSerializable("LIST_TYPE_KEY", ListType.BY_DEFAULT);
		// Empty no-results text for the default list, unlike searches, which show a message.
		parameters.putString("NO_RECIPES_KEY", "");
		parameters.putBoolean("MEAL_PLAN_KEY", true);
		parameters.putInt("MEAL_PLAN_DAY_KEY", mMealPlanDay);
		RecipeListFragment recipeListFragment = RecipeListFragment.newInstance(parameters);
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.recipeContent, recipeListFragment)
				.commit();
		
		// Remembered so the next search can remove it before adding its own list.
		searchFragment = recipeListFragment;
		
		// Header search button
		final EditText searchEditText
				= (EditText)findViewById(R.id.searchEditText);
        searchEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the search; returning false lets the
                // keyboard handle the action as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    runSearch(searchEditText);
                }
                return false;
            }
        });

        ImageButton searchButton = (ImageButton)findViewById(R.id.searchButton);
        searchButton.setOnTouchListener(new TouchFeedbackListener());
        searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				runSearch(searchEditText);
			}
		});
	}
	
    /**
     * Shows the search results for the text of the given field.
     */
    private void runSearch(EditText searchEditText)
    {
        // Get user search input.
        String rawFilter = searchEditText.getText().toString();

        // Search only if input text is not empty.
        if (!rawFilter.isEmpty())
        {
            // Transform raw filter into a processed filter to be submitted.
            String filter = SearchActivity.formatFilter(rawFilter);

            // Show search results.
            Bundle parameters = new Bundle();
            parameters.putSerializable("LIST_TYPE_KEY", ListType.BY_SEARCH);
            parameters.putString("FILTER_KEY", filter);
            // No results text.
            parameters.putString("NO_RECIPES_KEY",
                                 this.getString(R.string.search_recipe_no_results));
            parameters.putBoolean("MEAL_PLAN_KEY", true);
            parameters.putInt("MEAL_PLAN_DAY_KEY", mMealPlanDay);
            RecipeListFragment recipeListFragment = RecipeListFragment.newInstance(parameters);

            // The previous list is removed first so only one fragment sits in recipeContent.
            getSupportFragmentManager()
                .beginTransaction()
                .remove(searchFragment)
                .commit();

            // Navigate to the next fragment.
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.recipeContent, recipeListFragment)
                .commit();

            // The new list becomes the one the next search removes.
            searchFragment = recipeListFragment;
        }
    }

	/**
	 * Create a intent used in opening this activity.
	 * 
	 * @param state The context to navigate from.
	 * @param day The meal plan day.
	 * @return The intent to open this activity.
	 */
	public static Intent newIntent(final Context state, final int day) {
		Intent searchIntent = new Intent(state, MealPlanSearchActivity.class);
		searchIntent.putExtra("MEAL_PLAN_DAY_KEY", day);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return searchIntent;
	}

	/**
	 * Closes this page when the recipe list asks for a refresh.
	 */
    @Override
    public void onRefreshRequested() {
        // A refresh request closes the page rather than reloading it.
        finish();
    }
}
