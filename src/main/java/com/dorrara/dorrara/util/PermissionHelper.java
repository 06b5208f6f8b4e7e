package com.dorrara.dorrara.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.dorrara.core.helper.PreferenceHelper;
import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.dorrara.dorrara.R;

/**
 * The app's permissions: what it may do now, and asking for what it lacks.
 */
public class PermissionHelper {

    /**
     * The system lets the app show notifications (Cook Assist tells the cook through them).
     */
    public static boolean hasNotificationAccess(Context context) {
        // This is the app-wide notification switch that the user controls in the system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Cook Assist works: the user switched it on and the app may show notifications.
     */
    public static boolean isCookAssistOn(Context context) {
        return PreferenceHelper.isCookAssistSwitchedOn(context) && hasNotificationAccess(context);
    }

    /**
     * The request code of the storage permission request.
     */
    public static final int REQUEST_STORAGE = 10002;

    /**
     * Both are asked for together, and hasStoragePermission is true only when both are held.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final PermissionHelper INSTANCE = new PermissionHelper();

    /**
     * Told how a permission request ended: granted, refused (ask again), or refused for good
     * (only the system settings can grant it now).
     */
    public interface Callback {
        void onGranted();

        void onRetry();

        void onNeverAskAgain();
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True when the app may read and write shared storage; otherwise the user is asked (the
     * answer comes to the activity's onRequestPermissionsResult with REQUEST_STORAGE) and false
     * is returned.
     */
    public boolean hasStoragePermission(Activity activity) {
        if (isGranted(activity, STORAGE)) {
            return true;
        }
        // Once the user has chosen "don't ask again", the system answers refused at once without
        // showing a dialog.
        ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_STORAGE);
        return false;
    }

    /**
     * Same as hasStoragePermission, so this may also ask the user.
     */
    public boolean checkStoragePermission(Activity activity) {
        return hasStoragePermission(activity);
    }

    /**
     * Back from the system settings: nothing is remembered between checks, so the next check
     * reads the permission afresh.
     */
    public void refresh(Activity activity) {
    }

    /**
     * Passes the answer to a storage request on: all granted, refused, or refused with "don't
     * ask again".
     */
    public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, Callback callback) {
        // Other request codes are ignored, so an activity can pass every permission result here.
        if (requestCode != REQUEST_STORAGE || callback == null) {
            return;
        }
        // An empty result means the request was interrupted, and it counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        // After a refusal, the rationale flag stays false for a permission set to "don't ask
        // again". A single permission that may still be asked is enough to retry.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callback.onRetry();
                return;
            }
        }
        callback.onNeverAskAgain();
    }

    /**
     * Explains why the permission is needed (title and content in the tip layout). Confirming runs
     * onGranted when the permission has been given meanwhile, else opens the app's system
     * settings for a result with requestCode.
     */
    public void showPermissionTip(final Activity activity, final String permission, int layout, String title, String content,
                                  View anchor, final int requestCode, final Runnable onGranted) {
        // A finishing activity can no longer show a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Inflated with no parent, because the dialog gives the view its own container.
        View tip = LayoutInflater.from(activity).inflate(layout, null, false);
        TextView titleView = tip.findViewById(R.id.tv_permission_tip_title);
        TextView contentView = tip.findViewById(R.id.tv_permission_tip_content);
        ViewUtils.setText(titleView, title);
        ViewUtils.setText(contentView, content);
        new AlertDialog.Builder(activity)
                .setView(tip)
                .setPositiveButton(R.string.permission_tip_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked at the moment of the click, since the user may have granted the
                        // permission while the tip was showing. onGranted must not be null for
                        // this path.
                        if (isGranted(activity, new String[]{permission})) {
                            onGranted.run();
                            return;
                        }
                        // This opens this app's page in the system settings. The answer comes to
                        // the activity's onActivityResult with requestCode, which is where
                        // handleActivityResult fits.
                        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        try {
                            activity.startActivityForResult(settings, requestCode);
                        } catch (ActivityNotFoundException e) {
                            // With no settings screen to open, the tip simply closes.
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * An empty array counts as granted.
     */
    private static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Told when a permission asked for with requestPermission has been given.
     */
    public interface PermissionCallback {
        void onPermissionGranted();
    }

    /**
     * The permissions a request code stands for: 10000 the camera, 10001 the microphone (voice
     * control).
     */
    private static String[] permissionsFor(int requestCode) {
        // These codes must stay apart from REQUEST_STORAGE (10002). Any other code stands for no
        // permission.
        if (requestCode == 10000) {
            return new String[]{Manifest.permission.CAMERA};
        }
        if (requestCode == 10001) {
            return new String[]{Manifest.permission.RECORD_AUDIO};
        }
        return new String[0];
    }

    /**
     * Runs the callback at once when the permissions of the request code are held; otherwise asks
     * for them (the answer comes to the activity's onRequestPermissionsResult, which passes it to
     * handlePermissionResult).
     */
    public void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {
        String[] permissions = permissionsFor(requestCode);
        // An unknown code gives an empty array, which counts as granted, so the callback runs at
        // once.
        if (isGranted(activity, permissions)) {
            callback.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Back from the system settings (opened for this request code): runs the callback when the
     * permissions are held now.
     */
    public void handleActivityResult(Activity activity, int requestCode, PermissionCallback callback) {
        String[] permissions = permissionsFor(requestCode);
        // The length check keeps unknown codes from running the callback here, unlike in
        // requestPermission.
        if (permissions.length > 0 && isGranted(activity, permissions)) {
            callback.onPermissionGranted();
        }
    }

    /**
     * The answer to requestPermission: the callback runs when every permission was granted.
     */
    public void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        // Neither requestCode nor permissions is looked at, so only results of requestPermission
        // should be passed in. An empty result runs nothing.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted();
        }
    }
}
