/*
 * Each test prepares the session, the server store or the intent for one kind of start, launches
 * SplashActivity through launch(), and checks which screen it opens and what UserSession then
 * holds. launch() waits until the splash has started some activity, because routing can wait on
 * server calls such as a login or a token exchange. The route depends on what is set before
 * launch: nothing, saved credentials, a saved login with a refresh token, or a push bundle.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorrara.TestServer;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.common.manager.AppStateManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The launcher routes each kind of start: guest, saved login, stored token, push open.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends TestServer {

    /** Launches SplashActivity as the launcher does and returns the screen it starts. */
    private static Intent launch(Intent intent) {
        // setup() takes the activity through create, start and resume, as a launcher start would.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Polls with peek so the started intent stays queued, then removes and returns it with
        // getNextStartedActivity.
        assertTrue("a next screen", idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Intent launcherIntent() {
        // ACTION_MAIN matches a launcher start; the push test builds its intent with createIntent
        // instead.
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).setAction(Intent.ACTION_MAIN);
    }

    @Test
    public void firstLaunchLoadsTheGuestAndOpensHome() {
        Intent next = launch(launcherIntent());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // With nothing saved, Home opens and guest user id 1 is awaited.
        assertTrue("guest id kept", idleUntil(() -> UserSession.getUserId() == 1));
    }

    @Test
    public void savedLoginLogsInAndShowsWelcomeOnce() {
        // With credentials saved, the splash logs in and opens Welcome; the token is a Bearer
        // token and user id 2 comes from the login check.
        UserSession.saveCredentials("casey@example.com", "Secret12");
        Intent next = launch(launcherIntent());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserSession.getToken().getToken().startsWith("Bearer "));
        assertTrue("user id from the login check", idleUntil(() -> UserSession.getUserId() == 2));

        // On the second launch the welcome screen is disabled and an empty LoginResponse is saved,
        // so the same launcher intent now goes straight to Home.
        AppStateManager.setWelcomeEnabled(RuntimeEnvironment.getApplication(), false);
        UserSession.saveLogin(new LoginResponse());
        assertEquals(HomeActivity.class.getName(), launch(launcherIntent()).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordFallsBackToTheGuest() {
        // A refused login leaves an empty token and routes to Home as a guest with user id 1.
        UserSession.saveCredentials("casey@example.com", "wrong");
        Intent next = launch(launcherIntent());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", UserSession.getToken().getToken());
        assertTrue(idleUntil(() -> UserSession.getUserId() == 1));
    }

    @Test
    public void storedRefreshTokenIsExchanged() {
        // Maps "old-refresh" to user 2 in the server's token table so the exchange can succeed.
        server.store().getAsJsonObject("tokens").addProperty("old-refresh", 2);
        LoginResponse stored = new LoginResponse();
        stored.refresh_token = "old-refresh";
        stored.token_type = "Bearer";
        UserSession.saveLogin(stored);
        AppStateManager.setWelcomeEnabled(RuntimeEnvironment.getApplication(), false);

        Intent next = launch(launcherIntent());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        String access = UserSession.getToken().access_token;
        JsonObject tokens = server.store().getAsJsonObject("tokens");
        // The new access token in the session must be a key in the server's token table mapped to
        // user 2, which shows the exchange issued it.
        assertTrue("a new access token from the server", tokens.has(access) && tokens.get(access).getAsInt() == 2);
    }

    @Test
    public void pushOpenHandsTheDeepLinkToHome() {
        Bundle push = new Bundle();
        push.putString("data", "{\"data\":{\"T\":1,\"R\":42}}");
        Intent next = launch(SplashActivity.createIntent(RuntimeEnvironment.getApplication(), push));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dorrara://recipe/42", next.getDataString());
        assertEquals("dorrara://recipe/42", SplashActivity.getPendingLink());
    }

    @Test
    public void applicationLogsEachActivityCreated() {
        launch(launcherIntent());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Looks for an INFO entry whose message contains onActivityCreated and whose tag
            // contains SplashActivity; the |= keeps the flag true once any entry matches.
            logged |= item.type == Log.INFO && item.msg.contains("onActivityCreated") && item.tag.contains("SplashActivity");
        }
        assertTrue("AppLogger line for SplashActivity", logged);
    }
}
