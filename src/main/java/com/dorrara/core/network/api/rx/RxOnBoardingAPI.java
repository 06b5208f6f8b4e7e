/*
 * Sends one GET whose fixed query type=check is written into the path, so every request carries
 * it.
 */
package com.dorrara.core.network.api.rx;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;

/**
 * bootScreen 接口
 */

public interface RxOnBoardingAPI {

    @GET("/v3/onboarding/?type=check")
    Observable<Response<ResponseBody>> getOnBoardingCheck();
}
