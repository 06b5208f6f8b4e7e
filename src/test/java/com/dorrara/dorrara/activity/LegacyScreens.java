package com.dorrara.dorrara.activity;

import static com.dorrara.TestServer.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.model.Recipe;
import com.dorrara.dorrara.model.RecipeRepository;
import com.dorrara.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the older screens' tests share: the signed-in user of the stand-in server, a recipe loaded
 * the way the screen before would have, and reads of what the server stored or lists.
 */
final class LegacyScreens {

    /**
     * User id of the seeded account. Stored user_id values are compared against it.
     */
    static final int CASEY = 2;

    private LegacyScreens() {
    }

    /** Casey (user 2) signed in with a password login. */
    static void signIn() {
        LoginResponse login = new LoginResponse();
        login.access_token = "legacy-test-token";
        login.token_type = "Bearer";
        login.refresh_token = "legacy-test-token";
        login.expires_in = 36000;
        UserSession.saveLogin(login);
        // The credentials are saved alongside the token, as a password login leaves them.
        UserSession.saveCredentials("casey@example.com", "Secret12");
        UserSession.setUserId(CASEY);
    }

    /** Loads the recipe into the old recipe store, as the screens before these do. */
    static Recipe loadRecipe(int recipeId) {
        // An AtomicReference is used because the callback may run on another thread.
        AtomicReference<Recipe> loaded = new AtomicReference<>();
        RecipeRepository.INSTANCE.fetchRecipe(recipeId, loaded::set);
        // If loading never completes, the result of idleUntil is ignored and null is returned.
        idleUntil(() -> loaded.get() != null);
        return loaded.get();
    }

    /** Lets posted frames (layout, pager pages) run. */
    static void settle() {
        // Advances the main looper by a fixed 200 ms, which is enough for the posted frames these
        // screens need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static JsonArray stored(StandInServer server, String key) {
        // The read is made under the server's lock and returns a deep copy, so the caller's array
        // cannot change while server threads write the store.
        synchronized (server) {
            return server.store().getAsJsonArray(key).deepCopy();
        }
    }

    /** The "data" the server answers to a GET of this v1 path. */
    static JsonArray list(String pathAndQuery) throws Exception {
        // Reads straight from the server over HTTP rather than through the app, so what the server
        // lists is checked apart from the screen's own request.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/" + pathAndQuery).openConnection();
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = new JsonParser().parse(in).getAsJsonObject();
            // The answer must be a JSON object. Only its "data" array is returned.
            return answer.getAsJsonArray("data");
        } finally {
            // The connection is disconnected even when reading or parsing fails.
            connection.disconnect();
        }
    }
}
