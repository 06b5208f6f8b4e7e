package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.authorization.LoginResponse;

/**
 * Told how a login attempt ended.
 */
public interface SessionView {

    void onLoginSuccess(LoginResponse loginResponse);

    /**
     * A failed login still hands over the response.
     */
    void onLoginError(LoginResponse loginResponse);
}
