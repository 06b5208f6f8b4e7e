/*
 * Registers one native module, ApplianceStorageModule, built on the bridge context React supplies,
 * and no view managers.
 */
package com.dorrara.dorrara.react.appliance;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AppliancesNativeModule: the connected appliances kept on the device.
 */
public class ReactAppliancePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a fresh module tied to the given context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ApplianceStorageModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package provides no native UI components.
        return Collections.emptyList();
    }
}
