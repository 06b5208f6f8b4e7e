package com.dorrara.dorrara.activity.base;

import android.os.Bundle;

/**
 * BaseReactActivity as list screens name it: appName, launchOptions (the initial props),
 * initReactNative(), addPackages() and getScreenName().
 */
public abstract class BaseListActivity extends BaseReactActivity {

    protected String appName;
    protected Bundle launchOptions;

    protected void initReactNative() {
        // appName must be set before this call; it becomes the page name.
        pageName = appName;
        initReactContext();
        // initialProps is read after initReactContext, so launchOptions holds whatever that call
        // left there.
        launchOptions = initialProps;
    }

    @Override
    protected void addReactPackages() {
        addPackages();
    }

    protected void addPackages() {
    }

    protected String getScreenName() {
        // This is null until the screen sets appName.
        return appName;
    }

    @Override
    protected String getPageName() {
        return getScreenName();
    }
}
