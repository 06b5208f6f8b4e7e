/*
 * Drives the sign-up form through submit(), which fills the email, user name and password fields
 * and then clicks confirm. Results are read from the tip text, the activity's finishing state and
 * result code, the server's users list and UserSession. The form's own checks are seen right after
 * the tap or after idling the main looper, while server replies are awaited with idleUntil.
 * finishTaps runs after each test so the click listener's queued re-enable is not dropped.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-up as the landing screen opens it (after the privacy policy): the form's checks, the
 * server's field errors, and a sign-up that ends logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest extends TestServer {

    /**
     * Builds and fully sets up a fresh SignupActivity, so no test sees another test's form state.
     */
    private SignupActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class);
        return Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
    }

    /**
     * All three fields are set before the click, so confirm reads the values together.
     */
    private static void submit(Activity activity, String email, String name, String password) {
        ((EditText) activity.findViewById(R.id.et_signup_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_signup_username)).setText(name);
        ((EditText) activity.findViewById(R.id.et_signup_password)).setText(password);
        activity.findViewById(R.id.btn_signup_confirm).performClick();
    }

    /**
     * The tip line shows both the form's own refusals and the server's field errors.
     */
    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_signup_tip)).getText().toString();
    }

    /**
     * Scans the server's users for an exact email match while holding the server lock, and returns
     * the first match or null.
     */
    private static JsonObject userByEmail(String email) {
        synchronized (server) {
            for (JsonElement user : server.store().getAsJsonArray("users")) {
                JsonObject u = user.getAsJsonObject();
                if (u.has("email") && u.get("email").getAsString().equals(email)) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Lets the main thread run what a tap left queued, as it would on a device: ButterKnife's
     * click listeners ignore taps until their posted re-enable has run, and Robolectric drops
     * queued work at the end of a test, which would leave every later test's taps ignored.
     */
    @After
    public void finishTaps() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpCreatesTheAccountAndEndsLoggedIn() {
        SignupActivity activity = start();
        submit(activity, "new.cook@example.com", "newcook", "Kitchen42");

        // Waits through the server round trip until the screen finishes, then expects RESULT_OK.
        assertTrue(idleUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject user = userByEmail("new.cook@example.com");
        assertNotNull(user);
        assertEquals("newcook", user.get("name").getAsString());
        // The session's user id must match the id the server gave the new account. A non-empty
        // token and isAnonymous false show that the session belongs to this user, not to a guest.
        assertEquals(user.get("id").getAsInt(), UserSession.getUserId());
        assertFalse(UserSession.getToken().getToken().isEmpty());
        assertFalse(UserSession.isAnonymous());
    }

    @Test
    public void anEmptyUserNameIsRefusedBeforeTheServer() {
        SignupActivity activity = start();
        submit(activity, "no.name@example.com", "", "Kitchen42");
        // Idling runs whatever the click queued. The tip is read after it, and the absence of any
        // user with this email shows the empty name was refused before any request.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.input_full_displayname), tip(activity));
        assertFalse(activity.isFinishing());
        assertNull(userByEmail("no.name@example.com"));
    }

    @Test
    public void anAddressWithoutDomainIsRefused() {
        SignupActivity activity = start();
        // "no.domain" has no "@" part, so the email check refuses it. The tip is read straight
        // after the click, without idling.
        submit(activity, "no.domain", "nodomain", "Kitchen42");

        assertEquals(activity.getString(R.string.input_full_email), tip(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWeakPasswordShowsTheServersFieldError() {
        SignupActivity activity = start();
        // "kitchen" has no digits. The server's message about letters and numbers is awaited in
        // the tip; no account is made and the token stays empty.
        submit(activity, "weak.password@example.com", "weakpassword", "kitchen");

        assertTrue(idleUntil(() -> tip(activity).contains("letters and numbers")));
        assertFalse(activity.isFinishing());
        assertNull(userByEmail("weak.password@example.com"));
        assertTrue(UserSession.getToken().getToken().isEmpty());
    }

    @Test
    public void aTakenEmailShowsTheServersFieldError() {
        SignupActivity activity = start();
        // This email already belongs to a user in the server store, so the server answers with its
        // "already exists" field error.
        submit(activity, "casey@example.com", "anothercasey", "Kitchen42");

        assertTrue(idleUntil(() -> tip(activity).contains("already exists")));
        assertFalse(activity.isFinishing());
    }
}
