package com.dorrara.dorrara.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Opens a screen by route (NavigationManager) with the recipe it is about.
 */
public class AppRestarter {

    private static final AppRestarter INSTANCE = new AppRestarter();

    public static AppRestarter getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the screen "to" for a recipe: extras recipeID, servingSize, data (the ingredient
     * count) and referrer ("from"). Nothing happens once the context is gone.
     */
    public void navigate(WeakReference<? extends Context> reference, String from, String to, int recipeId,
                         String servingSize, int ingredientCount) {
        Context context = reference == null ? null : reference.get();
        if (context == null) {
            return;
        }
        // The route name is resolved to the activity class through NavigationManager.
        Intent intent = new Intent(context, NavigationManager.getInstance().resolve(to));
        intent.putExtra("referrer", from);
        intent.putExtra("recipeID", recipeId);
        // servingSize travels as a String extra, so readers must use getStringExtra.
        intent.putExtra("servingSize", servingSize);
        // Here "data" is an int, while restartWithData puts a String under the same key; the
        // receiving screen must know which call opened it.
        intent.putExtra("data", ingredientCount);
        // Starting an activity from a context that is not an Activity needs NEW_TASK, or Android
        // refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Restarts the app at the screen "to": it becomes the only screen of a new task (the
     * screens below are cleared). Extra referrer is "from". Nothing happens once the context is
     * gone.
     */
    public void restart(WeakReference<? extends Context> reference, String from, String to) {
        Context context = reference == null ? null : reference.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NavigationManager.getInstance().resolve(to));
        intent.putExtra("referrer", from);
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair removes every screen of
        // the old task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a web link (a recipe's video or website, a brand's shop) in the browser, through the
     * navigator's "website" route; "source" names the link's kind for the log.
     */
    public void openUrl(WeakReference<? extends Context> reference, String from, String source, String url) {
        // The full URL goes into the log.
        AppLogger.getInstance().log("AppRestarter", from + " opens " + source + " " + url);
        // Null becomes "" and surrounding spaces are trimmed, so the navigator never gets null.
        NavigationManager.getInstance().navigate(reference, from, "website", url == null ? "" : url.trim());
    }

    public void openLink(WeakReference<? extends Context> reference, String from, String source, String url) {
        openUrl(reference, from, source, url);
    }

    /**
     * As restart, with one piece of data for the screen (extra "data"); the route "website"
     * opens the page at that URL instead.
     */
    public void restartWithData(WeakReference<? extends Context> reference, String from, String to, String data) {
        // "website" goes through the navigator and clears no task, unlike every other route here.
        if ("website".equals(to)) {
            NavigationManager.getInstance().navigate(reference, from, to, data);
            return;
        }
        // Checked only after the "website" branch, which hands the reference on as it is.
        Context context = reference == null ? null : reference.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NavigationManager.getInstance().resolve(to));
        intent.putExtra("referrer", from);
        intent.putExtra("data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
