package com.dorrara.dorrara.util;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.core.bean.cookbook.CookBook;
import com.dorrara.dorrara.R;

/**
 * Short messages: toasts from anywhere, snackbars with an action on a screen.
 */
public class ToastUtils {

    public static void showToast(int messageId) {
        // The application context lets a toast be shown from any class, even after the screen that
        // asked is gone.
        Toast.makeText(ApplicationHolder.getInstance().getApplication(), messageId, Toast.LENGTH_SHORT).show();
    }

    public static void show(int messageId) {
        showToast(messageId);
    }

    /**
     * A message the user must not miss (a form left incomplete): shown longer than a toast.
     */
    public static void showWarning(int messageId) {
        Toast.makeText(ApplicationHolder.getInstance().getApplication(), messageId, Toast.LENGTH_LONG).show();
    }

    /**
     * A snackbar on the given view whose action button runs the action; nothing when the screen
     * is closing.
     */
    public static void showActionSnackbar(Activity activity, View view, String message, String action, final Runnable onAction) {
        // A snackbar on a closing screen, or without a view to anchor to, has nowhere to show, so
        // the call is dropped.
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        // A null message shows as an empty bar rather than failing.
        Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_LONG)
                .setAction(action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAction.run();
                    }
                })
                .show();
    }

    public static void showToast(String message) {
        // A null message shows as an empty toast.
        Toast.makeText(ApplicationHolder.getInstance().getApplication(), message == null ? "" : message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(int messageId) {
        showToast(messageId);
    }

    /**
     * A message about what the user typed (a form check).
     */
    public static void showMessage(int messageId) {
        showToast(messageId);
    }

    public static void showMessageText(String message) {
        showToast(message);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showLong(int messageId) {
        Toast.makeText(ApplicationHolder.getInstance().getApplication(), messageId, Toast.LENGTH_LONG).show();
    }

    /**
     * Tells that count recipes went into the cookbook, by its name.
     */
    public static void showCookBook(CookBook cookBook, int count) {
        android.content.Context context = ApplicationHolder.getInstance().getApplication();
        // A missing cookbook or name leaves the name blank in the message.
        String name = cookBook == null || cookBook.getName() == null ? "" : cookBook.getName();
        // count picks the plural form and also fills the first placeholder, and the name fills the
        // second. With count 3 the message reads 3 and the cookbook's name.
        Toast.makeText(context, context.getResources().getQuantityString(R.plurals.added_to_cookbook, count, count, name),
                Toast.LENGTH_SHORT).show();
    }
}
