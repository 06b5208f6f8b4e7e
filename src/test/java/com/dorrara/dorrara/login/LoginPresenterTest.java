/*
 * Checks third-party login against the user store in TestServer: the presenter reports through the
 * three LoginView callbacks, which are recorded in order in heard. The first call must end in
 * onNeedRegister with no session token, and only the later refreshLoginState creates the account,
 * so the second callback has to carry the id the server assigned. idleUntil, from TestServer, lets
 * the asynchronous requests finish before each check.
 */
package com.dorrara.dorrara.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrara.TestServer;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.session.UserSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * A Facebook account the server does not know: the landing screen is told to ask for the privacy
 * policy, and once it is accepted (refreshLoginState) the account is created and logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest extends TestServer {

    @Test
    public void anUnknownAccountIsCreatedOnlyAfterThePolicyIsAccepted() {
        // Callbacks are kept as strings so both their order and the user id they carry can be
        // asserted.
        final List<String> heard = new ArrayList<>();
        LoginPresenter presenter = new LoginPresenter(new LoginPresenter.LoginView() {
            @Override
            public void onLoginSuccess(User user) {
                heard.add("login " + user.getId());
            }

            @Override
            public void onNeedRegister() {
                heard.add("register");
            }

            @Override
            public void onLoginFailure(Response response) {
                heard.add("failure");
            }
        });

        // The uid is what the server's user record is later matched on.
        presenter.loginWithThirdParty("fb$1001", "fan@example.com", "facebook-token", true,
                LoginPresenter.TYPE_FACEBOOK, "", "Fan Cook");
        assertTrue(idleUntil(() -> heard.size() == 1));
        assertEquals("register", heard.get(0));
        // An empty token shows nobody was logged in before the policy step.
        assertTrue(UserSession.getToken().getToken().isEmpty());

        presenter.refreshLoginState();
        assertTrue(idleUntil(() -> heard.size() == 2));
        int id = -1;
        // Read under the server's lock; id stays -1 if no record has the uid, and then the next
        // assertion fails.
        synchronized (server) {
            for (JsonElement user : server.store().getAsJsonArray("users")) {
                JsonObject u = user.getAsJsonObject();
                if (u.has("uid") && u.get("uid").getAsString().equals("fb$1001")) {
                    id = u.get("id").getAsInt();
                }
            }
        }
        assertEquals("login " + id, heard.get(1));
        assertEquals(id, UserSession.getUserId());
        assertFalse(UserSession.isAnonymous());
    }
}
