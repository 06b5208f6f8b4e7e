/*
 * Exposes the signed-in user and logout to the JavaScript side. The current user is looked up in a
 * user store by the session's user id, mapped, and converted to a bridge map that resolves the
 * caller's promise. The store, the logout helper and the map flavour are package-visible so tests
 * can swap them; otherwise the store and helper are created lazily on first use.
 */
package com.dorrara.dorrara.react.services;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.mapper.UserMapper;
import com.dorrara.dorrara.storage.UserStorage;

/**
 * Authentication services provided by native.
 */

public class Authentication extends ReactContextBaseJavaModule {
    /**
     * When true, the converter builds maps that need no native bridge; it is set through
     * useJavaOnlyMap.
     */
    private boolean useJavaOnlyMap = false;
    private Context context;
    private UserStorage userStorage;
    private AuthHelper authHelper;

    public Authentication( ReactApplicationContext context) {
        super(context);
        this.context = context.getApplicationContext();

    }
    @Override
    public String getName() {
        return "Authentication";
    }

    void setContext(Context context){
        this.context = context;
    }

    void setUserStorage(UserStorage userStorage){
        this.userStorage = userStorage;
    }

    /**
     * For testing, to use a JavaOnlyMap.
     */
    void useJavaOnlyMap(boolean use){
        useJavaOnlyMap = use;
    }

    void setAuthHelper(AuthHelper helper){
        authHelper = helper;
    }

    /**
     * Get current user asynchronously.
     */
    @ReactMethod
    public void currentUserAsync(Promise promise) {
        User user = getUser();
        if(user == null){
            // A missing user resolves with null rather than rejecting, so callers see null, not an
            // error.
            promise.resolve(null);
            return;
        }else {
            try {
                promise.resolve(new ReactMapConverter(useJavaOnlyMap).convert(UserMapper.map(user)));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                // A reflection failure while mapping or converting ends the promise with a
                // rejection that carries the exception.
                promise.reject("ILLEGAL_ACCESS_EXCEPTION", e);
            }
        }
    }

    /**
     * Logout
     */
    @ReactMethod
    public void logout(){
        // Created on demand unless a test has injected one through setAuthHelper.
        if(authHelper == null){
            authHelper = new AuthHelper();
        }
        authHelper.clearSession();
    }

    /**
     * The signed-in user of the session; 0 (no user) when no id is stored.
     */
    User getUser(){
        if(userStorage == null){
            userStorage = UserStorage.getInstance();
        }
        return userStorage.findById(UserSession.getUserId());
    }
}
