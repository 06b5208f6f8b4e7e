package com.dorrara.core.network;

import android.content.Context;

import com.dorrara.core.AppState;
import com.dorrara.core.R;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.util.DebugSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one REST client: Retrofit with Gson and RxJava2 over OkHttp, on the base URL of the string
 * resource server_url (stage_server_url while DebugSettings says stage). Each request carries the
 * session's token unless it names its own; a 401 refreshes the token once and repeats the request.
 */
public class ApiClient {

    /**
     * Built on first getInstance(); reset() drops it.
     */
    private static ApiClient instance;

    private final Context context;
    private final Retrofit retrofit;
    private final String baseUrl;
    private AsyncHttpClient legacyClient;
    /**
     * A concurrent map, so it can be touched from more than one thread.
     */
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * The base URL is chosen once here; a later switch in DebugSettings needs reset().
     */
    private ApiClient(Context context) {
        this.context = context;
        baseUrl = context.getString(DebugSettings.isStageEnabled() ? R.string.stage_server_url : R.string.server_url);
        // An application interceptor, so it may call proceed a second time to retry after a
        // refresh.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SessionInterceptor()).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(AppState.getInstance().context);
        }
        return instance;
    }

    /**
     * Drops the client, so the next getInstance() builds one on the server DebugSettings picks
     * then.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Answers kept by key for screens that reopen them (e.g. "article/<id>"); a screen that changes
     * the thing removes its key.
     */
    public Map<String, Object> getCache() {
        return cache;
    }

    public String getClientId() {
        return context.getString(R.string.authorization_id);
    }

    public String getClientSecret() {
        return context.getString(R.string.authorization_secret);
    }

    /**
     * The old screens' client (loopj): the same base URL and session token as Retrofit, with the
     * old backend's v1/ paths. Answers come back on the thread that made the handler.
     */
    private synchronized AsyncHttpClient legacy() {
        // Synchronized because every call rewrites the shared client's headers.
        if (legacyClient == null) {
            legacyClient = new AsyncHttpClient();
        }
        // The header is replaced on every call, so the client always sends the current token and
        // none once the token is empty.
        legacyClient.removeHeader("Authorization");
        String token = UserSession.getToken().getToken();
        if (!token.isEmpty()) {
            legacyClient.addHeader("Authorization", token);
        }
        return legacyClient;
    }

    /**
     * Retrofit requires a base URL ending in "/", so "v1/recipes/" becomes base + "v1/recipes/".
     */
    private String legacyUrl(String path) {
        return baseUrl + path;
    }

    /** The feed's current day number. */
    public void getFeedDates(RequestParams params, ResponseHandlerInterface handler) {
        legacy().get(legacyUrl("v1/feed/dates/"), params, handler);
    }

    /** One page of the recipe feed (category, page). */
    public void getRecipes(RequestParams params, ResponseHandlerInterface handler) {
        legacy().get(legacyUrl("v1/recipes/"), params, handler);
    }

    /** One recipe with its details. */
    public void getRecipe(int recipeId, ResponseHandlerInterface handler) {
        legacy().get(legacyUrl("v1/recipes/" + recipeId + "/"), handler);
    }

    public void submitReview(RequestParams params, ResponseHandlerInterface handler) {
        legacy().post(legacyUrl("v1/reviews/"), params, handler);
    }

    public void getFollowStatus(RequestParams params, ResponseHandlerInterface handler) {
        legacy().get(legacyUrl("v1/follow_status/"), params, handler);
    }

    /** Follows (follow=1) or unfollows (follow=0) userID as userID2. */
    public void setFollowStatus(RequestParams params, ResponseHandlerInterface handler) {
        legacy().post(legacyUrl("v1/follow_status/"), params, handler);
    }

    public void postCookedPhoto(RequestParams params, ResponseHandlerInterface handler) {
        legacy().post(legacyUrl("v1/cooked_photos/"), params, handler);
    }

    public void uploadRecipePhoto(RequestParams params, ResponseHandlerInterface handler) {
        legacy().post(legacyUrl("v1/recipe_photos/"), params, handler);
    }

    public void uploadStepPhoto(RequestParams params, ResponseHandlerInterface handler) {
        legacy().post(legacyUrl("v1/step_photos/"), params, handler);
    }

    /** Saves (isSave=1) or publishes (isSave=0) a user recipe sent as XML. */
    public void uploadRecipe(RequestParams params, ResponseHandlerInterface handler) {
        legacy().post(legacyUrl("v1/user_recipes/"), params, handler);
    }

    public void getNotifications(RequestParams params, ResponseHandlerInterface handler) {
        legacy().get(legacyUrl("v1/notifications/"), params, handler);
    }

    public void markNotificationOpened(RequestParams params, ResponseHandlerInterface handler) {
        legacy().post(legacyUrl("v1/notifications/opened/"), params, handler);
    }

    /** One page of the questions asked on a recipe step. */
    public void getQuestions(RequestParams params, ResponseHandlerInterface handler) {
        legacy().get(legacyUrl("v1/questions/"), params, handler);
    }

    public void postQuestion(RequestParams params, ResponseHandlerInterface handler) {
        legacy().post(legacyUrl("v1/questions/"), params, handler);
    }

    /** Where the old backend streams a wiki video. */
    public String getVideoUrl(String videoId) {
        // "abc" gives base + "v1/videos/abc.mp4".
        return legacyUrl("v1/videos/" + videoId + ".mp4");
    }

    private class SessionInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // "IgnoreCache" only marks a request for the cache; the server never sees it.
            Request request = chain.request().newBuilder().removeHeader("IgnoreCache").build();
            String token = UserSession.getToken().getToken();
            // A request naming its own token, or made without a session token, goes out unchanged
            // and is never refreshed.
            if (request.header("Authorization") != null || token.isEmpty()) {
                return chain.proceed(request);
            }
            Response response = chain.proceed(request.newBuilder().header("Authorization", token).build());
            // Only a 401 triggers a refresh, and never for the token endpoint itself; the refresh
            // call passes through here too, so this stops it refreshing itself.
            if (response.code() != 401 || request.url().encodedPath().endsWith("o/token/")) {
                return response;
            }
            String refreshToken = UserSession.getToken().refresh_token;
            try {
                // Runs on this call's thread and blocks until the new token is in.
                LoginResponse fresh = retrofit.create(RxUserAPI.class)
                        .loginWithRefreshToken("refresh_token", refreshToken, getClientId(), getClientSecret()).blockingFirst();
                // Stored so later requests carry the new token.
                UserSession.saveLogin(fresh);
                // The 401 is closed before the retry so its connection is released.
                response.close();
                // Retried once; whatever this answers is returned, with no second refresh.
                return chain.proceed(request.newBuilder().header("Authorization", fresh.getToken()).build());
            } catch (RuntimeException e) {
                // blockingFirst rethrows a failed refresh as a RuntimeException; the caller then
                // gets the original 401.
                return response;
            }
        }
    }
}
