/*
 * Keeps the feed's recipes in memory and grows them by one page per loadMore, which
 * FeedScrollListener calls as the list nears its end. Each page's JSON items are turned into
 * Recipe objects by RecipeRepository, marked as coming from the server. A category switch resets
 * the paging state and starts over, and each request remembers the category it was made for, so
 * answers that arrive after a switch are dropped. MainActivity reads rows through getRecipe to
 * keep the date header on the top recipe's day.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrara.core.network.ApiClient;
import com.dorrara.dorrara.json.JsonHelper;
import com.dorrara.dorrara.model.Recipe;
import com.dorrara.dorrara.model.RecipeRepository;
import com.dorrara.dorrara.recipe.RecipeSource;
import com.dorrara.dorrara.ui.recipelist.RecipeRowHolder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The home feed of the old backend (v1/recipes/), a page at a time, for one category ("" is
 * all). A row shows the recipe's photo, title and author; tapping it opens the recipe.
 */
class RecipeFeedAdapter extends RecyclerView.Adapter<RecipeRowHolder> {

    /**
     * Used both as the request's page size and as the short-page test that ends the feed.
     */
    static final int PAGE_SIZE = 10;

    private final MainActivity activity;
    private final List<Recipe> recipes = new ArrayList<>();
    /**
     * Starts as "", so a first setCategory("") changes nothing and the first page has to come from
     * a loadMore call.
     */
    private String category = "";
    private int nextPage = 1;
    private boolean loading;
    private boolean reachedEnd;

    RecipeFeedAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /** Shows the feed of another category from its first page; the same category changes nothing. */
    void setCategory(String category) {
        if (this.category.equals(category)) {
            return;
        }
        this.category = category;
        recipes.clear();
        // Rows are cleared and announced before reloading, so the view holds no positions past the
        // emptied list.
        notifyDataSetChanged();
        nextPage = 1;
        reachedEnd = false;
        // Clearing loading lets the new category's request go out even while one for the old
        // category is still pending; that old answer is then ignored by the category check.
        loading = false;
        loadMore();
    }

    /** Loads the next page, unless one is loading or the feed has ended. */
    void loadMore() {
        if (loading || reachedEnd) {
            return;
        }
        loading = true;
        // The category is captured now so the callback can tell whether the feed moved on before
        // the answer came.
        final String requested = category;
        RequestParams params = new RequestParams();
        params.put("category", category);
        params.put("page", nextPage);
        params.put("pageSize", PAGE_SIZE);
        ApiClient.getInstance().getRecipes(params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                // A stale answer returns without touching loading, which now belongs to the newer
                // category's request.
                if (!requested.equals(category)) {
                    return;
                }
                loading = false;
                JSONArray page = new JsonHelper(body).getDataArray();
                // The start index is taken before adding, so the insert notice covers only the new
                // rows: with 10 rows and a page of 4, positions 10 to 13.
                int start = recipes.size();
                for (int i = 0; i < page.length(); i++) {
                    recipes.add(RecipeRepository.INSTANCE.parseRecipe(page.optJSONObject(i), RecipeSource.SERVER));
                }
                // A page shorter than PAGE_SIZE ends the feed, so further scrolling sends no
                // requests until the category changes.
                reachedEnd = page.length() < PAGE_SIZE;
                nextPage++;
                notifyItemRangeInserted(start, page.length());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                // Only a failure for the current category frees loading; nextPage is unchanged, so
                // the next call retries the same page.
                if (requested.equals(category)) {
                    loading = false;
                }
            }
        });
    }

    Recipe getRecipe(int position) {
        return recipes.get(position);
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    @Override
    public RecipeRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecipeRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecipeRowHolder holder, int position) {
        final Recipe recipe = recipes.get(position);
        // The click listener is made on each bind and captures the recipe at this position, so a
        // recycled row opens the recipe it shows now.
        holder.show(recipe, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(PreviewActivity.createIntent(activity, recipe.getId()));
            }
        });
    }
}
