/*
 * In onCreate the static instance and ApplicationHolder are set before the two hooks run, so the
 * hooks and anything they start can already rely on getInstance.
 */
package com.dorrara.dorrara;

import android.app.Application;
import android.content.Context;

import com.dorrara.dorrara.app.ApplicationHolder;

/**
 * The application base: keeps the process-wide instance, then runs the two start-up hooks that
 * subclasses fill.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApplicationHolder.getInstance().setApplication(this);
        registerActivityCallbacks();
        initServices();
    }

    protected void registerActivityCallbacks() {
    }

    protected void initServices() {
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // getAppContext and dpToPx dereference the static instance, so they throw
        // NullPointerException if called before onCreate. For example, with density 1.5, dpToPx(5)
        // gives 7.5, which rounds to 8.
        return instance.getApplicationContext();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * instance.getResources().getDisplayMetrics().density);
    }
}
