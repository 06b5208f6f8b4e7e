package com.dorrara.dorrara.activity.base;

import android.os.Bundle;

/**
 * A React Native screen that builds its React context as it is created, so the subclass starts
 * its route right after super.onCreate.
 */
public abstract class BaseReactRouteActivity extends BaseReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initReactContext so native module exceptions are logged under this screen's
        // class name.
        pageName = getClass().getSimpleName();
        initReactContext();
    }
}
