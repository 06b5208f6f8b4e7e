/*
 * Exposes a single dismiss call that lets the React Native recipe chooser close by finishing its
 * current activity, published to JavaScript as SCChooseRecipeScreen.
 */
package com.dorrara.dorrara.react.chooserecipe;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.orhanobut.logger.Logger;

@ReactModule(name = "SCChooseRecipeScreen")
public class ChooseRecipeModule extends ReactContextBaseJavaModule {
    public ChooseRecipeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void dismiss() {
        Logger.d((Object) "[ChooseRecipeModule.Class] [dismiss()]");
        // No activity may be attached when JavaScript calls this, so the null check turns the call
        // into a no-op instead of a crash.
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }

    @Override
    public String getName() {
        return "SCChooseRecipeScreen";
    }
}
