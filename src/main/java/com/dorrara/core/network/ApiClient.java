package com.dorrara.core.network;

import android.content.Context;

import com.dorrara.core.AppState;
import com.dorrara.core.R;
import com.dorrara.core.util.DebugSettings;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one REST client: Retrofit with Gson and RxJava2 over OkHttp, on the base URL of the string
 * resource server_url (stage_server_url while DebugSettings says stage).
 */
public class ApiClient {

    private static ApiClient instance;

    private final Context context;
    private final Retrofit retrofit;

    private ApiClient(Context context) {
        this.context = context;
        String baseUrl = context.getString(DebugSettings.isStageEnabled() ? R.string.stage_server_url : R.string.server_url);
        OkHttpClient client = new OkHttpClient.Builder().build();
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
}
