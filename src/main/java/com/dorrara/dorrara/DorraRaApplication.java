/*
 * Sets up app-wide services at startup and logs each activity's creation and destruction, by
 * overriding two hook methods of BaseApplication.
 */
package com.dorrara.dorrara;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.dorrara.dorrara.common.manager.AppInitializer;
import com.dorrara.dorrara.common.manager.AppLogger;

public class DorraRaApplication extends BaseApplication {

    @Override
    protected void registerActivityCallbacks() {
        // One adapter object serves every activity. Only creation and destruction are logged, each
        // at INFO with the activity's package-relative class name as the tag, and a null activity
        // is skipped.
        registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                if (activity != null) {
                    AppLogger.getInstance().log(Log.INFO, activity.getLocalClassName(), "onActivityCreated");
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (activity != null) {
                    AppLogger.getInstance().log(Log.INFO, activity.getLocalClassName(), "onActivityDestroyed");
                }
            }
        });
    }

    @Override
    protected void initServices() {
        super.initServices();
        // super.initServices runs first, then Firebase, then the Facebook SDK before its event
        // logger is activated, and last AppInitializer's init before its start.
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AppInitializer.getInstance().init(this);
        AppInitializer.getInstance().start();
    }
}
