/*
 * Defines RxJava Retrofit calls that read a given user's data by id under /v3/users/: profile,
 * cookbooks and their recipes, own and liked recipes, followers and following, plus removing a
 * recipe from a cookbook. Every call wraps its result in Response, so HTTP errors come back as a
 * status to check rather than as onError.
 */
package com.dorrara.core.network.api.rx;

import io.reactivex.Observable;

import com.dorrara.core.bean.cookbook.CookBook;
import com.dorrara.core.bean.cookbook.CookBookDetail;
import com.dorrara.core.bean.cookbook.CookbookRecipe;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.bean.response.ObjectResponse;
import com.dorrara.core.bean.user.User;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RxUsersAPI {

    /**
     * The id is a String here while the other calls take an int userid, and the relative path
     * resolves against the base URL's path.
     */
    @GET("v3/users/{id}/")
    Observable<Response<User>> getUsersProfile(@Path("id") String id);

    @GET("/v3/users/{userid}/cookbooks/")
    Observable<Response<ListResponse<CookBook>>> getUsersCookBooks(@Path("userid") int userId,
                                                                   @QueryMap() Map<String, Object> options);

    /**
     * Three values fill the URL: user 7 and cookbook 3 give /v3/users/7/cookbooks/3/, followed by
     * the query options.
     */
    @GET("/v3/users/{userid}/cookbooks/{var}/")
    Observable<Response<ObjectResponse<CookBookDetail>>> getRecipesInCookBook(@Path("userid") int userId,
                                                                              @Path("var") int cookbookId,
                                                                              @QueryMap() Map<String, Object> queryOptions);

    /**
     * Sends the IgnoreCache header, unlike the other reads here.
     */
    @GET("/v3/users/{userid}/myrecipes/")
    @Headers("IgnoreCache: ignore")
    Observable<Response<ListResponse<CookbookRecipe>>> getMyRecipes(@Path("userid") int userId,
                                                                    @QueryMap() Map<String, Object> options);

    @GET("/v3/users/{userid}/like/")
    Observable<Response<ListResponse<CookbookRecipe>>> getLikeCookbooks(@Path("userid") int userId,
                                                                        @QueryMap() Map<String, Object> options);

    /**
     * Pages the results: page 1 with pageSize 20 adds ?page=1&page_size=20, and getFollowing takes
     * the same pair.
     */
    @GET("/v3/users/{userid}/followers/")
    Observable<Response<ListResponse<User>>> getFollowers(@Path("userid") int userId,
                                                          @Query("page") int page,
                                                          @Query("page_size") int pageSize);

    @GET("/v3/users/{userid}/following/")
    Observable<Response<ListResponse<User>>> getFollowing(@Path("userid") int userId, @Query("page") int page,
                                                          @Query("page_size") int pageSize);

    /**
     * Removes the pairing named by all three ids; RxUserAPI.deleteRecipeFromCookbook does the same
     * under v3/user/ without a userid.
     */
    @DELETE("/v3/users/{userid}/cookbooks/{cookbook_id}/recipes/{recipe_id}/")
    Observable<Response<ResponseBody>> deleteRecipeFromCoobook(@Path("userid") int userId,
                                                               @Path("cookbook_id") int cookbookId,
                                                               @Path("recipe_id") int recipeId);
}
