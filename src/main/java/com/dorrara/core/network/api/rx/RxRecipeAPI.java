/*
 * Defines RxJava Retrofit calls for a recipe and its suggestions, likes, comments and user photos,
 * each keyed by the recipe id in the path. List calls page with page and page_size query
 * parameters, so page 2 with pageSize 20 adds ?page=2&page_size=20. Photo calls name a photo by a
 * single photo_id-photo_type segment.
 */
package com.dorrara.core.network.api.rx;

import io.reactivex.Observable;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.RecipeSuggest;
import com.dorrara.core.bean.recipe.UserComment;
import com.dorrara.core.bean.recipe.UserPhoto;
import com.dorrara.core.bean.response.ListResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RxRecipeAPI {


    /**
     * Uses the same URL as getRecipe; the Response wrapper lets callers see status and headers,
     * while getRecipe emits only the parsed Recipe and signals onError on non-2xx codes.
     */
    @GET("v3/recipes/{id}/")
    Observable<Response<Recipe>> getRecipeNoCache(@Path("id") int recipeId, @QueryMap Map<String, Object> queries);

    @GET("v3/recipes/{id}/")
    Observable<Recipe> getRecipe(@Path("id") int recipeId, @QueryMap Map<String, Object> queries);

    @GET("/v3/recipes/{id}/suggestions/")
    Observable<ListResponse<RecipeSuggest>> getSuggestions(@Path("id") int recipeId, @QueryMap Map<String, Object> queries);

    /**
     * Liking is a POST and deleteRecipeLike is a DELETE on this same like/ path.
     */
    @POST("v3/recipes/{id}/like/")
    Observable<Response<ResponseBody>> recipeLike(@Path("id") int id);

    @GET("/v3/recipes/{id}/comments/")
    Observable<ListResponse<UserComment>> getRecipesComment(@Path("id") int recipeId, @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Two path values fill the URL, so recipe 5 and comment 9 give /v3/recipes/5/comments/9/flag/.
     */
    @POST("/v3/recipes/{id}/comments/{comment_id}/flag/")
    Observable<Response<ResponseBody>> reportComments(@Path("id") int recipeId, @Path("comment_id") int commentId);

    @DELETE("/v3/recipes/{recipe_id}/comments/{comment_id}/")
    Observable<Response<ResponseBody>> deleteComment(@Path("recipe_id") int recipeId,
                                                     @Path("comment_id") int commentId);

    /**
     * The multipart parts go out in list order exactly as the caller built them, and the reply is
     * parsed as a UserComment.
     */
    @Multipart
    @POST("/v3/recipes/{id}/comments/")
    Observable<UserComment> sendComments(@Path("id") int recipeId, @Part List<MultipartBody.Part> params);

    @DELETE("v3/recipes/{id}/like/")
    Observable<Response<ResponseBody>> deleteRecipeLike(@Path("id") int recipeId);

    @GET("/v3/recipes/{id}/photos/")
    Observable<ListResponse<UserPhoto>> getAllUserPhotos(@Path("id") int recipeId, @Query("page") int page,
                                                         @Query("page_size") int pageSize);

    /**
     * Both values share one segment joined by a hyphen: recipe 12, photo 34 and type t give
     * /v3/recipes/12/photos/34-t/, with the type string URL-encoded.
     */
    @DELETE("/v3/recipes/{id}/photos/{photo_id}-{photo_type}/")
    Observable<Response<ResponseBody>> deleteUserPhoto(@Path("id") int recipeId, @Path("photo_id") int photoId,
                                                       @Path("photo_type") String photoType);


    /**
     * likeUserPhoto and unlikeUserPhoto use the same URL and differ only in POST versus DELETE.
     */
    @POST("/v3/recipes/{id}/photos/{photo_id}-{photo_type}/like/")
    Observable<Response<ResponseBody>> likeUserPhoto(@Path("id") int recipeId,
                                                     @Path("photo_id") int photoId,
                                                     @Path("photo_type") String photoType);

    @DELETE("/v3/recipes/{id}/photos/{photo_id}-{photo_type}/like/")
    Observable<Response<ResponseBody>> unlikeUserPhoto(@Path("id") int recipeId,
                                                       @Path("photo_id") int photoId,
                                                       @Path("photo_type") String photoType);

    @POST("/v3/recipes/{id}/photos/{photo_id}-{photo_type}/flag/")
    Observable<Response<ResponseBody>> reportPhoto(@Path("id") int recipeId,
                                                   @Path("photo_id") int photoId,
                                                   @Path("photo_type") String photoType);


    /**
     * Uses the same multipart scheme as sendComments, and the reply is parsed as a UserPhoto.
     */
    @Multipart
    @POST("/v3/recipes/{id}/cooked/")
    Observable<UserPhoto> uploadRecipeCooked(@Path("id") int recipeId,
                                             @Part List<MultipartBody.Part> params);
}
