/*
 * Keeps the rating state in its own preferences file: an open counter, a done flag that stops all
 * asking, and a declined flag read by FeedbackPrompt. Callers call shouldShowRating on each home
 * opening and showRating when it returns true; the dialog's buttons write the outcome back.
 */
package com.dorrara.dorrara.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dorrara.dorrara.R;

import java.lang.ref.WeakReference;

/**
 * Asks for a Play Store rating once the home screen has opened often enough. "Rate" and "No,
 * thanks" end the asking; "Later" starts the count again.
 */
public class RatingPromptManager {

    /**
     * Package-visible, like KEY_DECLINED and preferences(), so FeedbackPrompt shares this file.
     */
    static final String PREFS = "rate_app_preference";
    private static final String KEY_OPENS = "opens";
    private static final String KEY_DONE = "done";
    static final String KEY_DECLINED = "declined";

    /**
     * Counts this opening; true when it is at least the given one and the user has not answered.
     */
    public boolean shouldShowRating(WeakReference<Activity> reference, int opensBeforePrompt) {
        Activity activity = reference.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        SharedPreferences preferences = preferences(activity);
        // Once done is set, openings are no longer counted.
        if (preferences.getBoolean(KEY_DONE, false)) {
            return false;
        }
        // Counts up from 0 on each call. With opensBeforePrompt 3 the calls return false, false,
        // true, and keep returning true until the dialog is answered, because nothing here resets
        // the count.
        int opens = preferences.getInt(KEY_OPENS, 0) + 1;
        preferences.edit().putInt(KEY_OPENS, opens).apply();
        return opens >= opensBeforePrompt;
    }

    public static void showRating(WeakReference<Activity> reference) {
        final Activity activity = reference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The button handlers capture this activity and preferences. Dismissing the dialog without
        // a button writes nothing, so the next opening prompts again.
        final SharedPreferences preferences = preferences(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rating_prompt_title)
                .setMessage(R.string.rating_prompt_message)
                .setPositiveButton(R.string.rating_prompt_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Done is saved before leaving for the store, so the prompt never returns,
                        // even if no store opens.
                        preferences.edit().putBoolean(KEY_DONE, true).apply();
                        openStore(activity);
                    }
                })
                .setNeutralButton(R.string.rating_prompt_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resetting the count to 0 means the prompt needs opensBeforePrompt more
                        // openings.
                        preferences.edit().putInt(KEY_OPENS, 0).apply();
                    }
                })
                .setNegativeButton(R.string.rating_prompt_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declined also arms the one-time FeedbackPrompt.
                        preferences.edit().putBoolean(KEY_DONE, true).putBoolean(KEY_DECLINED, true).apply();
                    }
                })
                .show();
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException noBrowser) {
                AppLogger.getInstance().log("RatingPromptManager", "no store or browser to rate in");
            }
        }
    }
}
