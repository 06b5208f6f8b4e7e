/*
 * POSTs a caller-built body to /v3/meals/ and emits the Response for any HTTP status.
 */
package com.dorrara.core.network.api.rx;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RxMealAPI {


    @POST("/v3/meals/")
    Observable<Response<ResponseBody>> addRecipeToMeal(@Body RequestBody body);
}
