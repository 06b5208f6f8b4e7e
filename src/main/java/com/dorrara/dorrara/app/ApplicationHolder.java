package com.dorrara.dorrara.app;

import android.app.Application;

/**
 * Holds the running Application for code that has no context of its own.
 */
public class ApplicationHolder {

    private static final ApplicationHolder INSTANCE = new ApplicationHolder();

    /**
     * Null until setApplication is called; each later call replaces it.
     */
    private Application application;

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
