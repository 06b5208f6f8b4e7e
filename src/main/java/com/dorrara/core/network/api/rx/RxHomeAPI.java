/*
 * Holds two RxJava Retrofit calls; getUpdateInfo hits the same /v3/version/ path as
 * RxCommonAPI.checkVersion, but with an explicit Authorization header and an unparsed body.
 */
package com.dorrara.core.network.api.rx;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public interface RxHomeAPI {

    @GET("/v3/version/")
    Observable<Response<ResponseBody>> getUpdateInfo(@Header("Authorization") String authorization);

    @GET("/v3/homefilter/")
    Observable<ResponseBody> getHomeFilter(@QueryMap() Map<String, Object> queries);
}
