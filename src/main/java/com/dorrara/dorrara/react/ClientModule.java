/*
 * Lets JavaScript hand session tokens to native code: setTokenInfo copies the access token,
 * refresh token and expiry into a new LoginResponse, sets its type and stores it through
 * UserSession.saveLogin, while getName publishes the module to React Native as Client.
 */
package com.dorrara.dorrara.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.orhanobut.logger.Logger;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.session.UserSession;

@ReactModule(name = "Client")
public class ClientModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ClientModule";
    public ClientModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void setTokenInfo(String accessToken, String refreshToken, int expiresIn) {
        // Tokens are masked so they never reach the log
        Logger.t(TAG).d((Object) ("setTokenInfo() called with: accessToken = [***], refreshToken = [***], expiresIn = [" + expiresIn + "]"));
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.access_token = accessToken;
        loginResponse.refresh_token = refreshToken;
        loginResponse.expires_in = expiresIn;
        // JavaScript never supplies a token type, so every login saved through this module carries
        // Bearer.
        loginResponse.token_type = "Bearer";
        // expiresIn is stored exactly as received; no conversion to an absolute expiry time
        // happens here.
        UserSession.saveLogin(loginResponse);
    }

    @Override
    public String getName() {
        return "Client";
    }
}
