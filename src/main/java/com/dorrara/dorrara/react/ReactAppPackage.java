/*
 * Hands React Native the app's own native modules, each built on the context React passes in. It
 * adds no view managers.
 */
package com.dorrara.dorrara.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dorrara.dorrara.react.services.Authentication;
import com.dorrara.dorrara.react.services.Preferences;
import com.dorrara.dorrara.react.services.Appliances;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own modules: Client, SCReactScreen, Authentication, Preferences, Appliances.
 */
public class ReactAppPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new list and new module instances, always the same five modules in the
        // same order.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ClientModule(reactContext));
        modules.add(new SCReactScreenModule(reactContext));
        modules.add(new Authentication(reactContext));
        modules.add(new Preferences(reactContext));
        modules.add(new Appliances(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views come from this package, so the shared immutable empty list is returned.
        return Collections.emptyList();
    }
}
