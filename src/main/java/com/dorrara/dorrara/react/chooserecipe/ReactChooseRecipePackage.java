/*
 * Registers one native module, ChooseRecipeModule, built on the bridge context React supplies, and
 * no view managers.
 */
package com.dorrara.dorrara.react.chooserecipe;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SCChooseRecipeScreen: the choose-recipes screen's module.
 */
public class ReactChooseRecipePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a fresh module tied to the given context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ChooseRecipeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package provides no native UI components.
        return Collections.emptyList();
    }
}
