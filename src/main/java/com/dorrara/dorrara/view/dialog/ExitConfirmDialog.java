/*
 * Shows the app's confirmation dialogs. Most entry points build their dialog through confirm,
 * which does nothing when the activity is null or finishing. The tutorial and notification entry
 * points wrap the caller's callback in an adapter that first does its own step (calling onExit, or
 * opening the settings) and then forwards to onConfirm. The login prompt is left to DialogHelper.
 * The overload taking string title and message builds its own dialog with no cancel listener, so
 * there, dismissing with back calls neither callback method.
 */
package com.dorrara.dorrara.view.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.manager.NavigationManager;

/**
 * Confirmation dialogs: the user confirms (onConfirm) or backs out (onCancel, also when the
 * dialog is dismissed with back).
 */
public class ExitConfirmDialog {

    /**
     * Every method has an empty default body, so a caller can pass an anonymous callback that
     * overrides only the events it reacts to.
     */
    public interface ExitCallback {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        /**
         * The user chose to leave (the tutorials' skip); called with onConfirm.
         */
        default void onExit() {
        }
    }

    /**
     * Asks before the tutorial is left; leaving calls onExit, then onConfirm.
     */
    public static void show(Activity activity, final ExitCallback callback) {
        // The adapter turns a single positive click into two calls: onExit first, then onConfirm.
        // A caller that handles both sees them in that order.
        confirm(activity, R.string.tutorial_exit_title, R.string.tutorial_exit_message, R.string.tutorial_exit,
                new ExitCallback() {
                    @Override
                    public void onConfirm() {
                        callback.onExit();
                        callback.onConfirm();
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
    }

    /**
     * Asks for notification access (Cook Assist needs it); confirming opens the app's
     * notification settings.
     */
    public static void showRequestNotificationDialog(final Activity activity, final ExitCallback callback) {
        confirm(activity, R.string.cook_assist_request_title, R.string.cook_assist_request_message,
                R.string.cook_assist_open_settings, new ExitCallback() {
                    @Override
                    public void onConfirm() {
                        // The settings screen is started before the caller hears onConfirm, so the
                        // caller runs after the startActivity call has been issued.
                        openNotificationSettings(activity);
                        callback.onConfirm();
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
    }

    /**
     * Asks before Cook Assist is turned off.
     */
    public static void showCloseCookAssistDialog(Activity activity, ExitCallback callback) {
        confirm(activity, R.string.cook_assist_close_title, R.string.cook_assist_close_message,
                R.string.cook_assist_turn_off, callback);
    }

    /**
     * The title, message and confirm values are string resource ids, not text. Cancelling always
     * uses the shared dialog_cancel label.
     */
    private static void confirm(Activity activity, int title, int message, int confirm, final ExitCallback callback) {
        // A dialog shown on a finishing activity could not attach to a live window, so the request
        // is silently dropped and no callback fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Back or a touch outside cancels the dialog, and that reports onCancel just
                    // like the negative button. A button press dismisses the dialog without
                    // cancelling it, so each way out produces exactly one callback.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    private static void openNotificationSettings(Activity activity) {
        Intent intent;
        // API 26 and later have a page for one app's notification settings, chosen by the package
        // extra. Older versions get the app details page, addressed by a "package:" URI built from
        // the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        // If no activity handles the chosen intent, the general settings screen opens instead.
        // That second start is not wrapped in a try.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Tells a guest that this needs an account; "Log in" opens the landing screen for a result
     * with requestCode.
     */
    public static void show(final Activity activity, final int requestCode) {
        // Only onConfirm is overridden here. The landing screen resolved by NavigationManager
        // starts for a result, so its answer reaches this activity's onActivityResult under
        // requestCode.
        DialogHelper.showLoginPrompt(activity, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                activity.startActivityForResult(new Intent(activity,
                        NavigationManager.getInstance().resolve("LandingActivity")), requestCode);
            }
        });
    }

    /**
     * Asks to confirm an action described by title and message (reporting a photo); "OK" calls
     * onConfirm, cancelling onCancel.
     */
    public static void show(Activity activity, String title, String message, final ExitCallback callback) {
        // Same guard as confirm: with no usable activity, nothing is shown and neither callback
        // method runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The positive button uses the platform's own OK string rather than an app resource.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
