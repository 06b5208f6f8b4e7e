package com.dorrara.dorrara.common.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorrara.core.router.Router;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's screens by route: a route is the simple class name of the screen ("PreviewActivity").
 * The navigator opens links (app links and web pages) from a screen.
 */
public class NavigationManager {

    /**
     * A route is the part after the last dot, so two screens with the same simple name in
     * different packages would share one route, and the later entry would win.
     */
    private static final String[] SCREENS = {
            "com.dorrara.dorrara.activity.HomeActivity",
            "com.dorrara.dorrara.activity.PreviewActivity",
            "com.dorrara.dorrara.activity.LandingActivity",
            "com.dorrara.dorrara.activity.RecipeActivity",
            "com.dorrara.dorrara.activity.SearchActivity",
            "com.dorrara.dorrara.activity.WikiActivity",
            "com.dorrara.dorrara.activity.ArticleActivity",
            "com.dorrara.dorrara.activity.SettingActivity",
            "com.dorrara.dorrara.activity.SettingUnitActivity",
            "com.dorrara.dorrara.activity.SettingVoiceActivity",
            "com.dorrara.dorrara.activity.tutorial.MainTutorialActivity",
    };

    // After SCREENS: the constructor reads it.
    private static final NavigationManager INSTANCE = new NavigationManager();

    private final Map<String, String> routes = new HashMap<>();
    private final Navigator navigator = new Navigator();

    private NavigationManager() {
        for (String screen : SCREENS) {
            // For example, "com.dorrara.dorrara.activity.tutorial.MainTutorialActivity" becomes
            // the route "MainTutorialActivity".
            routes.put(screen.substring(screen.lastIndexOf('.') + 1), screen);
        }
        // Routes named otherwise than their screen.
        routes.put("ChangePwdActivity", "com.dorrara.dorrara.activity.SettingChangePwdActivity");
        routes.put("CookbookActivity", "com.dorrara.dorrara.activity.CookbookActivity");
    }

    public static NavigationManager getInstance() {
        return INSTANCE;
    }

    /**
     * The screen class of a route; an unknown route is an IllegalArgumentException.
     */
    public Class<?> resolve(String route) {
        String className = routes.get(route);
        if (className == null) {
            throw new IllegalArgumentException("unknown route: " + route);
        }
        try {
            // Class names are looked up at run time, so a renamed or moved screen fails here
            // rather than at compile time.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("route without screen: " + route, e);
        }
    }

    /**
     * Opens the screen of route "to" from the page "from" (extra "referrer"). Arguments: the
     * route "website" takes the page's URL (opened in the browser; an empty one opens nothing);
     * a single true opens the screen as the only one of a new task (the screens below are
     * closed, as after a log out). Nothing happens once the context is gone.
     */
    public void navigate(WeakReference<? extends Context> reference, String from, String to, Object... args) {
        // A null reference is treated the same as a context that is gone.
        Context context = reference == null ? null : reference.get();
        if (context == null) {
            return;
        }
        Intent intent;
        if ("website".equals(to)) {
            // A missing or null first argument gives "", which is logged and opens nothing.
            String url = args.length > 0 && args[0] != null ? args[0].toString() : "";
            if (url.isEmpty()) {
                AppLogger.getInstance().log("NavigationManager", "website without a url, from " + from);
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            // The IllegalArgumentException for an unknown route is not caught here; it reaches the
            // caller.
            intent = new Intent(context, resolve(to));
            intent.putExtra("referrer", from);
            // With fewer than four arguments the cookbook screen opens without these extras. The
            // first three must be Numbers, or a ClassCastException is thrown.
            if ("CookbookActivity".equals(to) && args.length >= 4) {
                // One user's cookbook: (owner user id, cookbook id, type, title), as
                // CookbookActivity.getCookbookIntent puts them.
                intent.putExtra("id", ((Number) args[0]).intValue());
                intent.putExtra("cID", ((Number) args[1]).intValue());
                intent.putExtra("type", ((Number) args[2]).intValue());
                intent.putExtra("title", args[3] == null ? null : args[3].toString());
                // A cookbook screen already in the task is brought forward, the screens above it
                // are closed, and it receives these extras instead of a second copy opening.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            // Applies only to exactly one argument that is Boolean.TRUE, so it never combines with
            // the four cookbook arguments.
            if (args.length == 1 && Boolean.TRUE.equals(args[0])) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs NEW_TASK, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught, for example when no app can view the
            // website URL.
            AppLogger.getInstance().log("NavigationManager", "nothing opens " + intent);
        }
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public static class Navigator {

        /**
         * Opens a link: an app link opens its screen; any other http(s) link opens in the browser.
         */
        public void openLink(Activity activity, String link) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            try {
                // Any IllegalArgumentException from routing the link falls through to the browser
                // path below.
                AppLinkHelper.applyTo(Router.getInstance()
                        .from(activity.getClass().getSimpleName())
                        .withExtras(AppLinkHelper.getAppLinkBundle(intent)), intent)
                        .start(activity);
            } catch (IllegalArgumentException e) {
                // The scheme is null for a link without one; the equals checks then fail, so the
                // link is only logged.
                String scheme = intent.getData().getScheme();
                if (("http".equals(scheme) || "https".equals(scheme))
                        && intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    AppLogger.getInstance().log("NavigationManager", "link not opened: " + link);
                }
            }
        }
    }
}
