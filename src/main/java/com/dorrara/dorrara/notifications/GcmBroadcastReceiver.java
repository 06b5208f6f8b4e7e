package com.dorrara.dorrara.notifications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages (com.google.android.c2dm.intent.RECEIVE) and hands each to
 * GcmIntentService under a wake lock, which the service releases through finishIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An explicit component sends the message only to this app's service.
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
        // Marks the ordered broadcast as handled.
        setResultCode(android.app.Activity.RESULT_OK);
    }

    /** Releases the wake lock taken for this intent, if it was started here. */
    public static boolean finishIntent(Intent intent) {
        // Returns false when the intent carries no wake-lock id from startWakefulService.
        return completeWakefulIntent(intent);
    }
}
