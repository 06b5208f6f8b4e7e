package com.dorrara.core.network.api.rx;

import com.dorrara.core.network.ApiClient;

/**
 * Builds a Retrofit service for one of the Rx*API interfaces on the shared ApiClient.
 */
public class RetrofitServiceFactory {

    public static <T> T create(Class<T> service) {
        // Each call makes a new service proxy on the one shared Retrofit instance.
        return ApiClient.getInstance().getRetrofit().create(service);
    }
}
