/*
 * Defines the RxJava Retrofit calls under v3/user/ and o/token/: token requests, registration,
 * profile and photo, cookbooks, newsfeed, device token, preferences, appliance connections,
 * purchases and following. The token calls all post to o/token/ and vary only in how credentials
 * travel: form fields, multipart parts, an Authorization header or query parameters. Calls
 * returning Observable<Response<...>> emit any HTTP status for the caller to check, while bare
 * types signal onError on non-2xx codes.
 */
package com.dorrara.core.network.api.rx;

import io.reactivex.Observable;

import com.dorrara.core.bean.Appliances.Appliances;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.bean.cookbook.CookBook;
import com.dorrara.core.bean.cookbook.CookBookDetail;
import com.dorrara.core.bean.notification.Newsfeed;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.bean.response.ObjectResponse;
import com.dorrara.core.bean.user.PhotoResponse;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.bean.user.UserPreference;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RxUserAPI {

    /**
     * Credentials go in a form body with no Authorization header, and the email argument is sent
     * under the field name username.
     */
    @FormUrlEncoded
    @POST("o/token/")
    Observable<LoginResponse> login(@Field("username") String email, @Field("password") String password, @Field("partner") String partner, @Field("grant_type") String grantType);


    /**
     * In this overload the caller builds the multipart parts, so field names and order come from
     * the caller; the Authorization value is sent verbatim.
     */
    @Multipart
    @POST("o/token/")
    Observable<LoginResponse> login(@Header("Authorization") String authorization,
                                    @Part List<MultipartBody.Part> params);

    /**
     * Sends the same form fields as the first overload plus an Authorization header; Java picks
     * the overload by argument count and types.
     */
    @FormUrlEncoded
    @POST("o/token/")
    Observable<LoginResponse> login(@Header("Authorization") String authorization,
                                    @Field("username") String email,
                                    @Field("password") String password,
                                    @Field("partner") String partner,
                                    @Field("grant_type") String grantType);

    /**
     * Sends the same fields as UserAPI.loginWithRefreshToken, but returns an Observable that sends
     * the request only when subscribed.
     */
    @FormUrlEncoded
    @POST("o/token/")
    Observable<LoginResponse>
    loginWithRefreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken,
                          @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    /**
     * Sends caller-built multipart parts with an explicit Authorization header, and leaves the raw
     * body for the caller to read.
     */
    @Multipart
    @POST("/v3/registration/")
    Observable<Response<ResponseBody>> registration(@Header("Authorization") String authorization,
                                                    @Part List<MultipartBody.Part> params);

    /**
     * The part name embeds quotes so the file part's Content-Disposition carries filename
     * image.png next to the name file; the String part is serialized by the configured converter.
     */
    @Multipart
    @POST("v3/user/photo/")
    Observable<Response<PhotoResponse>> updatePhoto(@Part("fileName") String filename,
                                                    @Part("file\"; filename=\"image.png") RequestBody file);

    /**
     * In this form-encoded variant, grant_type and partner go in the request body.
     */
    @FormUrlEncoded
    @POST("o/token/")
    Observable<LoginResponse>
    loginWithoutUser(@Header("Authorization") String authorization,
                     @Field("grant_type") String grantType,
                     @Field("partner") String partner);

    @Deprecated
    @POST("o/token/")
    Observable<LoginResponse>
    loginWithoutUser(@Header("Authorization") String authorization,
                     @QueryMap() Map<String, Object> bodyMap);

    //==============================UserCookbook==============================

    @GET("v3/user/cookbooks/")
    Observable<ListResponse<CookBook>> getCookBooks(@QueryMap() Map<String, Object> options);

    //==============================UserRecipe==============================


    @PUT("/v3/user/cookbooks/{cookbook_id}/recipes/{recipe_id}/")
    Observable<Response<ResponseBody>> addRecipeToCookbook(@Path("cookbook_id") int cookbookID,
                                                           @Path("recipe_id") int recipeID);

    /**
     * Uses the same path as addRecipeToCookbook; PUT adds the pairing and DELETE removes it.
     */
    @DELETE("/v3/user/cookbooks/{cookbook_id}/recipes/{recipe_id}/")
    Observable<Response<ResponseBody>> deleteRecipeFromCookbook(@Path("cookbook_id") int cookbookID,
                                                                @Path("recipe_id") int recipeID);


    /**
     * Unlike its neighbors, this call takes the ids as Strings and the Authorization header as a
     * parameter, and the caller reads the answer from the raw Response.
     */
    @GET("/v3/user/cookbooks/{cookbook_id}/recipes/{recipe_id}/")
    Observable<Response<ResponseBody>> checkRecipeInCookbook(@Header("Authorization") String authorization,
                                                             @Path("cookbook_id") String cookbookID,
                                                             @Path("recipe_id") String recipeID);

    /**
     * Creates a cookbook by POSTing to the collection path; updateCookbook and deleteCookbook then
     * address one cookbook by its int id.
     */
    @POST("/v3/user/cookbooks/")
    Observable<Response<ResponseBody>> createCookBook(@Body RequestBody params);

    @PUT("v3/user/cookbooks/{var}/")
    Observable<Response<ResponseBody>> updateCookbook(@Path("var") int cookbookID,
                                                      @Body RequestBody params);

    @DELETE("v3/user/cookbooks/{var}/")
    Observable<Response<ResponseBody>> deleteCookbook(@Path("var") int cookbookID);

    /**
     * The name is a path segment that Retrofit URL-encodes, so My Book becomes
     * v3/user/cookbooks/My%20Book/.
     */
    @POST("v3/user/cookbooks/{var}/")
    Observable<Response<ResponseBody>> newCookbook(@Path("var") String name, @Body RequestBody params);

    /**
     * Reads the same kind of resource as RxUsersAPI.getRecipesInCookBook, but under v3/user/
     * rather than v3/users/{userid}/.
     */
    @GET("/v3/user/cookbooks/{cookbook_id}/")
    Observable<Response<ObjectResponse<CookBookDetail>>> getRecipesInCookBook(@Path("cookbook_id") int cookbookID,
                                                                              @QueryMap() Map<String, Object> queryOptions);

    //==============================Update User==============================

    @PUT("v3/user/password/")
    Observable<Response<ResponseBody>> changePwd(@Body RequestBody params);

    /**
     * Posts to v3/user/, the same resource that updateUserDeviceToken also posts a body to.
     */
    @POST("v3/user/")
    Observable<Response<ResponseBody>> updateUser(@Body RequestBody params);

    /**
     * The partner goes in the query string; the reply is parsed as a User, and non-2xx codes
     * arrive as onError.
     */
    @GET("v3/user/")
    Observable<User> getUserDetail(@Query("partner") String partner);

    /**
     * The signed-in user's newsfeed, a page at a time (page, page_size).
     */
    @GET("v3/user/newsfeeds/")
    Observable<Response<ListResponse<Newsfeed>>> getNewsfeeds(@QueryMap() Map<String, Object> options);

    //==============================Device Token==============================


    @POST("/v3/user/")
    Observable<Response<ResponseBody>> updateUserDeviceToken(@Body RequestBody json);

    //==============================Preferences==============================


    @GET("/v3/user/preferences/")
    Observable<UserPreference> getPreferences();

    /**
     * Preferences are read with GET and written with POST on this same path.
     */
    @POST("/v3/user/preferences/")
    Observable<Response<ResponseBody>> updatePreferences(@Body RequestBody params);

    //==============================Appliance Connections==============================

    @GET("/v3/user/appliance_connections/{partner}/")
    Observable<List<Appliances>> getApplianceConnections(@Path("partner") String partner, @QueryMap() Map<String, Object> options);

    @GET("/v3/user/appliance_connections/")
    Observable<List<Appliances>> getApplianceConnections();

    /**
     * Deletes the partner's connections; the options go in the query string.
     */
    @DELETE("/v3/user/appliance_connections/{partner}/")
    Observable<List<Appliances>> deleteApplianceConnections(@Path("partner") String partner, @QueryMap() Map<String, Object> options);

    /**
     * This overload sends no partner segment, targeting the collection path, and parses the reply
     * as a list of Appliances.
     */
    @DELETE("/v3/user/appliance_connections/")
    Observable<List<Appliances>> deleteApplianceConnections();

    /**
     * Uses the same path as RxAppliances.getAllAppliances, parsed here as List<Appliances> instead
     * of a raw body.
     */
    @GET("/v3/user/appliances/")
    Observable<List<Appliances>> getAppliances(@QueryMap() Map<String, Object> options);


    /***
     *  in app purchase
     *
     */
    @POST("/v3/user/transactions/")
    Observable<Response<ResponseBody>> verifyPurchaseToken(@Body RequestBody json);


    /**
     * follow (关注)
     */
    @PUT("/v3/user/following/{var}/")
    Observable<Response<ResponseBody>> following(@Path("var") String followingStr);

    /**
     * cancel follow(取消关注)
     */
    @DELETE("/v3/user/following/{var}/")
    Observable<Response<ResponseBody>> deleteFollow(@Path("var") String followingStr);

}
