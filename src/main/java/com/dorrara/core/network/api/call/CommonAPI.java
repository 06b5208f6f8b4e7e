/*
 * Declares Retrofit endpoints for log upload, event reporting, file download, theme, preference
 * lookup and notification acknowledgement. The two POST calls return Call objects that must be
 * executed or enqueued; the rest return Observables that send nothing until subscribed. Four of
 * the six pass the access token as an Authorization header on each call.
 */
package com.dorrara.core.network.api.call;

import io.reactivex.Observable;

import com.dorrara.core.bean.setting.Setting;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * some common API
 */
public interface CommonAPI {

    @Headers("Cache-Control: max-age=120")
    @POST("/v3/logs/")
    Call<ResponseBody> log(@Header("Authorization") String accessToken, @Body RequestBody requestBody);

    @Headers("Cache-Control: max-age=120")
    @POST("/v3/events/")
    Call<ResponseBody> event(@Header("Authorization") String accessToken, @Body RequestBody requestBody);

    @Headers("IgnoreCache: ignore")
    @GET
    Observable<ResponseBody> getFile(@Url String fileUrl);

    /**
     * Unlike the others this path has no leading slash, so Retrofit resolves it relative to the
     * base URL's path rather than the host root.
     */
    @GET("v3/theme/")
    @Headers("IgnoreCache: ignore")
    Observable<ResponseBody> getTheme(@Header("Authorization") String authorization
            , @Query("partner") String partner
            , @Query("platform") String platform);

    /**
     * get preference list
     */
    @Headers("IgnoreCache: ignore")
    @GET("/v3/preferences/")
    Observable<List<Setting>> getGlobalPreferences(
            @Header("Authorization") String accessToken,
            @QueryMap HashMap<String, Object> options);

    @PATCH("/v3/appliances/notifications/{notification_id}/")
    Observable<Response<ResponseBody>> acknowledgeNotification(@Path("notification_id") int notificationId);

}
