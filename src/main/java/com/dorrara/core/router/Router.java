package com.dorrara.core.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Builds and starts one screen change: Router.getInstance() begins a new route, to(...) names the
 * screen, from(...) the page it is opened from (extra "referrer"), and start(...) opens it.
 */
public class Router {

    private Class<?> target;
    private final Bundle extras = new Bundle();
    private int flags;

    public static Router getInstance() {
        return new Router();
    }

    public Router from(String page) {
        extras.putString("referrer", page);
        return this;
    }

    public Router to(Class<?> target) {
        this.target = target;
        return this;
    }

    public Router withExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Router withExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Router addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    /**
     * Opens the screen; without a target there is nothing to open (IllegalStateException).
     */
    public void start(Activity activity) {
        if (target == null) {
            throw new IllegalStateException("Router: no target screen");
        }
        Intent intent = new Intent(activity, target);
        intent.putExtras(extras);
        intent.addFlags(flags);
        activity.startActivity(intent);
    }
}
