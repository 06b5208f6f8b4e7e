/*
 * Lets search screens build the React context through initReact, which first copies screenName
 * into pageName, and add packages by overriding createReactPackages.
 */
package com.dorrara.dorrara.activity.base;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * BaseReactActivity as search screens name it: screenName, initReact(), reactPackages and
 * createReactPackages().
 */
public abstract class BaseSearchActivity extends BaseReactActivity {

    protected String screenName;
    /**
     * Another reference to the packages list, so packages added here reach the builder.
     */
    protected List<ReactPackage> reactPackages = packages;

    protected void initReact() {
        pageName = screenName;
        initReactContext();
    }

    @Override
    protected void addReactPackages() {
        createReactPackages();
    }

    protected void createReactPackages() {
    }
}
