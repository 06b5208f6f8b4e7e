// Stand-in for Google Cloud Messaging (play-services-gcm, a push service, not served here): only
// the members the app calls. Nothing registers with or receives from GCM here.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in GCM client: reads the message type of a received push intent the way GCM does (the
 * "message_type" extra of a c2dm RECEIVE intent, "gcm" when absent, null for any other intent).
 */
public class GoogleCloudMessaging {

    /** Type of an ordinary downstream message. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    /** Type of a notice that the server deleted pending messages. */
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    /** Type of a notice that an upstream message failed. */
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    /** Type of a notice that an upstream message was sent. */
    public static final String MESSAGE_TYPE_SEND_EVENT = "send_event";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    /** The shared client; the context is not needed here. */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * The intent's "message_type" extra, or MESSAGE_TYPE_MESSAGE when it has none; null when the
     * intent is not a GCM receive intent (action com.google.android.c2dm.intent.RECEIVE).
     */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
