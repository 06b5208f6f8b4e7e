package com.dorrara.core.network.callback;

import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A retrofit2 Callback for the app's services: every answer goes to onResponse, a 2xx answer then
 * to onSuccess, everything else to onFailure. Subclasses override the ones they need (calling
 * super).
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // Runs for every answer, before onSuccess or onFailure. The body is null for a non-2xx
        // answer.
        onResponse(response.body(), response);
        if (response.isSuccessful()) {
            onSuccess(response.body(), response);
        } else {
            // A non-2xx answer is wrapped in an HttpException, so onFailure sees one kind of
            // failure.
            onFailure(new retrofit2.HttpException(response));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        // A cancelled call ends silently, with no log and no onFailure.
        if (!call.isCanceled()) {
            onFailure(t);
        }
    }

    public void onResponse(T data, Response<T> response) {
    }

    public void onSuccess(T data, Response<T> response) {
    }

    public void onFailure(Throwable t) {
        Logger.e(t, "request failed");
    }
}
