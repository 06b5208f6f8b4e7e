/*
 * Handles Parse push broadcasts by reading the JSON under "com.parse.Data". Only when its sender
 * field is "parse" does it post the notification through GcmIntentService.showNotification and
 * record an app open in Parse analytics.
 */
package com.dorrara.dorrara.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;
import com.dorrara.dorrara.json.JsonHelper;

public class ParseReceiver extends ParsePushBroadcastReceiver
{
    @Override
    protected void onPushReceive(Context context, Intent intent)
    {
        Bundle data = intent.getExtras();
        if (data != null && data.containsKey("com.parse.Data"))
        {
            // Any exception while reading these fields, such as from malformed JSON, is caught and
            // the push is dropped without a notification.
            try
            {
                String customData = data.getString("com.parse.Data");
                JsonHelper jsonHelper = new JsonHelper(customData);
                String title = jsonHelper.getJsonObject().getString("alert");
                // Wrapped in the same {"data": ...} shape as GCM payloads.
                String jsonData = "{\"data\":" + jsonHelper.getJsonObject().getString("data") + "}";
                if(jsonHelper.getJsonObject().getString("sender").equals("parse"))
                {
                    GcmIntentService.showNotification(jsonData, title, context);
                    ParseAnalytics.trackAppOpenedInBackground(intent);
                }
            }
            catch (Exception e)
            {
            }
        }
    }
}
