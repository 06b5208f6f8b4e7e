package com.dorrara.server;

import com.dorrara.server.StandInServer.Reply;
import com.dorrara.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * The endpoints the app's jobs call, each answering from the store.
 */
class Endpoints {

    static void register(StandInServer server) {
        JsonObject store = server.store;
        store.add("tokens", new JsonObject());
        Endpoints e = new Endpoints(store);

        server.route("POST", "o/token/", e::token);
        server.route("GET", "v3/user/", e::user);
        server.route("GET", "v3/user/preferences/", r -> e.withUser(r, u -> Reply.ok(e.preferences(u))));
        server.route("GET", "v3/onboarding/", e::onboarding);
        server.route("GET", "v3/preferences/", r -> Reply.ok(store.get("settings")));
        server.route("GET", "v3/theme/", r -> Reply.ok(store.get("theme")));
        server.route("GET", "v3/homefilter/", r -> Reply.ok(store.get("home_filters")));
        // Unit conversion tables (core/bean/units/Tables)
        server.route("GET", "v3/get_tabs/", r -> Reply.ok(store.get("tables")));

        AuthEndpoints.register(server);
        OvenEndpoints.register(server);
        LegacyEndpoints.register(server);
        SettingEndpoints.register(server);
        RecipeEndpoints.register(server);
        CookingEndpoints.register(server);
        CookbookEndpoints.register(server);
        SocialEndpoints.register(server);
        ContentEndpoints.register(server);
        ReactEndpoints.register(server);
    }

    private final JsonObject store;

    Endpoints(JsonObject store) {
        this.store = store;
    }

    interface UserHandler {
        Reply handle(JsonObject user);
    }

    /** Answers for the user the request's Bearer token names, or 401. */
    Reply withUser(Request r, UserHandler handler) {
        JsonObject user = tokenUser(r);
        return user == null ? Reply.status(401, "{\"detail\":\"Authentication credentials were not provided.\"}") : handler.handle(user);
    }

    JsonObject tokenUser(Request r) {
        if (r.authorization == null || !r.authorization.startsWith("Bearer ")) {
            return null;
        }
        JsonElement id = store.getAsJsonObject("tokens").get(r.authorization.substring(7));
        return id == null ? null : userById(id.getAsInt());
    }

    JsonObject userById(int id) {
        for (JsonElement user : store.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsInt() == id) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userWhere(String key, String value) {
        for (JsonElement user : store.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.has(key) && u.get(key).getAsString().equalsIgnoreCase(value)) {
                return u;
            }
        }
        return null;
    }

    /** The user as the app sees it: no password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private Reply token(Request r) {
        String grant = r.form.getOrDefault("grant_type", "");
        JsonObject user = null;
        if ("password".equals(grant)) {
            JsonObject candidate = userWhere("email", r.form.getOrDefault("username", ""));
            if (candidate == null) {
                candidate = userWhere("name", r.form.getOrDefault("username", ""));
            }
            if (candidate != null && candidate.has("password")
                    && candidate.get("password").getAsString().equals(r.form.get("password"))) {
                user = candidate;
            }
        } else if ("refresh_token".equals(grant)) {
            JsonElement id = store.getAsJsonObject("tokens").get(r.form.getOrDefault("refresh_token", ""));
            if (id != null && clientMatches(r.form.get("client_id"), r.form.get("client_secret"))) {
                user = userById(id.getAsInt());
            }
        } else if ("client_credentials".equals(grant) && basicClient(r)) {
            user = guest(r.form.getOrDefault("partner", ""));
        } else if ("third_party".equals(grant)) {
            return AuthEndpoints.thirdParty(store, r, this::issueTokens);
        }
        if (user == null) {
            return Reply.status(400, "{\"error\":\"invalid_grant\"}");
        }
        return Reply.ok(issueTokens(user));
    }

    JsonObject issueTokens(JsonObject user) {
        JsonObject tokens = new JsonObject();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        // Access and refresh tokens go into one map that nothing here empties, so a token keeps
        // working after expires_in, and either kind is taken as a Bearer token or as a
        // refresh_token. An OAuth 2 server refuses an access token once expires_in seconds have
        // passed, and does not accept one kind of token in place of the other.
        store.getAsJsonObject("tokens").addProperty(access, user.get("id").getAsInt());
        store.getAsJsonObject("tokens").addProperty(refresh, user.get("id").getAsInt());
        tokens.addProperty("access_token", access);
        tokens.addProperty("refresh_token", refresh);
        tokens.addProperty("token_type", "Bearer");
        tokens.addProperty("expires_in", 36000);
        return tokens;
    }

    private boolean clientMatches(String id, String secret) {
        JsonObject client = store.getAsJsonObject("client");
        return client.get("id").getAsString().equals(id) && client.get("secret").getAsString().equals(secret);
    }

    private boolean basicClient(Request r) {
        if (r.authorization == null || !r.authorization.startsWith("Basic ")) {
            return false;
        }
        String pair = new String(Base64.getDecoder().decode(r.authorization.substring(6)), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon > 0 && clientMatches(pair.substring(0, colon), pair.substring(colon + 1));
    }

    private JsonObject guest(String partner) {
        for (JsonElement user : store.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if ("guest".equals(u.get("user_type").getAsString()) && u.get("partner").getAsString().equals(partner)) {
                return u;
            }
        }
        return null;
    }

    /** The token's user, or the partner's guest user for a request without a login. */
    private Reply user(Request r) {
        JsonObject user = tokenUser(r);
        if (user == null && r.query.containsKey("partner")) {
            user = guest(r.query.get("partner"));
        }
        return user == null ? Reply.status(404, "{\"detail\":\"Not found.\"}") : Reply.ok(publicUser(user));
    }

    /** A new user is one that has not finished onboarding; without a login, everyone is. */
    private Reply onboarding(Request r) {
        JsonObject user = tokenUser(r);
        JsonObject answer = new JsonObject();
        answer.addProperty("new_user", user == null || !user.has("onboarded") || !user.get("onboarded").getAsBoolean());
        return Reply.ok(answer);
    }

    JsonObject preferences(JsonObject user) {
        JsonObject all = store.getAsJsonObject("preferences");
        String id = user.get("id").getAsString();
        if (!all.has(id)) {
            all.add(id, all.get("default").deepCopy());
        }
        return all.getAsJsonObject(id);
    }

}
