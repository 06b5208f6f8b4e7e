package com.dorrara.dorrara.util;

import android.widget.TextView;
import android.view.View;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.ViewGroup;
import com.dorrara.dorrara.R;

/**
 * Small view helpers that tolerate missing views and values.
 */
public class ViewUtils {

    /**
     * Sets the text of a view that may be absent; a null text clears it.
     */
    public static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text == null ? "" : text);
    }

    /**
     * Sets the text of a view that may be absent; with showEmpty false an empty text hides the
     * view, and a text shows it again.
     */
    public static void setText(TextView view, CharSequence text, boolean showEmpty) {
        if (view == null) {
            return;
        }
        // Null and "" count alike as empty.
        boolean empty = text == null || text.length() == 0;
        view.setText(empty ? "" : text);
        // With showEmpty true an empty view stays visible.
        view.setVisibility(empty && !showEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * The same for a button's label: a button without a label is hidden unless showEmpty.
     */
    public static void setButtonText(TextView button, CharSequence text, boolean showEmpty) {
        setText(button, text, showEmpty);
    }

    /**
     * Shows the view, or hides it: INVISIBLE (its space kept) when keepSpace, GONE otherwise.
     */
    public static void setVisible(View view, boolean visible, boolean keepSpace) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : keepSpace ? View.INVISIBLE : View.GONE);
    }

    /**
     * Makes a banner row (the tutorial's chronicles) as tall as 9/16 of the screen's width.
     */
    public static void adjustLayout(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The height comes from the screen's width, not the view's. A 1080-pixel-wide screen gives
        // 1080 * 9 / 16 = 607, as integer division drops the .5.
        int height = activity.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        // A view not yet in a layout has no params; new ones fill the parent's width.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * A step timer ran out while the cooking screen is in the background: a notification that
     * brings the screen back.
     */
    public static void showTimerAlert(Activity activity) {
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        String channel = "step_timer";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from API 26 on. Calling this again with the same id on every alert does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channel,
                    context.getString(R.string.recipe_timer_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        // The intent targets the calling screen's own class. SINGLE_TOP and REORDER_TO_FRONT bring
        // the running instance forward rather than starting a new one.
        Intent intent = new Intent(context, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // With request code 0 and FLAG_UPDATE_CURRENT, every alert reuses the same PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.icon_stepbystep_starttimer)
                .setContentTitle(context.getString(R.string.recipe_timer_up))
                .setContentIntent(open)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        // The id is fixed by the channel name, so a new alert replaces the last one instead of
        // stacking.
        manager.notify(channel.hashCode(), notification);
    }

    /**
     * Closes the soft keyboard of the screen's focused view, if it is open.
     */
    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager input = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            input.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Sets a content text that may hold HTML (the server's article texts); with showEmpty false
     * an empty text hides the view.
     */
    public static void setContentText(TextView view, String text, boolean showEmpty) {
        // Null and empty text skip HTML parsing and follow setText's empty rule.
        if (text == null || text.isEmpty()) {
            setText(view, text, showEmpty);
            return;
        }
        // Tags in the text become styled spans.
        setText(view, android.text.Html.fromHtml(text), showEmpty);
    }
}
