package com.dorrara.dorrara.app;

import android.content.Context;

/**
 * The application context, for code that has none of its own (list cells sending broadcasts).
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // Null until ApplicationHolder.setApplication has been called.
        return ApplicationHolder.getInstance().getApplication();
    }
}
