/*
 * Runs WelcomeActivity under Robolectric against the inherited test server, checking how its pager
 * turns and where its Next button leads. The first two tests save no login of their own, so the
 * fragment treats the user as new. The third maps a token to user 2, marks that user onboarded and
 * saves the login before the activity starts. Time moves only when a test idles the main looper,
 * so page turns and posted work run just at those points.
 */
package com.dorrara.dorrara.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.dorrara.TestServer;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.WelcomeActivity;
import com.dorrara.dorrara.common.manager.AppStateManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The welcome pages as SplashActivity opens them: they turn by themselves until touched, and Next
 * goes to onboarding for a new user, home for one who did it.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends TestServer {

    /**
     * setup() runs create, start, resume and layout, so views are ready to find and click as soon
     * as this returns.
     */
    private static WelcomeActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    @Test
    public void pagesTurnByThemselvesUntilTouched() {
        WelcomeActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.vp_welcome_container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Just opening the pages clears the flag that asks for them.
        assertFalse(AppStateManager.shouldShowWelcome(activity));

        // Three seconds of main-looper time must allow exactly one automatic turn, from page 0 to
        // page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10), with no matching up, is the touch that must stop the
        // automatic turning.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Ten idle seconds would leave room for several more turns, so staying on page 1 shows
        // that none came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void nextTakesANewUserToOnboarding() {
        WelcomeActivity activity = start();
        activity.findViewById(R.id.btn_welcome_next).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife re-enables clicks through a posted runnable

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorrara.dorrara.activity.OnBoardingActivity", next.getComponent().getClassName());
        // The welcome activity closes itself once it has started the next screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextTakesAnOnboardedUserHome() {
        // Holding the server's lock keeps these two store edits from interleaving with other code
        // that synchronizes on it.
        synchronized (server) {
            // Maps the new token to user id 2, the same user marked onboarded just below.
            server.store().getAsJsonObject("tokens").addProperty("welcome-test-token", 2);
            for (JsonElement user : server.store().getAsJsonArray("users")) {
                JsonObject u = user.getAsJsonObject();
                if (u.get("id").getAsInt() == 2) {
                    u.addProperty("onboarded", true);
                }
            }
        }
        LoginResponse token = new LoginResponse();
        token.access_token = "welcome-test-token";
        token.token_type = "Bearer";
        // The login is saved before start() so it is already in place when the fragment looks up
        // the user.
        UserSession.saveLogin(token);

        WelcomeActivity activity = start();
        WelcomeActivityFragment fragment = (WelcomeActivityFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_welcome);
        // The fragment learns the user's state asynchronously, so without this wait Next would
        // still take the new-user path to onboarding.
        assertTrue(idleUntil(() -> !fragment.isNewUser));
        activity.findViewById(R.id.btn_welcome_next).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorrara.dorrara.activity.HomeActivity", next.getComponent().getClassName());
    }
}
