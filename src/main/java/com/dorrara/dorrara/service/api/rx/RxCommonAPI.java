/*
 * RxJava forms of event posting, each emitting the whole Retrofit Response, whose status the
 * caller can read; the second sends to a caller-given base address with an api_key query
 * parameter.
 */
package com.dorrara.dorrara.service.api.rx;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RxCommonAPI {

    @POST("v3/events/new/")
    Observable<Response<ResponseBody>> sendEventToServer(@Body RequestBody body);

    @POST
    Observable<Response<ResponseBody>> sendEventToIterable(@Url String base,
            @Query("api_key") String api, @Body RequestBody body);
}
