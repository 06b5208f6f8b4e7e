/*
 * Offers a one-time dialog that opens a mail app addressed to the feedback address, using the
 * rating prompt's preferences file. It runs only after RatingPromptManager has saved a "No,
 * thanks" and before this class has saved its own asked flag.
 */
package com.dorrara.dorrara.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dorrara.dorrara.R;

import java.lang.ref.WeakReference;

/**
 * Once a user has turned down the rating prompt, asks them one time what to improve, by e-mail.
 */
public class FeedbackPrompt {

    /**
     * Stored in the rating prompt's preferences file, next to its declined flag.
     */
    private static final String KEY_ASKED = "feedback_asked";

    public void show(WeakReference<Activity> reference) {
        final Activity activity = reference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final SharedPreferences preferences = RatingPromptManager.preferences(activity);
        // Both must hold: declined is true and asked is still false. An unset declined flag reads
        // as false, so a user who was never asked for a rating is skipped.
        if (!preferences.getBoolean(RatingPromptManager.KEY_DECLINED, false) || preferences.getBoolean(KEY_ASKED, false)) {
            return;
        }
        // The flag is saved before the dialog shows, so the prompt never comes back, even if the
        // dialog is dismissed or no mail app opens.
        preferences.edit().putBoolean(KEY_ASKED, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.feedback_prompt_title)
                .setMessage(R.string.feedback_prompt_message)
                .setPositiveButton(R.string.feedback_prompt_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SENDTO with a mailto URI leaves only mail apps to handle it; the
                        // subject reuses the dialog title.
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_prompt_title));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            AppLogger.getInstance().log("FeedbackPrompt", "no mail app");
                        }
                    }
                })
                .setNegativeButton(R.string.feedback_prompt_cancel, null)
                .show();
    }
}
