/*
 * Fills in the e-mail login form and submits it to the test server. With the seeded account's
 * right password, the screen finishes with RESULT_OK and saves user id 2 as a non-anonymous login.
 * With a password one character off, it shows the failure text and saves no token.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * E-mail login as the landing screen opens it, against the seeded user casey.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestServer {

    private static LoginActivity submit(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        // The login request is asynchronous, so each test waits for its outcome instead of
        // checking right after the tap.
        activity.findViewById(R.id.btn_login_confirm).performClick();
        return activity;
    }

    @Test
    public void rightPasswordLogsIn() {
        LoginActivity activity = submit("casey@example.com", "Secret12");

        assertTrue(idleUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // User id 2 is the seeded account's id, taken from the server's login answer.
        assertEquals(2, UserSession.getUserId());
        assertFalse(UserSession.isAnonymous());
    }

    @Test
    public void wrongPasswordSaysSo() {
        LoginActivity activity = submit("casey@example.com", "Secret13");
        TextView tip = activity.findViewById(R.id.tv_login_tip);

        // The tip is compared with the string resource, so the check follows whatever that
        // resource says.
        assertTrue(idleUntil(() -> activity.getString(R.string.login_failed).equals(tip.getText().toString())));
        assertFalse(activity.isFinishing());
        // A failed login leaves the saved token empty.
        assertTrue(UserSession.getToken().getToken().isEmpty());
    }
}
