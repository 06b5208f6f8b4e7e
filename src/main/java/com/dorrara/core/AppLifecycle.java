package com.dorrara.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorrara.core.event.ForegroundChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells whether the app is in the foreground: it keeps the started activities of the process and
 * posts a ForegroundChangeEvent each time there come to be some or none. It registers itself with
 * the application on first use; activities started before that are not known, so their stops are
 * ignored.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    private static AppLifecycle instance;

    /**
     * Weak keys let an activity that is collected without a stop drop out of the set instead of
     * staying in it.
     */
    private final Set<Activity> startedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static synchronized AppLifecycle getInstance() {
        if (instance == null) {
            instance = new AppLifecycle();
            // With no context yet, the instance is kept but never registered. No activity is then
            // counted, and isForeground stays false.
            if (AppState.getInstance().context != null) {
                ((Application) AppState.getInstance().context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public boolean isForeground() {
        return !startedActivities.isEmpty();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // add is false for a repeated start. Only the change from none to one posts true.
        if (startedActivities.add(activity) && startedActivities.size() == 1) {
            EventBus.getDefault().post(new ForegroundChangeEvent(true));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // remove is false for an activity started before registration. Its stop neither changes
        // the set nor posts false.
        if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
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
