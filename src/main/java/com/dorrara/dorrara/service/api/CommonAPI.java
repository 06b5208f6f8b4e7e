/*
 * Retrofit declarations for posting events and logs to fixed server paths and for GET requests to
 * caller-given addresses; each returns an unexecuted Call that the caller must run.
 */
package com.dorrara.dorrara.service.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CommonAPI {

    @POST("/v3/events/")
    @Headers("Cache-Control: max-age=120")
    Call<ResponseBody> event(@Header("Authorization") String userToken,
            @Body RequestBody body);

    @GET
    @Headers("IgnoreCache: ignore")
    Call<ResponseBody> getShortUrl(@Header("Authorization") String userToken,
            @Url String url, @Query("url") String longUrl);

    @GET
    @Headers("IgnoreCache: ignore")
    Call<ResponseBody> getFile(@Url String url);

    @POST("/v3/logs/")
    @Headers("Cache-Control: max-age=120")
    Call<ResponseBody> log(@Header("Authorization") String userToken,
            @Body RequestBody body);
}
