/*
 * Tests the settings screen for a signed-in e-mail user. SettingScreens.signIn creates the user,
 * and storePreferences seeds that user's server-side preferences: the push recommendation flag and
 * the free_and_unlocked number. openSettings then builds the screen. Assertions read the server
 * copy through storedPreferences and the device copy through PreferenceHelper, usually after
 * idleUntil, because loading and saving run in the background. Switch changes are stored on the
 * server, cook assist is gated by dialogs, and log out empties the session.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.SettingScreens.click;
import static com.dorrara.dorrara.activity.SettingScreens.idle;
import static com.dorrara.dorrara.activity.SettingScreens.openSettings;
import static com.dorrara.dorrara.activity.SettingScreens.routeIntent;
import static com.dorrara.dorrara.activity.SettingScreens.storePreferences;
import static com.dorrara.dorrara.activity.SettingScreens.storedPreferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.helper.PreferenceHelper;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen as the profile screen opens it (route "SettingActivity"), signed in as an
 * e-mail user of the stand-in server: its rows, its switches and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends TestServer {

    private static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void opensWithTheServerPreferencesAndAPasswordRow() {
        User user = SettingScreens.signIn(server, "Kitchen12");
        // Notifications off and purchase 1, so once loaded the purchase switch is on and the
        // notification switch is off.
        storePreferences(server, user.getId(), false, 1);

        SettingActivity settings = openSettings();
        // Preferences load asynchronously, so the screen is only checked once the purchase switch
        // reflects the server value.
        assertTrue(idleUntil(() -> settings.scPurchase.isChecked()));
        assertFalse(settings.scNotification.isChecked());
        // The password row shows for this e-mail user.
        assertEquals(View.VISIBLE, settings.changePwd.getVisibility());
        // The device copy follows the server's false value.
        assertFalse(PreferenceHelper.isNotificationOn(settings));
    }

    @Test
    public void notificationAndPurchaseSwitchesAreStoredOnTheServer() {
        User user = SettingScreens.signIn(server, "Kitchen12");
        storePreferences(server, user.getId(), true, 0);
        SettingActivity settings = openSettings();
        assertTrue(idleUntil(() -> settings.scNotification.isChecked()));

        settings.scNotification.performClick();
        assertTrue(idleUntil(() -> !PreferenceHelper.isNotificationOn(settings)));
        // Turning notifications off stores false while leaving free_and_unlocked at its seeded 0.
        assertFalse(storedPreferences(server, user.getId()).getAsJsonObject("push_notifications").get("recommendation").getAsBoolean());
        assertEquals(0, storedPreferences(server, user.getId()).get("free_and_unlocked").getAsInt());

        settings.scPurchase.performClick();
        assertTrue(idleUntil(() -> storedPreferences(server, user.getId()).get("free_and_unlocked").getAsInt() == 1));
        // The purchase change does not bring back the earlier notification value; both fields end
        // up as last set.
        assertFalse(storedPreferences(server, user.getId()).getAsJsonObject("push_notifications").get("recommendation").getAsBoolean());
    }

    @Test
    public void twoSwitchesChangedBeforeTheServerAnswersAreBothStored() {
        User user = SettingScreens.signIn(server, "Kitchen12");
        storePreferences(server, user.getId(), true, 0);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                routeIntent("ProfileActivity", "SettingActivity")).setup();
        SettingActivity settings = controller.get();
        assertTrue(idleUntil(() -> settings.scNotification.isChecked()));

        // Both clicks go out while the server is blocked, so their requests are handled only after
        // the screen stopped. The later request must not overwrite the earlier change.
        synchronized (server) { // the server answers only after another screen covered the settings
            settings.scNotification.performClick();
            settings.scPurchase.performClick();
            controller.pause().stop();
        }
        // Both changes must land together: purchase 1 and recommendation false.
        assertTrue(idleUntil(() -> storedPreferences(server, user.getId()).get("free_and_unlocked").getAsInt() == 1
                && !storedPreferences(server, user.getId()).getAsJsonObject("push_notifications").get("recommendation").getAsBoolean()));
        // The device's copy, which the voice screen posts back whole, takes the changes too.
        assertTrue(idleUntil(() -> !PreferenceHelper.isNotificationOn(settings)));
    }

    @Test
    public void rowsOpenTheirScreensAndPages() {
        SettingScreens.signIn(server, "Kitchen12");
        SettingActivity settings = openSettings();

        // click returns the intent a row starts, and component reduces it to its class name.
        assertEquals(SettingChangePwdActivity.class.getName(), component(click(settings, R.id.changePwd)));
        assertEquals(SettingUnitActivity.class.getName(), component(click(settings, R.id.measureUnits)));
        // Compared by name string rather than by class.
        assertEquals("com.dorrara.dorrara.activity.SettingVoiceActivity", component(click(settings, R.id.voice)));
        assertEquals("com.dorrara.dorrara.activity.tutorial.MainTutorialActivity", component(click(settings, R.id.tutorial)));

        // The terms and like rows open their link strings with ACTION_VIEW.
        Intent terms = click(settings, R.id.terms);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(settings.getString(R.string.link_terms), terms.getDataString());
        assertEquals(settings.getString(R.string.link_facebook_like), click(settings, R.id.fbLike).getDataString());

        Intent mail = click(settings, R.id.emailUs);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The e-mail row uses ACTION_SENDTO with a mailto: address built from the support_email
        // string.
        assertEquals("mailto:" + settings.getString(R.string.support_email), mail.getDataString());
    }

    @Test
    public void cookAssistWithoutNotificationsAsksOnceAndStaysOff() {
        SettingScreens.signIn(server, "Kitchen12");
        Context context = RuntimeEnvironment.getApplication();
        // Notifications are disabled for the app through the Robolectric shadow, so turning cook
        // assist on must ask first.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SettingActivity settings = openSettings();

        settings.switchControl.performClick();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog request = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.cook_assist_request_message),
                ((TextView) request.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) request).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertFalse(settings.switchControl.isChecked());
        assertFalse(PreferenceHelper.isCookAssistSwitchedOn(context));
        // Still one dialog, so declining does not bring up a second prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void turningCookAssistOffAsksAndCancelKeepsItOn() {
        SettingScreens.signIn(server, "Kitchen12");
        Context context = RuntimeEnvironment.getApplication();
        SettingActivity settings = openSettings();

        // With notifications allowed, the switch turns on without any dialog.
        settings.switchControl.performClick();
        idle();
        assertTrue(PreferenceHelper.isCookAssistSwitchedOn(context));

        settings.switchControl.performClick();
        idle();
        AlertDialog close = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.cook_assist_close_message),
                ((TextView) close.findViewById(android.R.id.message)).getText().toString());
        // Cancelling the close dialog keeps cook assist on, both on screen and in the stored flag.
        close.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(settings.switchControl.isChecked());
        assertTrue(PreferenceHelper.isCookAssistSwitchedOn(context));

        settings.switchControl.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(settings.switchControl.isChecked());
        assertFalse(PreferenceHelper.isCookAssistSwitchedOn(context));
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToLanding() {
        SettingScreens.signIn(server, "Kitchen12");
        SettingActivity settings = openSettings();
        // Waits for the device copy of the preferences to fill, so that its emptiness after log
        // out proves it was cleared.
        assertTrue(idleUntil(() -> !PreferenceHelper.getUserPreferenceJson(settings).isEmpty()));

        Intent landing = click(settings, R.id.logout);
        assertEquals("com.dorrara.dorrara.activity.LandingActivity", component(landing));
        // Masking with both flags checks that NEW_TASK and CLEAR_TASK are both set, whatever other
        // flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                landing.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Log out empties the token, sets the user id to 0 and clears the stored preferences.
        assertTrue(UserSession.getToken().getToken().isEmpty());
        assertEquals(0, UserSession.getUserId());
        assertTrue(PreferenceHelper.getUserPreferenceJson(settings).isEmpty());
    }
}
