package com.dorrara.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorrara.core.event.ForegroundChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells whether the app is in the foreground: it counts the started activities of the process and
 * posts a ForegroundChangeEvent each time the count leaves or returns to zero. It registers itself
 * with the application on first use.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    private static AppLifecycle instance;

    private int startedActivities;

    public static synchronized AppLifecycle getInstance() {
        if (instance == null) {
            instance = new AppLifecycle();
            if (AppState.getInstance().context != null) {
                ((Application) AppState.getInstance().context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            EventBus.getDefault().post(new ForegroundChangeEvent(true));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Activities started before registration are not counted, so the count never goes below 0.
        if (startedActivities == 0) {
            return;
        }
        startedActivities--;
        if (startedActivities == 0) {
            EventBus.getDefault().post(new ForegroundChangeEvent(false));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
