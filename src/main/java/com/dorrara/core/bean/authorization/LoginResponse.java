/*
 * Holds token fields; getToken and getFreshToken join token_type and a token with one space, and
 * return an empty string when StringUtil reports either part empty.
 */
package com.dorrara.core.bean.authorization;

import com.dorrara.core.util.StringUtil;

public class LoginResponse {
    public String access_token;
    public String token_type;
    public long last_login_time;
    public int expires_in;
    public String refresh_token;
    public int save_time;

    public String getToken() {
        return !(StringUtil.isEmpty(access_token)||StringUtil.isEmpty(token_type)) ? token_type + " " + access_token : "";
    }

    public String getFreshToken() {
        return !(StringUtil.isEmpty(refresh_token)||StringUtil.isEmpty(token_type)) ? token_type + " " + refresh_token : "";
    }
}
