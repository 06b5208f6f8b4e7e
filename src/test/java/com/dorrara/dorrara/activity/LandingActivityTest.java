/*
 * Opens the landing screen either with a plain intent or with the "JumpToMain" extra, taps its
 * buttons, and checks where each tap leads against the test server. Skip fetches an anonymous
 * token and finishes with RESULT_OK, or restarts at the home after onboarding. A refused skip
 * leaves no token and brings the buttons back. E-mail sign-up must pass the privacy policy before
 * the sign-up screen opens, while login, Facebook and Google each start their own screen. The
 * tests share the main looper, so each one ends by draining it.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorrara.TestServer;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The landing screen as the React Native screens open it (InteractionModule: a plain intent, or
 * "JumpToMain" after onboarding): skip, the e-mail path through the privacy policy, login.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest extends TestServer {

    private LandingActivity start(boolean jumpToMain) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class);
        if (jumpToMain) {
            // The extra is added only when asked for, so the plain case opens the screen exactly
            // as an intent without it would.
            intent.putExtra("JumpToMain", true);
        }
        return Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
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
    public void skipSavesThePartnersAnonymousToken() {
        LandingActivity activity = start(false);
        activity.findViewById(R.id.tv_landing_skip).performClick();

        assertTrue(idleUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The skip stores a real, non-empty token that isAnonymous reports as belonging to no
        // user.
        assertFalse(UserSession.getToken().getToken().isEmpty());
        assertTrue(UserSession.isAnonymous());
    }

    @Test
    public void aRefusedSkipShowsTheButtonsAgain() {
        // Swapping the server's stored client secret is what makes the skip's token request fail.
        // Writes go through the server's monitor, as LegacyScreens' reads of the store do.
        JsonObject client = server.store().getAsJsonObject("client");
        String secret = client.get("secret").getAsString();
        synchronized (server) {
            client.addProperty("secret", "not-the-apps-secret");
        }
        try {
            LandingActivity activity = start(false);
            View content = activity.findViewById(R.id.rl_landing_all_view);
            activity.findViewById(R.id.tv_landing_skip).performClick();
            // The screen hides its content while the skip request runs.
            assertEquals(View.GONE, content.getVisibility());

            // Once the refusal arrives the content comes back, the screen stays open and no token
            // is saved.
            assertTrue(idleUntil(() -> content.getVisibility() == View.VISIBLE));
            assertFalse(activity.isFinishing());
            assertTrue(UserSession.getToken().getToken().isEmpty());
        } finally {
            // Restores the secret even if an assertion failed, so later requests in the run see
            // the app's secret again.
            synchronized (server) {
                client.addProperty("secret", secret);
            }
        }
    }

    @Test
    public void afterOnboardingASkipRestartsAtHome() {
        LandingActivity activity = start(true);
        activity.findViewById(R.id.tv_landing_skip).performClick();

        assertTrue(idleUntil(activity::isFinishing));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorrara.dorrara.activity.HomeActivity", home.getComponent().getClassName());
        // CLEAR_TASK makes the home the only activity in its task, replacing everything below it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void emailSignUpGoesThroughThePrivacyPolicy() {
        LandingActivity activity = start(false);
        activity.findViewById(R.id.tv_landing_signup).performClick();

        // Each call pops the next recorded start, so the later calls see only what was started
        // after this one.
        ShadowActivity.IntentForResult policy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.intent.getComponent().getClassName());
        assertEquals(20001, policy.requestCode);

        // Returning RESULT_OK as the policy's answer is what makes the landing go on to sign-up.
        shadowOf(activity).receiveResult(policy.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult signup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignupActivity.class.getName(), signup.intent.getComponent().getClassName());
        // Sign-up is started with request code 1, the same code the login screen gets below.
        assertEquals(1, signup.requestCode);

        shadowOf(activity).receiveResult(signup.intent, Activity.RESULT_OK, null);
        // A successful sign-up finishes the landing with RESULT_OK for whoever opened it.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aDeclinedPrivacyPolicyStaysOnLanding() {
        LandingActivity activity = start(false);
        activity.findViewById(R.id.tv_landing_signup).performClick();
        ShadowActivity.IntentForResult policy = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(policy.intent, Activity.RESULT_CANCELED, null);
        // A cancelled policy starts nothing further, and the landing stays open.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void haveAnAccountOpensLogin() {
        LandingActivity activity = start(false);
        activity.findViewById(R.id.tv_landing_havaaccount).performClick();

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
    }

    @Test
    public void facebookOpensTheFacebookSdksScreen() {
        LandingActivity activity = start(false);
        activity.findViewById(R.id.iv_landing_facebook).performClick();

        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
    }

    @Test
    public void googleOpensGooglesSignIn() {
        LandingActivity activity = start(false);
        activity.findViewById(R.id.iv_landing_google).performClick();

        ShadowActivity.IntentForResult google = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                google.intent.getComponent().getClassName());
    }

    @Test
    public void aPushOpeningLandingIsHandedOnOnce() {
        // The JSON string is a push payload that the screen keeps for a later reader.
        Intent intent = LandingActivity.createIntent(RuntimeEnvironment.getApplication(), "{\"type\":1}");
        Robolectric.buildActivity(LandingActivity.class, intent).setup();

        assertEquals("{\"type\":1}", LandingActivity.getPendingNotification());
        // The payload is handed out once; a second read returns null.
        assertEquals(null, LandingActivity.getPendingNotification());
    }
}
