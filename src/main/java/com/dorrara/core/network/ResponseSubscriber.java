package com.dorrara.core.network;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Observer for API calls answered with a bare response: a 2xx answer goes to onSuccess; any other
 * answer, or a call that failed (logged, and then there is no response), goes to onFailure.
 */
public abstract class ResponseSubscriber extends ApiSubscriber<Response<ResponseBody>> {

    @Override
    public void onNext(Response<ResponseBody> response) {
        // isSuccessful means a 2xx code. A 4xx or 5xx answer arrives here, not in onError, and
        // goes to onFailure with its response.
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            onFailure(response);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // null tells onFailure that no answer came; super has already logged the cause.
        onFailure(null);
    }

    protected abstract void onSuccess(Response<ResponseBody> response);

    /** @param response the server's answer, or null when none came */
    protected abstract void onFailure(Response<ResponseBody> response);
}
