package com.dorrara.server;

import com.dorrara.server.StandInServer.Reply;
import com.dorrara.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * The settings endpoints. POST /v3/user/preferences/ changes the signed-in user's preferences
 * (the per-user store GET reads, kept by Endpoints): the keys the body names (voice,
 * free_and_unlocked, each push_notifications switch) replace the stored ones, and the whole
 * preference is answered. PUT v3/user/password/ {"old_password", "new_password"} checks the old
 * password against the user's and the new one against the app's rule (6 to 20 characters, a digit
 * and a capital letter); refused, it answers 422 {"errors": {"old_password"|"new_password":
 * [{"message": ..}]}}; accepted, the new password is the one o/token/ takes from then on.
 */
class SettingEndpoints {

    private static final Pattern PASSWORD_RULE = Pattern.compile("^(?=.*\\d)(?=.*[A-Z]).{6,20}$");

    static void register(StandInServer server) {
        Endpoints e = new Endpoints(server.store);
        server.route("POST", "v3/user/preferences/", r -> e.withUser(r, u -> updatePreferences(e.preferences(u), r)));
        server.route("PUT", "v3/user/password/", r -> e.withUser(r, u -> changePassword(u, r)));
    }

    private static Reply updatePreferences(JsonObject stored, Request r) {
        JsonObject body = jsonBody(r);
        if (body == null) {
            return Reply.status(400, "{\"detail\":\"A JSON object is required.\"}");
        }
        for (String key : new String[]{"voice", "free_and_unlocked"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                stored.add(key, body.get(key));
            }
        }
        if (body.has("push_notifications") && body.get("push_notifications").isJsonObject()) {
            if (!stored.has("push_notifications") || !stored.get("push_notifications").isJsonObject()) {
                stored.add("push_notifications", new JsonObject());
            }
            JsonObject switches = stored.getAsJsonObject("push_notifications");
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("push_notifications").entrySet()) {
                switches.add(entry.getKey(), entry.getValue());
            }
        }
        return Reply.ok(stored);
    }

    private static Reply changePassword(JsonObject user, Request r) {
        JsonObject body = jsonBody(r);
        if (body == null) {
            return Reply.status(400, "{\"detail\":\"A JSON object is required.\"}");
        }
        String oldPassword = text(body, "old_password");
        String newPassword = text(body, "new_password");
        if (!user.has("password") || !user.get("password").getAsString().equals(oldPassword)) {
            return refused("old_password", "Your old password was entered incorrectly.");
        }
        if (!PASSWORD_RULE.matcher(newPassword).matches()) {
            return refused("new_password", "The password must have 6 to 20 characters with a number and a capital letter.");
        }
        user.addProperty("password", newPassword);
        return Reply.ok(new JsonObject());
    }

    private static Reply refused(String field, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("message", message);
        JsonArray messages = new JsonArray();
        messages.add(item);
        JsonObject errors = new JsonObject();
        errors.add(field, messages);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return Reply.status(422, body.toString());
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : "";
    }

    private static JsonObject jsonBody(Request r) {
        try {
            JsonElement json = r.json();
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
