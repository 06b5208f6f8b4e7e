package com.dorrara.dorrara.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorrara.core.router.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's screens by route: a route is the simple class name of the screen ("PreviewActivity").
 * The navigator opens links (app links and web pages) from a screen.
 */
public class NavigationManager {

    private static final NavigationManager INSTANCE = new NavigationManager();

    private static final String[] SCREENS = {
            "com.dorrara.dorrara.activity.HomeActivity",
            "com.dorrara.dorrara.activity.PreviewActivity",
            "com.dorrara.dorrara.activity.LandingActivity",
            "com.dorrara.dorrara.activity.RecipeActivity",
            "com.dorrara.dorrara.activity.SearchActivity",
            "com.dorrara.dorrara.activity.WikiActivity",
            "com.dorrara.dorrara.activity.ArticleActivity",
    };

    private final Map<String, String> routes = new HashMap<>();
    private final Navigator navigator = new Navigator();

    private NavigationManager() {
        for (String screen : SCREENS) {
            routes.put(screen.substring(screen.lastIndexOf('.') + 1), screen);
        }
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
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("route without screen: " + route, e);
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
                AppLinkHelper.applyTo(Router.getInstance()
                        .from(activity.getClass().getSimpleName())
                        .withExtras(AppLinkHelper.getAppLinkBundle(intent)), intent)
                        .start(activity);
            } catch (IllegalArgumentException e) {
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
