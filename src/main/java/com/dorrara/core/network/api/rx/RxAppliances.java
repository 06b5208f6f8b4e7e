/*
 * Defines RxJava Retrofit calls for one appliance and for the user's appliance list; three of the
 * four reuse paths also declared in RxApplianceAPI and differ only in how the result is typed.
 */
package com.dorrara.core.network.api.rx;

import io.reactivex.Observable;

import com.dorrara.core.bean.appliance.ApplianceDetail;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 智能家电相关网络请求
 */
public interface RxAppliances {

    /**
     * This is a POST with no body parameter, so only the id in the path identifies the change.
     */
    @POST("/v3/appliances/{appliance_id}/")
    Observable<Response<ResponseBody>> setDefaultAppliance(@Path("appliance_id") int applianceID);

    @GET("/v3/appliances/{appliance_id}/")
    Observable<ApplianceDetail> getApplianceDetail(@Path("appliance_id") int applianceId,
                                                   @QueryMap() Map<String, Object> queryParams);

    /**
     * Returns a raw body that the caller parses; RxUserAPI.getAppliances gets the same path parsed
     * as List<Appliances>.
     */
    @GET("/v3/user/appliances/")
    Observable<Response<ResponseBody>> getAllAppliances(@QueryMap() Map<String, Object> queryParams);

    @POST("/v3/appliances/{appliance_id}/command/")
    Observable<Response<ResponseBody>> sendCmdToAppliance(@Path("appliance_id") int applianceID,
                                                          @QueryMap() Map<String, Object> queryParams,
                                                          @Body RequestBody json);
}
