/*
 * Callback that reports, as a single boolean, whether a login is active.
 */
package com.dorrara.dorrara.react.shoppinglist;

import android.support.annotation.Keep;

@Keep
public interface IGrocerCheckLoginCallBack {
    @Keep
    void checkLoginResult(boolean loggedIn);
}
