/*
 * Contract for a grocer shopping integration that covers login, login-state checks, cancelling
 * auth, opening the cart, and adding items. Items arrive as a key array and a Double value array,
 * and results come back through the callback interfaces.
 */
package com.dorrara.dorrara.react.shoppinglist;

import android.support.annotation.Keep;

@Keep
public interface IGrocerShopping {
    @Keep
    void login(IGrocerLoginCallBack callback);

    @Keep
    void addToCart(String[] keys, Double[] values, IGrocerAddToCartCallBack callback);

    @Keep
    void checkLoginState(IGrocerCheckLoginCallBack callback);

    @Keep
    void cancelAuth();

    @Keep
    void openCart();
}
