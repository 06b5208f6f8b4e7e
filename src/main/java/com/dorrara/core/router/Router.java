package com.dorrara.core.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

/**
 * Builds and starts one screen change: Router.getInstance() begins a new route, to(...) names the
 * screen, from(...) the page it is opened from (extra "referrer"), and start(...) opens it.
 */
public class Router {

    private Class<?> target;
    private final Bundle extras = new Bundle();
    private int flags;
    private int requestCode;
    private ResultCallback resultCallback;

    public static Router getInstance() {
        // Despite the name, this returns a new builder on every call; one Router holds one route.
        return new Router();
    }

    public Router from(String page) {
        // Shares the extras with withExtras, so whichever sets "referrer" last wins.
        extras.putString("referrer", page);
        return this;
    }

    public Router to(Class<?> target) {
        this.target = target;
        return this;
    }

    public Router withExtras(Bundle bundle) {
        if (bundle != null) {
            // putAll overwrites keys already set, so the last call wins.
            extras.putAll(bundle);
        }
        return this;
    }

    public Router withExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Router addFlags(int flags) {
        // Flags are ORed together, and nothing clears them.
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
        // When forResult was set, the result goes through ResultFragment to the callback.
        // Otherwise the screen opens with no result expected.
        if (resultCallback != null) {
            ResultFragment.start(activity, intent, requestCode, resultCallback);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * The screen's id extra ("id": a recipe, a user, a cookbook).
     */
    public Router withId(int id) {
        // Screens read the same "id" key, so a second withId overwrites the first.
        extras.putInt("id", id);
        return this;
    }

    /**
     * The aliases below only call the method they name, so behaviour changes belong in that
     * method.
     */
    public Router withBundle(Bundle bundle) {
        return withExtras(bundle);
    }

    public Router withExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Router withReferrer(String page) {
        return from(page);
    }

    public Router setSource(String page) {
        return from(page);
    }

    public Router setId(int id) {
        return withId(id);
    }

    public Router setTarget(Class<?> target) {
        return to(target);
    }

    public void go(Activity activity) {
        start(activity);
    }

    public Router setReferrer(String page) {
        return from(page);
    }

    public Router setExtras(Bundle bundle) {
        return withExtras(bundle);
    }

    public Router with(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Router put(String key, int value) {
        return withExtra(key, value);
    }

    public Router put(String key, boolean value) {
        return withExtra(key, value);
    }

    public void navigate(Activity activity) {
        start(activity);
    }

    /**
     * Opens the screen for a result the opening activity hears in its own onActivityResult.
     */
    public void startForResult(Activity activity, int requestCode) {
        if (target == null) {
            throw new IllegalStateException("Router: no target screen");
        }
        Intent intent = new Intent(activity, target);
        intent.putExtras(extras);
        intent.addFlags(flags);
        // Ignores any forResult callback; the result reaches only the activity's own
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a web link in the app that handles it (a browser); nothing for an empty link.
     */
    public void openUrl(Activity activity, String url) {
        // A null or blank link is ignored.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        // Trimmed so surrounding spaces don't enter the URI. startActivity throws
        // ActivityNotFoundException when no app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        // The route's extras, referrer included, go along to the handling app.
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen for a result: the callback hears it, with this request code, when the
     * screen closes (the opening screen needs no onActivityResult of its own; a plain Activity
     * that is not a FragmentActivity gets it in its own onActivityResult).
     */
    public Router forResult(int requestCode, ResultCallback callback) {
        // Only stored here; start reads it. requestCode stays 0 if forResult is never called.
        this.requestCode = requestCode;
        this.resultCallback = callback;
        return this;
    }

    /**
     * Hears the result of a screen opened with forResult.
     */
    public interface ResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * A fragment without a view, added to the opening screen, that starts the screen for a result
     * and hands the result to the callback.
     */
    public static class ResultFragment extends Fragment {

        private static final String TAG = "router_result";
        private final SparseArray<ResultCallback> callbacks = new SparseArray<>();

        static void start(Activity activity, Intent intent, int requestCode, ResultCallback callback) {
            // Without a support FragmentManager there is nowhere to keep the callback. The
            // activity gets the result and the callback is never called.
            if (!(activity instanceof FragmentActivity)) {
                activity.startActivityForResult(intent, requestCode);
                return;
            }
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            // One fragment per activity, found by tag, holds the callbacks of all pending
            // requests.
            ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new ResultFragment();
                // Committed now so it is attached before startActivityForResult below. Allowing
                // state loss lets this run even after onSaveInstanceState.
                manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
            // Keyed by request code: a second pending request with the same code replaces the
            // first callback.
            fragment.callbacks.put(requestCode, callback);
            // Started from the fragment so the result is dispatched to this fragment's
            // onActivityResult with the same request code.
            fragment.startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ResultCallback callback = callbacks.get(requestCode);
            if (callback != null) {
                // Removed before the call, so each callback runs at most once, even if it starts
                // another request with the same code.
                callbacks.remove(requestCode);
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
