package com.dorrara.dorrara.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorrara.dorrara.R;

/**
 * The app's small confirmation dialogs.
 */
public class DialogHelper {

    public interface DialogCallback {
        void onConfirm();
    }

    /**
     * Tells a signed-out user that the action needs an account; "Log in" calls back.
     */
    public static void showLoginPrompt(Activity activity, final DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_prompt_title)
                .setMessage(R.string.login_prompt_message)
                .setPositiveButton(R.string.login_prompt_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.login_prompt_cancel, null)
                .show();
    }
}
