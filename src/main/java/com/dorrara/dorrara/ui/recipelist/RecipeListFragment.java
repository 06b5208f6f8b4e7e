/*
 * Builds its view in code: a RecyclerView over the recipes field, with a centered TextView laid
 * over it for the empty message. onCreateView starts one request for page 1 of PAGE_SIZE recipes.
 * The answer replaces the list, each JSON entry being parsed by RecipeRepository, and showRecipes
 * redraws only if the view still exists. A tap goes from RecipeAdapter to onRecipeTapped, which
 * either adds the recipe to the meal plan as a dinner or opens the preview screen with its id.
 */
package com.dorrara.dorrara.ui.recipelist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrara.core.network.ApiClient;
import com.dorrara.dorrara.common.manager.NavigationManager;
import com.dorrara.dorrara.json.JsonHelper;
import com.dorrara.dorrara.mealplan.Meal;
import com.dorrara.dorrara.mealplan.MealPlanRepository;
import com.dorrara.dorrara.mealplan.MealType;
import com.dorrara.dorrara.model.Recipe;
import com.dorrara.dorrara.model.RecipeRepository;
import com.dorrara.dorrara.recipe.RecipeSource;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * A list of recipes of the old backend (v1/recipes/): the default ones (LIST_TYPE_KEY BY_DEFAULT)
 * or those matching FILTER_KEY (BY_SEARCH, sent as "search"); NO_RECIPES_KEY is the text shown
 * when there are none. With MEAL_PLAN_KEY a tapped recipe goes into the meal plan on day
 * MEAL_PLAN_DAY_KEY and the screen (a RecipeListListener) is told; otherwise it opens.
 */
public class RecipeListFragment extends Fragment {

    /**
     * The page size sent with the request, which always asks for page 1.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The adapter's backing list; each answer replaces it completely, and a failure empties it.
     */
    private final List<Recipe> recipes = new ArrayList<>();
    private RecipeAdapter adapter;
    private TextView emptyText;

    public static RecipeListFragment newInstance(Bundle parameters) {
        RecipeListFragment fragment = new RecipeListFragment();
        fragment.setArguments(parameters);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecipeAdapter();
        list.setAdapter(adapter);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyText = new TextView(inflater.getContext());
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setVisibility(View.GONE);
        root.addView(emptyText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadRecipes();
        return root;
    }

    private void loadRecipes() {
        // Missing arguments count as an empty Bundle, which gives the default list with no empty
        // message.
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        RequestParams params = new RequestParams();
        params.put("page", 1);
        params.put("pageSize", PAGE_SIZE);
        // Only BY_SEARCH adds "search", and a missing FILTER_KEY sends an empty string; any other
        // type, or none, sends no search parameter.
        if (arguments.getSerializable("LIST_TYPE_KEY") == ListType.BY_SEARCH) {
            params.put("search", arguments.getString("FILTER_KEY", ""));
        }
        // Read once here and captured by the response handler.
        final String noRecipes = arguments.getString("NO_RECIPES_KEY", "");
        ApiClient.getInstance().getRecipes(params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                JSONArray page = new JsonHelper(body).getDataArray();
                // Cleared before refilling, so loading again does not append duplicates.
                recipes.clear();
                for (int i = 0; i < page.length(); i++) {
                    recipes.add(RecipeRepository.INSTANCE.parseRecipe(page.optJSONObject(i), RecipeSource.SERVER));
                }
                showRecipes(noRecipes);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                // On failure the list is emptied, so the empty message shows just as it does for
                // zero results.
                recipes.clear();
                showRecipes(noRecipes);
            }
        });
    }

    private void showRecipes(String noRecipes) {
        // The answer can arrive after the view is gone; the data is still replaced, but nothing is
        // redrawn.
        if (adapter == null || getView() == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyText.setText(noRecipes);
        // Shown only when there are no recipes and a message was given; zero results with an empty
        // NO_RECIPES_KEY keep it hidden.
        emptyText.setVisibility(recipes.isEmpty() && !noRecipes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onRecipeTapped(Recipe recipe) {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        if (arguments.getBoolean("MEAL_PLAN_KEY")) {
            // Always added as DINNER on the given day, and a missing day key gives day 0.
            MealPlanRepository.INSTANCE.addMeal(arguments.getInt("MEAL_PLAN_DAY_KEY"), new Meal(MealType.DINNER, recipe));
            // The host is told only when it implements RecipeListListener.
            if (getActivity() instanceof RecipeListListener) {
                ((RecipeListListener) getActivity()).onRefreshRequested();
            }
        } else {
            // The preview screen's class is looked up by name through NavigationManager, and the
            // recipe id goes in the extra "id".
            Intent intent = new Intent(getActivity(), NavigationManager.getInstance().resolve("PreviewActivity"));
            intent.putExtra("id", recipe.getId());
            startActivity(intent);
        }
    }

    private class RecipeAdapter extends RecyclerView.Adapter<RecipeRowHolder> {

        @Override
        public RecipeRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecipeRowHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecipeRowHolder holder, int position) {
            // Captured so the click acts on the recipe this row was bound with.
            final Recipe recipe = recipes.get(position);
            holder.show(recipe, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecipeTapped(recipe);
                }
            });
        }

        @Override
        public int getItemCount() {
            return recipes.size();
        }
    }
}
