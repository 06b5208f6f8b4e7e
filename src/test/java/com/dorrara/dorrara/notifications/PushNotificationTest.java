/*
 * Feeds push messages straight into the receiving components and inspects what the notification
 * manager's shadow then holds. gcm wraps a payload and alert text in a RECEIVE intent and runs
 * GcmIntentService's handleIntent on the test thread; parse hands ParseReceiver the whole push as
 * one JSON string. tap reads the intent saved inside a notification's content PendingIntent, where
 * the payload, re-wrapped under a data key, is checked. No TestServer is involved; the last two
 * tests cover the install-referrer receiver's log line and the static payload parsers in
 * NotificationsActivity.
 */
package com.dorrara.dorrara.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorrara.dorrara.activity.SplashActivity;
import com.dorrara.dorrara.notification.CampaignTrackingReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Pushes as GCM and Parse deliver them: each shows one notification whose tap opens the launch
 * screen with the push payload under "data"; the install referrer reaches the analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Robolectric gives each test a fresh application, so the notification list starts empty every
     * time.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private void gcm(String data, String alert) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", data).putExtra("alert", alert);
        // create() then handleIntent() calls onHandleIntent synchronously, so any notification
        // exists once this returns.
        Robolectric.buildIntentService(GcmIntentService.class, message).create().handleIntent();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The launch intent a tap on the notification fires. */
    private static Intent tap(Notification notification) {
        // The PendingIntent's shadow keeps the intent it was built from.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void gcmMessageShowsNotificationThatOpensTheAppWithThePayload() {
        gcm("{\"T\":3,\"R\":101}", "Sam cooked your Lemon Pancakes");

        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Sam cooked your Lemon Pancakes", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = tap(notification);
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // The raw payload comes back wrapped as an object under "data", not as the bare string
        // that was pushed.
        assertEquals("{\"data\":{\"T\":3,\"R\":101}}", open.getStringExtra("data"));
        // The launch screen turns that payload into the recipe's deep link.
        assertEquals("dorrara://recipe/101",
                com.dorrara.dorrara.common.manager.NotificationManager.fromBundle(open.getExtras()).getDataString());
    }

    @Test
    public void newerPushOfTheSameKindOpensTheNewerPayload() {
        gcm("{\"T\":3,\"R\":101}", "first");
        gcm("{\"T\":3,\"R\":102}", "second");

        // A second push of the same kind replaces the first notification instead of adding one,
        // and its tap carries the newer id 102.
        assertEquals(1, shown().size());
        assertEquals("{\"data\":{\"T\":3,\"R\":102}}", tap(shown().get(0)).getStringExtra("data"));
    }

    @Test
    public void pushesOfDifferentKindsKeepTheirOwnPayloads() {
        gcm("{\"T\":3,\"R\":101}", "recipe");
        gcm("{\"T\":13,\"W\":5}", "wiki");

        // Different kinds keep separate notifications; since their order is not asserted, the loop
        // pairs each one with its payload by its text.
        assertEquals(2, shown().size());
        for (Notification notification : shown()) {
            String payload = tap(notification).getStringExtra("data");
            assertTrue(payload, notification.extras.getString(Notification.EXTRA_TEXT).equals("recipe")
                    ? payload.contains("\"R\":101") : payload.contains("\"W\":5"));
        }
    }

    @Test
    public void gcmCopiesOfParsePushesAndBadgesAndEmptyMessagesShowNothing() {
        // A payload flagged parse, the badge message, a missing data extra and an intent with no
        // extras at all must each leave the tray empty.
        gcm("{\"parse\":1,\"T\":3,\"R\":101}", "left to ParseReceiver");
        gcm("{\"T\":17,\"B\":4}", "badge earned");
        gcm(null, "no payload");
        Robolectric.buildIntentService(GcmIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE"))
                .create().handleIntent();

        assertTrue(shown().isEmpty());
    }

    private void parse(String data) {
        // The alert, sender and data all travel together as one JSON string under com.parse.Data.
        new ParseReceiver().onReceive(context, new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data));
    }

    @Test
    public void parsePushShowsNotificationThatOpensTheAppWithThePayload() {
        parse("{\"alert\":\"New in the wiki\",\"sender\":\"parse\",\"data\":{\"T\":13,\"W\":5}}");

        assertEquals(1, shown().size());
        Intent open = tap(shown().get(0));
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("{\"data\":{\"T\":13,\"W\":5}}", open.getStringExtra("data"));
    }

    @Test
    public void parsePushFromAnotherSenderShowsNothing() {
        parse("{\"alert\":\"hi\",\"sender\":\"gcm\",\"data\":{\"T\":3,\"R\":101}}");
        // A string that is not JSON is dropped too, with no notification and no exception escaping
        // onReceive.
        parse("not json");

        assertTrue(shown().isEmpty());
    }

    @Test
    public void installReferrerReachesTheAnalyticsOnce() {
        // Clears earlier log lines so the count covers only this receive.
        ShadowLog.clear();
        new CampaignTrackingReceiver().onReceive(context,
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=news&utm_campaign=spring"));

        // Counts log messages containing the forwarded referrer; exactly one means it was not
        // forwarded twice.
        long forwarded = ShadowLog.getLogs().stream()
                .filter(log -> log.msg != null && log.msg.contains("install_referrer utm_source=news&utm_campaign=spring")).count();
        assertEquals(1, forwarded);
    }

    @Test
    public void aPayloadWithoutReadableTypeIsInvalidAndCountsAsABadge() {
        // parseType reads T under data: 13 gives the wiki type, and an object with no data gives
        // the invalid type.
        assertEquals(NotificationType.NOTIFICATION_WIKI, com.dorrara.dorrara.activity.NotificationsActivity.parseType("{\"data\":{\"T\":13}}"));
        assertEquals(NotificationType.NOTIFICATION_INVALID, com.dorrara.dorrara.activity.NotificationsActivity.parseType("{}"));
        // isEarnBadge is true for a data object without T and false once T is present as 3.
        assertTrue(com.dorrara.dorrara.activity.NotificationsActivity.isEarnBadge("{\"data\":{}}"));
        assertFalse(com.dorrara.dorrara.activity.NotificationsActivity.isEarnBadge("{\"data\":{\"T\":3}}"));
    }
}
