package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.authorization.LoginResponse;

/**
 * Told how a sign-in without an account (the partner's anonymous token) went.
 */
public interface UserResultListener {

    /**
     * Carries the login answer with the anonymous token.
     */
    void onAuthSuccess(LoginResponse response);

    /**
     * The response is empty; the request failed or was refused.
     */
    void onAuthFailure(LoginResponse response);
}
