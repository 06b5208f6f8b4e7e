package com.dorrara.dorrara.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorrara.dorrara.R;
import android.content.Intent;
import com.dorrara.dorrara.activity.LandingActivity;
import android.net.Uri;
import android.provider.Settings;

import java.lang.ref.WeakReference;

/**
 * The app's small confirmation dialogs.
 */
public class DialogHelper {

    /**
     * Told that the user confirmed; subclasses override onConfirm.
     */
    public static class DialogCallback {
        /**
         * Empty by default, so a caller overrides only when it needs to act.
         */
        public void onConfirm() {
        }
    }

    /**
     * Tells a signed-out user that the action needs an account; "Log in" calls back.
     */
    public static void showLoginPrompt(Activity activity, final DialogCallback callback) {
        // A dialog on a finishing activity would fail to attach its window, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Cancel has no listener: it only closes the dialog, and the callback is not told.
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

    /**
     * Asks before something named title is deleted; "Delete" calls back, "Cancel" closes.
     */
    public static void showDeleteDialog(Activity activity, String title, final DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new SimpleTextDialog(activity)
                .setTitle(activity.getString(R.string.delete_dialog_title))
                .setContent(activity.getString(R.string.delete_dialog_content, title == null ? "" : title))
                .setConfirmButton(activity.getString(R.string.delete), new BaseDialog.DialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        // Dismissing before the callback means a callback that closes the screen
                        // does not leave the dialog attached to it.
                        dialog.dismiss();
                        callback.onConfirm();
                    }
                })
                .setCancelButton(activity.getString(R.string.cancel), new BaseDialog.DialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The login prompt; "Log in" opens the landing screen for the caller's result requestCode.
     */
    public static void showLoginDialog(final Activity activity, final int requestCode) {
        showLoginPrompt(activity, new DialogCallback() {
            @Override
            public void onConfirm() {
                // The result comes back to activity's onActivityResult under requestCode. A null
                // or finishing activity shows no prompt.
                activity.startActivityForResult(new Intent(activity, LandingActivity.class), requestCode);
            }
        });
    }

    /**
     * Asks to turn notifications on (cooking mode's timers need them); "Settings" opens the app's
     * settings page and calls back.
     */
    public static void showNotificationDialog(final Activity activity, final DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notification_prompt_title)
                .setMessage(R.string.notification_prompt_message)
                .setPositiveButton(R.string.notification_prompt_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's page in the system settings, where notifications can be
                        // switched on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                        // The callback runs right after the settings screen is launched, not after
                        // the user returns.
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.login_prompt_cancel, null)
                .show();
    }

    /**
     * Tells where favourited recipes are kept.
     */
    public static void showFavoriteDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The only button is OK, which just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.favorite_prompt_title)
                .setMessage(R.string.favorite_prompt_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Explains voice control before it starts (cooking mode); "OK" calls back.
     */
    public static void showVoiceDialog(WeakReference<Activity> reference, DialogCallback callback) {
        // The cooking dialogs take a WeakReference, so a pending call does not keep a closed
        // screen alive.
        showCookingDialog(reference, R.string.voice_dialog_title, R.string.voice_dialog_message, R.string.dialog_ok, callback);
    }

    /**
     * A step timer still runs: leave the recipe anyway? "Quit" calls back.
     */
    public static void showTimerExitDialog(WeakReference<Activity> reference, DialogCallback callback) {
        showCookingDialog(reference, R.string.timer_exit_title, R.string.timer_exit_message, R.string.dialog_quit, callback);
    }

    /**
     * Quitting while the oven may still be on (cooking mode with a connected oven); "Quit" calls
     * back.
     */
    public static void showConfirmQuitDialog(WeakReference<Activity> reference, DialogCallback callback) {
        showCookingDialog(reference, R.string.quit_recipe_title, R.string.confirm_quit_message, R.string.dialog_quit, callback);
    }

    /**
     * Quit cooking? "Quit" calls back.
     */
    public static void showQuitDialog(WeakReference<Activity> reference, DialogCallback callback) {
        showCookingDialog(reference, R.string.quit_recipe_title, R.string.quit_recipe_message, R.string.dialog_quit, callback);
    }

    /**
     * A guest finished a recipe: sign up to share a photo of it; "Sign up" calls back.
     */
    public static void showSignUpDialog(Activity activity, DialogCallback callback) {
        // Wrapped so this shares the cooking dialog's checks and buttons.
        showCookingDialog(new WeakReference<>(activity), R.string.sign_up_to_save_title, R.string.sign_up_to_save_message,
                R.string.sign_up, callback);
    }

    private static void showCookingDialog(WeakReference<Activity> reference, int title, int message, int confirm,
                                          final DialogCallback callback) {
        // If the reference is null or its screen has been collected, no dialog is shown.
        Activity activity = reference == null ? null : reference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Cancel has no listener: it only closes the dialog, and the callback is not told.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}
