/*
 * Sends recipe requests through the Retrofit RecipeAPI and passes each answer to the caller's
 * ResponseCallback. Every request in flight is kept in one list so that cancelAll can cancel them
 * together. enqueue adds a call before starting it, and done removes it when its response or
 * failure arrives, before the caller is told. All three lock the single shared instance.
 */
package com.dorrara.dorrara.service;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.RecipeSuggest;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.callback.ResponseCallback;
import com.dorrara.dorrara.service.api.RecipeAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Recipe requests with a callback (service.api.RecipeAPI); the session's token is added by the
 * API client. cancelAll drops the requests still running, so a closed screen hears nothing more.
 */
public class RecipeService {

    private static final RecipeService INSTANCE = new RecipeService();

    /**
     * The calls enqueued and not yet answered, guarded by the instance lock.
     */
    private final List<Call<?>> running = new ArrayList<>();

    public static RecipeService getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a new API proxy from the shared Retrofit instance for each request.
     */
    private RecipeAPI api() {
        return ApiClient.getInstance().getRetrofit().create(RecipeAPI.class);
    }

    public void getRecipe(int recipeId, ResponseCallback<Recipe> callback) {
        // Sends an empty query map, so the recipe is requested by its id alone.
        enqueue(api().getRecipe(null, recipeId, new HashMap<String, Object>()), callback);
    }

    /**
     * One page (from 1) of the recipes suggested with this one.
     */
    public void getSuggestions(int recipeId, int page, int pageSize, ResponseCallback<ListResponse<RecipeSuggest>> callback) {
        Map<String, Object> query = new HashMap<>();
        query.put("page", page);
        query.put("page_size", pageSize);
        // Sends page and page_size as query parameters alongside the recipe id.
        enqueue(api().getSuggestions(null, recipeId, query), callback);
    }

    public synchronized void cancelAll() {
        for (Call<?> call : running) {
            call.cancel();
        }
        // Clearing the list after cancelling leaves it empty for requests made afterwards.
        running.clear();
    }

    /**
     * Synchronized so that adding a call cannot interleave with cancelAll walking the list.
     */
    private synchronized <T> void enqueue(final Call<T> call, final ResponseCallback<T> callback) {
        running.add(call);
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> c, retrofit2.Response<T> response) {
                // The call is removed before the caller's callback runs, so the list holds only
                // unanswered calls.
                done(c);
                callback.onResponse(c, response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                done(c);
                callback.onFailure(c, t);
            }
        });
    }

    private synchronized void done(Call<?> call) {
        running.remove(call);
    }
}
