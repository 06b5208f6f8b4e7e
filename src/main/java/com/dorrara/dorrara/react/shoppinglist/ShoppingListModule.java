/*
 * React Native bridge module that gives JavaScript a one-shot "first visit" check backed by the
 * "setting" shared preferences. It is registered under the name that getName returns.
 */
package com.dorrara.dorrara.react.shoppinglist;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dorrara.core.helper.NetworkUtil;

@ReactModule(name = ShoppingListModule.MODULE_NAME)
public class ShoppingListModule extends ReactContextBaseJavaModule {
    /**
     * JavaScript looks the module up by this string, and both the annotation and getName use it,
     * so they stay in step.
     */
    static final String MODULE_NAME = "ShoppingListModule";

    public ShoppingListModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    // Reports whether this is the first visit, then clears the flag for later calls.
    @ReactMethod
    public void isFristInShoppingListWhenHaveList(Callback callback) {
        // Defaults to true when the key has never been written, so the very first call on a device
        // reports true.
        boolean first = NetworkUtil.getSharedPreferences(getReactApplicationContext(), "setting").getBoolean("first_shopping_list", true);
        // Written after the read, so this call still gets the old value and every later call reads
        // false.
        NetworkUtil.getSharedPreferences(getReactApplicationContext(), "setting").edit().putBoolean("first_shopping_list", false).apply();
        callback.invoke(first);
    }
}
