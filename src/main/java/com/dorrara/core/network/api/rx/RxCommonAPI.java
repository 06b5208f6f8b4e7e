/*
 * Defines shared RxJava Retrofit calls for notifications, event and log uploads, file downloads,
 * version checks, tabs, preferences and theme. Fixed headers such as Cache-Control or IgnoreCache
 * go out on every request, and their effect depends on the interceptors or server that read them.
 */
package com.dorrara.core.network.api.rx;

import io.reactivex.Observable;

import com.dorrara.core.bean.setting.Setting;
import com.dorrara.core.bean.units.Tables;
import com.dorrara.core.bean.version.Version;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 公共接口
 */
public interface RxCommonAPI {

    @PATCH("/v3/appliances/notifications/{notification_id}/")
    Observable<Response<ResponseBody>> acknowledgeNotification(@Path("notification_id") int notificationId);

    @Headers("Cache-Control: max-age=120")
    @POST("/v3/events/")
    Observable<Response<ResponseBody>> event(@Body RequestBody body);

    @Streaming
    @Headers("IgnoreCache: ignore")
    @GET
    Observable<Response<ResponseBody>> getVideoFile(@Url() String path);

    @Headers("Cache-Control: max-age=120")
    @POST("/v3/logs/")
    Observable<ResponseBody> log(@Body RequestBody body);

    @GET("/v3/version/")
    Observable<Version> checkVersion(@QueryMap() Map<String, Object> queries);

    /**
     * With no leading slash, the path resolves against the base URL's path, whereas /v3/... paths
     * start at the host root.
     */
    @GET("v3/get_tabs/")
    @Headers("Cache-Control: max-age=120")
    Observable<Tables> getTables();

    @GET
    @Headers("IgnoreCache: ignore")
    Observable<ResponseBody> getFile(@Url() String path);


    /**
     * The caller supplies the whole endpoint in url, and link is added URL-encoded as the url
     * query parameter.
     */
    @GET
    Observable<Response<ResponseBody>> getShortUrl(@Url() String url, @Query("url") String link);

    @GET("/v3/preferences/")
    Observable<List<Setting>> getGlobalPreferences(@Query("platform") String platform,
                                                   @Query("uuid") String uuid);

    @GET("v3/theme/")
    Observable<ResponseBody> getTheme(@Query("partner") String partner,
                                      @Query("platform") String platform);

}
