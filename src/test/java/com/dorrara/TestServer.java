package com.dorrara;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.session.UserSession;
import com.dorrara.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

/**
 * Runs the stand-in server around a test class (up before the app starts), and waits for work
 * that crosses the app's io threads back to the main looper.
 */
public abstract class TestServer {

    /**
     * Static: one server per test class, shared by all its tests.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Casey (user 2 of the stand-in server) signed in with this token, known to the server. */
    public static void signIn(String token) {
        // The server reads its store on its own threads; tests lock the same object when touching
        // it.
        synchronized (server) {
            // Maps the token to user id 2, matching the id given to UserSession below.
            server.store().getAsJsonObject("tokens").addProperty(token, 2);
        }
        LoginResponse login = new LoginResponse();
        login.access_token = token;
        login.token_type = "Bearer";
        login.refresh_token = token;
        login.expires_in = 36000;
        UserSession.saveLogin(login);
        UserSession.saveCredentials("casey@example.com", "Secret12");
        UserSession.setUserId(2);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before each idle, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // A timeout returns false rather than throwing; callers assert on the result.
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the io threads a turn to post their results to the main looper.
            Thread.yield();
        }
        return true;
    }
}
