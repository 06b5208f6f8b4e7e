package com.dorrara.core.mvp.callback;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Told how a registration (POST /v3/registration/) went.
 */
public interface AuthResultListener {

    /**
     * The account was created; the body holds its token (RegisterResponse).
     */
    void onRegisterResponse(Response<ResponseBody> response);

    /**
     * The server refused the form (its error body holds the field errors, RegistrationError), or
     * null when no answer came.
     */
    void onRegisterFailure(Response<ResponseBody> response);

    /**
     * The account data changed and should be read again.
     */
    void onRefresh();
}
