/*
 * Retrofit declarations for reading one recipe by id, with or without the IgnoreCache header, and
 * for its suggestion list; the query map adds any extra query parameters to each request.
 */
package com.dorrara.dorrara.service.api;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.RecipeSuggest;
import com.dorrara.core.bean.response.ListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RecipeAPI {

    @GET("v3/recipes/{id}/")
    Call<Recipe> getRecipe(@Header("Authorization") String userToken, @Path("id") int id,
            @QueryMap Map<String, Object> query);

    @GET("v3/recipes/{id}/")
    @Headers("IgnoreCache: ignore")
    Call<Recipe> getRecipeNoCache(@Header("Authorization") String userToken, @Path("id") int id,
            @QueryMap Map<String, Object> query);

    /**
     * The leading slash resolves this path from the host root, while the recipe paths above
     * resolve relative to the base URL's path.
     */
    @GET("/v3/recipes/{id}/suggestions/")
    Call<ListResponse<RecipeSuggest>> getSuggestions(@Header("Authorization") String userToken,
            @Path("id") int id, @QueryMap Map<String, Object> query);
}
