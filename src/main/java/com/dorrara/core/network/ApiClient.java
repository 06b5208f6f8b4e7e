package com.dorrara.core.network;

import android.content.Context;

import com.dorrara.core.AppState;
import com.dorrara.core.R;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.util.DebugSettings;

import java.io.IOException;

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

    private static ApiClient instance;

    private final Context context;
    private final Retrofit retrofit;

    private ApiClient(Context context) {
        this.context = context;
        String baseUrl = context.getString(DebugSettings.isStageEnabled() ? R.string.stage_server_url : R.string.server_url);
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

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public String getClientId() {
        return context.getString(R.string.authorization_id);
    }

    public String getClientSecret() {
        return context.getString(R.string.authorization_secret);
    }

    private class SessionInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // "IgnoreCache" only marks a request for the cache; the server never sees it.
            Request request = chain.request().newBuilder().removeHeader("IgnoreCache").build();
            String token = UserSession.getToken().getToken();
            if (request.header("Authorization") != null || token.isEmpty()) {
                return chain.proceed(request);
            }
            Response response = chain.proceed(request.newBuilder().header("Authorization", token).build());
            if (response.code() != 401 || request.url().encodedPath().endsWith("o/token/")) {
                return response;
            }
            String refreshToken = UserSession.getToken().refresh_token;
            try {
                LoginResponse fresh = retrofit.create(RxUserAPI.class)
                        .loginWithRefreshToken("refresh_token", refreshToken, getClientId(), getClientSecret()).blockingFirst();
                UserSession.saveLogin(fresh);
                response.close();
                return chain.proceed(request.newBuilder().header("Authorization", fresh.getToken()).build());
            } catch (RuntimeException e) {
                return response;
            }
        }
    }
}
