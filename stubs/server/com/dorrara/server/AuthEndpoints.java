package com.dorrara.server;

import com.dorrara.server.StandInServer.Reply;
import com.dorrara.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Sign-up endpoints. POST v3/registration/ (multipart email, name, password, partner; the app's
 * client in a Basic Authorization header) creates an e-mail user in the store and answers 201
 * {"token": ...}, an access token of the new user; a form it refuses gets 400 with field errors
 * in the app's RegistrationError shape: {"errors": {"name": [{"message": ..}], "password": [..]}}
 * (e-mail and user name problems under "name"). Endpoints.token hands the o/token/ grant
 * "third_party" (a Facebook or Google account) to thirdParty().
 */
class AuthEndpoints {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static void register(StandInServer server) {
        JsonObject store = server.store;
        if (!store.has("tokens")) {
            store.add("tokens", new JsonObject());
        }
        server.route("POST", "v3/registration/", r -> registration(store, r));
    }

    private static Reply registration(JsonObject store, Request r) {
        if (!basicClient(store, r)) {
            return Reply.status(401, "{\"detail\":\"Authentication credentials were not provided.\"}");
        }
        String email = r.form.getOrDefault("email", "").trim();
        String name = r.form.getOrDefault("name", "").trim();
        String password = r.form.getOrDefault("password", "");
        JsonArray nameErrors = new JsonArray();
        JsonArray passwordErrors = new JsonArray();
        if (email.isEmpty()) {
            nameErrors.add(message("An e-mail address is required."));
        } else if (!EMAIL.matcher(email).matches()) {
            nameErrors.add(message("Enter a valid e-mail address."));
        } else if (userWhere(store, "email", email) != null) {
            nameErrors.add(message("A user with that e-mail address already exists."));
        }
        if (name.isEmpty()) {
            nameErrors.add(message("A user name is required."));
        } else if (userWhere(store, "name", name) != null) {
            nameErrors.add(message("A user with that user name already exists."));
        }
        if (password.length() < 8) {
            passwordErrors.add(message("This password is too short. It must contain at least 8 characters."));
        }
        if (!password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
            passwordErrors.add(message("The password must contain letters and numbers."));
        }
        if (nameErrors.size() > 0 || passwordErrors.size() > 0) {
            JsonObject errors = new JsonObject();
            if (nameErrors.size() > 0) {
                errors.add("name", nameErrors);
            }
            if (passwordErrors.size() > 0) {
                errors.add("password", passwordErrors);
            }
            JsonObject body = new JsonObject();
            body.add("errors", errors);
            return Reply.status(400, body.toString());
        }
        JsonObject user = newUser(store, name, "email", r.form.getOrDefault("partner", ""));
        user.addProperty("email", email);
        user.addProperty("password", password);
        String token = UUID.randomUUID().toString();
        store.getAsJsonObject("tokens").addProperty(token, user.get("id").getAsInt());
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return Reply.status(201, body.toString());
    }

    /**
     * The o/token/ grant "third_party" (multipart backend, uid, email, token, avatar, name,
     * partner, register; the app's client in a Basic header). The sign-in services are not
     * rebuilt, so any non-empty service token is taken as valid. A known uid gets its tokens; an
     * unknown one is created when register is "1", else answered 404 {"error":"need_register"}.
     */
    static Reply thirdParty(JsonObject store, Request r, Function<JsonObject, JsonObject> issueTokens) {
        String uid = r.form.getOrDefault("uid", "");
        if (!basicClient(store, r) || uid.isEmpty() || r.form.getOrDefault("token", "").isEmpty()) {
            return Reply.status(400, "{\"error\":\"invalid_grant\"}");
        }
        JsonObject user = userWhere(store, "uid", uid);
        if (user == null) {
            if (!"1".equals(r.form.get("register"))) {
                return Reply.status(404, "{\"error\":\"need_register\"}");
            }
            String email = r.form.getOrDefault("email", "");
            String name = r.form.getOrDefault("name", "");
            user = newUser(store, uniqueName(store, name.isEmpty() ? email.replaceFirst("@.*", "") : name),
                    r.form.getOrDefault("backend", "third_party"), r.form.getOrDefault("partner", ""));
            user.addProperty("uid", uid);
            if (!email.isEmpty()) {
                user.addProperty("email", email);
            }
            user.addProperty("avatar", r.form.getOrDefault("avatar", ""));
        }
        return Reply.ok(issueTokens.apply(user));
    }

    private static JsonObject newUser(JsonObject store, String name, String type, String partner) {
        JsonArray users = store.getAsJsonArray("users");
        int id = 0;
        for (JsonElement u : users) {
            id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("name", name);
        user.addProperty("full_name", name);
        user.addProperty("user_type", type);
        user.addProperty("partner", partner);
        users.add(user);
        return user;
    }

    private static String uniqueName(JsonObject store, String name) {
        String base = name.isEmpty() ? "cook" : name;
        String candidate = base;
        for (int n = 2; userWhere(store, "name", candidate) != null; n++) {
            candidate = base + n;
        }
        return candidate;
    }

    private static JsonObject userWhere(JsonObject store, String key, String value) {
        for (JsonElement user : store.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.has(key) && u.get(key).getAsString().equalsIgnoreCase(value)) {
                return u;
            }
        }
        return null;
    }

    private static boolean basicClient(JsonObject store, Request r) {
        if (r.authorization == null || !r.authorization.startsWith("Basic ")) {
            return false;
        }
        String pair = new String(Base64.getDecoder().decode(r.authorization.substring(6)), StandardCharsets.UTF_8);
        JsonObject client = store.getAsJsonObject("client");
        return pair.equals(client.get("id").getAsString() + ":" + client.get("secret").getAsString());
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }
}
