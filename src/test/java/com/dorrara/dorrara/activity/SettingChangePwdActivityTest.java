/*
 * Drives SettingChangePwdActivity as the settings page's route opens it, each test with a new
 * e-mail user added to the server store with password Oldpass1. submit() logs that user in, fills
 * the current, new and confirm fields, taps the right button and idles. Tests then read the latest
 * toast, whether the screen finishes and the password stored on the server, or log in again to
 * show which password works. The network test stops the server before the tap and starts a new one
 * in finally.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.SettingScreens.addUser;
import static com.dorrara.dorrara.activity.SettingScreens.idle;
import static com.dorrara.dorrara.activity.SettingScreens.logIn;
import static com.dorrara.dorrara.activity.SettingScreens.routeIntent;
import static com.dorrara.dorrara.activity.SettingScreens.storedPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.dorrara.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the password as the settings screen opens it (route "ChangePwdActivity"), signed in
 * as an e-mail user whose password is Oldpass1.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingChangePwdActivityTest extends TestServer {

    /**
     * Set by submit or by the network test, then used by the test body for later log-ins and store
     * reads.
     */
    private static String email;

    private static SettingChangePwdActivity submit(String current, String fresh, String confirm) {
        // A new user on each call, since an earlier test may have changed its own user's password.
        // addUser takes one more than the highest stored id.
        email = addUser(server, "Oldpass1");
        assertNotNull(logIn(email, "Oldpass1"));
        SettingChangePwdActivity screen = Robolectric.buildActivity(SettingChangePwdActivity.class,
                routeIntent("SettingActivity", "ChangePwdActivity")).setup().get();
        screen.currentPwd.setText(current);
        screen.newPwd.setText(fresh);
        screen.confirmPwd.setText(confirm);
        screen.findViewById(R.id.rightButton).performClick();
        idle();
        return screen;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theRightOldPasswordChangesItAndTheNewOneLogsIn() {
        SettingChangePwdActivity screen = submit("Oldpass1", "Newpass2", "Newpass2");

        assertTrue(idleUntil(screen::isFinishing));
        assertEquals(screen.getString(R.string.update_password_success), toast());
        assertNotNull(logIn(email, "Newpass2"));
        // Both log-ins are checked: the new password is accepted and the old one is refused.
        assertNull(logIn(email, "Oldpass1"));
    }

    @Test
    public void aWeakPasswordIsRefused() {
        // Differs from the accepted Newpass2 only by its missing capital. It is refused with
        // passwords_form, and the stored password stays Oldpass1.
        SettingChangePwdActivity screen = submit("Oldpass1", "newpass2", "newpass2");

        assertEquals(screen.getString(R.string.passwords_form), toast());
        assertFalse(screen.isFinishing());
        assertEquals("Oldpass1", storedPassword(server, email));
    }

    @Test
    public void aMismatchSaysSo() {
        SettingChangePwdActivity screen = submit("Oldpass1", "Newpass2", "Newpass3");

        assertEquals(screen.getString(R.string.passwords_not_match), toast());
        // Exactly one toast: the mismatch message is the only one shown after idling.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Oldpass1", storedPassword(server, email));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() {
        SettingChangePwdActivity screen = submit("Oldpass9", "Newpass2", "Newpass2");

        // The form is re-enabled when the answer arrives, so waiting for that and a toast avoids
        // reading the toast too early. The text is the server's, trimmed.
        assertTrue(idleUntil(() -> screen.newPwd.isEnabled() && toast() != null));
        assertEquals("Your old password was entered incorrectly.", toast().trim());
        assertFalse(screen.isFinishing());
        assertEquals("Oldpass1", storedPassword(server, email));
    }

    @Test
    public void aNetworkErrorLeavesTheFormUsable() throws Exception {
        email = addUser(server, "Oldpass1");
        assertNotNull(logIn(email, "Oldpass1"));
        SettingChangePwdActivity screen = Robolectric.buildActivity(SettingChangePwdActivity.class,
                routeIntent("SettingActivity", "ChangePwdActivity")).setup().get();
        screen.currentPwd.setText("Oldpass1");
        screen.newPwd.setText("Newpass2");
        screen.confirmPwd.setText("Newpass2");
        // Stopped before the click so the request fails. The fields are disabled at once, then
        // re-enabled with the try_again toast.
        server.stop();
        try {
            screen.findViewById(R.id.rightButton).performClick();
            assertFalse(screen.newPwd.isEnabled());
            assertTrue(idleUntil(() -> screen.newPwd.isEnabled()));
            assertEquals(screen.getString(R.string.try_again), toast());
            assertFalse(screen.isFinishing());
        } finally {
            // A new server replaces the stopped one in the shared field even when an assertion
            // above fails.
            server = StandInServer.start();
        }
    }
}
