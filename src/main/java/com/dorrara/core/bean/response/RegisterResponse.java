package com.dorrara.core.bean.response;

/**
 * Body of a successful registration: the new account's token.
 */
public class RegisterResponse {

    /**
     * Null when the body has no "token".
     */
    private String token;

    public String getToken() {
        return token;
    }
}
