/*
 * Login callback: success passes an untyped result object, failure passes a status code and a
 * message.
 */
package com.dorrara.dorrara.react.shoppinglist;

import android.support.annotation.Keep;

@Keep
public interface IGrocerLoginCallBack {
    @Keep
    void loginSuccess(Object loginResultObject);

    @Keep
    void loginFailed(int statusCode, String errorMessage);
}
