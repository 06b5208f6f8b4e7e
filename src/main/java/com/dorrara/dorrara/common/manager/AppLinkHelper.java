package com.dorrara.dorrara.common.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorrara.core.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells app links (a VIEW intent with a web or app URL) from other launches.
 */
public class AppLinkHelper {

    public static boolean hasAppLinkData(Intent intent) {
        // Only VIEW intents with data count; a plain launcher start is not a link.
        return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null;
    }

    /**
     * The extras an app link gives its screen: "id" (the number after the link's type, as in
     * dorrara://recipe/12 or https://host/recipe/12), "search_keyword" (query keyword) and "url".
     */
    public static Bundle getAppLinkBundle(Intent intent) {
        Bundle bundle = new Bundle();
        Uri uri = intent.getData();
        if (uri == null) {
            return bundle;
        }
        List<String> path = linkPath(uri);
        // path[0] is the type and path[1] the id: [recipe, 12] gives id 12.
        if (path.size() > 1) {
            try {
                // For "12abc" or a missing segment no "id" is put, so readers must check that the
                // key is there.
                bundle.putInt("id", Integer.parseInt(path.get(1)));
            } catch (NumberFormatException e) {
                // a link without a number names no item
            }
        }
        // getQueryParameter throws on an opaque URI, hence the isHierarchical check.
        if (uri.isHierarchical() && uri.getQueryParameter("keyword") != null) {
            bundle.putString("search_keyword", uri.getQueryParameter("keyword"));
        }
        // The whole link is always passed, even when no id was found.
        bundle.putString("url", uri.toString());
        return bundle;
    }

    /**
     * Points the router at the screen of the link's type (recipe, wiki, search, article); a link
     * of another type is an IllegalArgumentException.
     */
    public static Router applyTo(Router router, Intent intent) {
        Uri uri = intent.getData();
        // An intent without data gives an empty path and so ends in the exception below.
        List<String> path = uri == null ? new ArrayList<String>() : linkPath(uri);
        String type = path.isEmpty() ? "" : path.get(0);
        String route;
        switch (type) {
            case "recipe":
            case "recipes":
                route = "PreviewActivity";
                break;
            case "wiki":
                route = "WikiActivity";
                break;
            case "search":
                route = "SearchActivity";
                break;
            case "article":
            case "articles":
                route = "ArticleActivity";
                break;
            default:
                // hasAppLinkData does not guarantee a known type; callers must expect this.
                throw new IllegalArgumentException("not an app link: " + uri);
        }
        return router.to(NavigationManager.getInstance().resolve(route));
    }

    /**
     * dorrara://recipe/12 and https://host/recipe/12 both read as [recipe, 12].
     */
    private static List<String> linkPath(Uri uri) {
        List<String> path = new ArrayList<>();
        // An opaque URI such as mailto: has no path and gives an empty list.
        if (!uri.isHierarchical()) {
            return path;
        }
        if ("dorrara".equals(uri.getScheme()) && uri.getHost() != null) {
            path.add(uri.getHost());
        }
        path.addAll(uri.getPathSegments());
        return path;
    }
}
