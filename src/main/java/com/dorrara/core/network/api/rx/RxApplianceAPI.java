/*
 * Defines RxJava Retrofit calls under /v3/appliances/ for commands, default changes, manufacturer
 * callbacks and details. Methods typed Observable<Response<...>> emit the response for any HTTP
 * status, while those typed Observable<ResponseBody> signal onError with an HttpException on
 * non-2xx codes.
 */
package com.dorrara.core.network.api.rx;

import io.reactivex.Observable;

import com.dorrara.core.bean.Appliances.Appliances;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RxApplianceAPI {

    /**
     * Uses the same path as RxAppliances.sendCmdToAppliance; options become query parameters and
     * the body is sent as the caller built it, with its own media type.
     */
    @POST("/v3/appliances/{appliance_id}/command/")
    Observable<Response<ResponseBody>> sendApplianceCommand(@Path("appliance_id") int id,
                                                            @QueryMap Map<String, Object> options,
                                                            @Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("/v3/appliances/{appliance_id}/")
    Observable<ResponseBody> changeApplianceDefault(@Path("appliance_id") int id,
                                                    @FieldMap() Map<String, Object> options);

    /**
     * The manufacturer string is a URL-encoded path segment; Retrofit rejects null keys or values
     * in the field map.
     */
    @FormUrlEncoded
    @POST("/v3/appliances/{manufacturer}/callback/")
    Observable<ResponseBody> manufacturerCallback(@Path("manufacturer") String manufacturer,
                                                  @FieldMap() Map<String, Object> options);

    @FormUrlEncoded
    @POST("/v3/appliances/{manufacturer}/command/")
    Observable<ResponseBody> manufacturerCommand(@Path("manufacturer") String manufacturer,
                                                 @FieldMap() Map<String, Object> options);


    /**
     * Uses the same URL as RxAppliances.getApplianceDetail, wrapped in Response so status and
     * headers can be read.
     */
    @GET("/v3/appliances/{appliance_id}/")
    Observable<Response<Appliances>> getApplianceInfo(@Path("appliance_id") int applianceId,
                                                      @QueryMap() Map<String, Object> queries);
}
