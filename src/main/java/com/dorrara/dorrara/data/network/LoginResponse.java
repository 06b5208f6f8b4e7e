/*
 * Holds login tokens parsed from a JSON reply, writes them to SharedPreferences through save and
 * reads them back through fresh with the same keys. isEmpty reports whether either token is
 * missing.
 */
package com.dorrara.dorrara.data.network;

import android.content.SharedPreferences;

import com.dorrara.dorrara.util.DateUtils;
import com.dorrara.dorrara.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse {
    public int expires_in;
    public String access_token;
    public String token_type;
    public String refresh_token;

    /**
     * last_login_time and save_time are filled only by fresh; the JSON constructor leaves them at
     * 0.
     */
    public long last_login_time;
    public int save_time;

    /**
     * If the reply is not valid JSON, every field keeps its default: null strings and 0 numbers.
     */
    public LoginResponse(String response) {
        try {
            JSONObject loginResponse = new JSONObject(response);
            access_token = StringUtils.getString(loginResponse, "access_token");
            token_type = StringUtils.getString(loginResponse, "token_type");
            refresh_token = StringUtils.getString(loginResponse, "refresh_token");
            expires_in = StringUtils.getInt(loginResponse, "expires_in");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LoginResponse() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    /**
     * Only puts values; the caller must commit or apply the editor. save_time takes
     * DateUtils.getCurrentTime as an int, while LastLoginTime stores epoch milliseconds as a long.
     */
    public void save(SharedPreferences.Editor editor) {
        editor.putString("access_token", access_token);
        editor.putString("refresh_token", refresh_token);
        editor.putString("token_type", token_type);
        editor.putInt("expires_in", expires_in);
        editor.putInt("save_time", DateUtils.getCurrentTime());
        editor.putLong("LastLoginTime", System.currentTimeMillis());
    }

    /**
     * Missing keys fall back to "" or 0. Returning this lets a call read new
     * LoginResponse().fresh(sp).
     */
    public LoginResponse fresh(SharedPreferences sp) {
        access_token = sp.getString("access_token", "");
        refresh_token = sp.getString("refresh_token", "");
        token_type = sp.getString("token_type", "");
        expires_in = sp.getInt("expires_in", 0);
        save_time = sp.getInt("save_time", 0);

        last_login_time = sp.getLong("LastLoginTime", 0);
        return this;
    }

    /**
     * True when the access token is empty; otherwise the refresh token decides, so false needs
     * both tokens present.
     */
    public boolean isEmpty() {
        boolean result = StringUtils.isEmpty(access_token);
        if (!result) {
            result = StringUtils.isEmpty(refresh_token);
        }
        return result;
    }
}
