/*
 * Turns incoming cloud-messaging intents into local notifications. onHandleIntent accepts only
 * regular messages that carry extras, and it skips payloads that have a "parse" key or are not
 * valid JSON. It wraps the remaining payloads as {"data": ...} and passes them, with the alert
 * text, to showNotification, which ParseReceiver also calls. showNotification checks the user's
 * preference and the payload type, then posts a notification whose tap opens the splash screen
 * with the payload.
 */
package com.dorrara.dorrara.notifications;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.SplashActivity;
import com.dorrara.dorrara.activity.NotificationsActivity;
import com.dorrara.dorrara.storage.preferences.Preferences;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService
{
    public GcmIntentService()
    {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent allInformationIntent)
    {
        Bundle data = allInformationIntent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(allInformationIntent);
        // Set to an empty string so the log line below never prints null.
        messageType = messageType == null ? "" : messageType;

        if (data != null && !data.isEmpty())
        {
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                String jsonMessage = data.getString("data");
                String title = data.getString("alert");
                if (jsonMessage != null && isNotParseMessage(jsonMessage))
                {
                   // The raw payload is wrapped in an object under "data", the same shape
                   // ParseReceiver builds.
                   showNotification("{\"data\":" + jsonMessage + "}", title, this);
                }
            }
            else
            {
                Logger.d("GCM message type not supported: " + messageType);
            }
        }
        // This line runs on every path, including empty extras and skipped messages.
        GcmBroadcastReceiver.finishIntent(allInformationIntent);
    }

    private boolean isNotParseMessage(String jsonMessage)
    {
        // Starts false, so a payload that fails to parse is treated as a Parse message and
        // skipped.
        boolean isNotParse = false;
        try
        {
            JSONObject jsonObject = new JSONObject(jsonMessage);
            isNotParse = !jsonObject.has("parse");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return isNotParse;
    }

    public static void showNotification(String jsonData, String title, Context context)
    {
        // Nothing is shown when notifications are turned off in preferences or when
        // NotificationsActivity classifies the payload as an earned badge.
        if (Preferences.isNotificationsEnabled() && !NotificationsActivity.isEarnBadge(jsonData))
        {
            // Auto-cancel removes the notification once tapped, and the big-text style shows the
            // full alert text when expanded.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.icon_notification)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle()
                               .bigText(title))
                            .setContentText(title)
                            .setWhen(System.currentTimeMillis())
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setAutoCancel(true)
                            .setGroup("SIDE_CHEF_NOTIFICATION_GROUP");


            // The payload goes to the launch screen under "data"; the request code is the
            // notification's own id and the extras are replaced, so a tap opens the newest payload.
            int notificationId = NotificationsActivity.parseType(jsonData).getId();
            Bundle extras = new Bundle();
            extras.putString("data", jsonData);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId,
                    SplashActivity.createIntent(context, extras), PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            // Posting under the per-type id means a later notification of the same type replaces
            // the earlier one instead of stacking another.
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }
}
