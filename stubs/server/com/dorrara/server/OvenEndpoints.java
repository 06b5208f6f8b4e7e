package com.dorrara.server;

import com.dorrara.server.StandInServer.Reply;
import com.dorrara.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The appliance endpoints (RxAppliances, RxApplianceAPI). The oven itself sits behind the maker's
 * cloud and is not rebuilt: each appliance is a plain record (seeded from oven.json) that commands
 * change (preheat -> preheating, then preheating_complete after oven.preheat_seconds; a cook ->
 * cooking, then cooking_complete after its duration; stop -> initial) and that GET returns. The
 * switch oven.remote_mode_off in the store makes the oven refuse commands as one whose remote
 * control is off.
 */
class OvenEndpoints {

    private static final String STARTED = "_started_at";

    static void register(StandInServer server) {
        JsonObject seed = StandInServer.resource("oven.json");
        JsonObject store = server.store;
        if (!store.has("oven")) {
            store.add("oven", seed.get("oven"));
        }
        if (!store.has("appliances")) {
            store.add("appliances", seed.get("appliances"));
        }
        OvenEndpoints e = new OvenEndpoints(store);

        server.route("GET", "v3/user/appliances/", r -> e.withUser(r, user -> Reply.ok(e.userAppliances(user))));
        server.route("GET", "v3/appliances/(\\d+)/", r -> e.withAppliance(r, a -> Reply.ok(e.view(a))));
        server.route("POST", "v3/appliances/(\\d+)/", r -> e.withAppliance(r, e::setDefault));
        server.route("POST", "v3/appliances/(\\d+)/command/", r -> e.withAppliance(r, a -> e.command(a, e.firstInstruction(r))));
        // The maker's cloud: its commands name the appliance by external id, its callbacks report a state.
        server.route("POST", "v3/appliances/([a-z_]+)/command/", r -> e.withExternal(r, a -> e.command(a, e.fields(r))));
        server.route("POST", "v3/appliances/([a-z_]+)/callback/", r -> e.withExternal(r, a -> e.callback(a, e.fields(r))));
    }

    interface Action {
        Reply handle(JsonObject appliance);
    }

    interface UserAction {
        Reply handle(int userId);
    }

    private final JsonObject store;

    private OvenEndpoints(JsonObject store) {
        this.store = store;
    }

    /** The user the request's Bearer token names (tokens kept by Endpoints), or 401. */
    private Reply withUser(Request r, UserAction action) {
        if (r.authorization == null || !r.authorization.startsWith("Bearer ") || !store.has("tokens")) {
            return unauthorized();
        }
        JsonElement id = store.getAsJsonObject("tokens").get(r.authorization.substring(7));
        return id == null ? unauthorized() : action.handle(id.getAsInt());
    }

    /** The user's appliance with the id in the path, or 404. */
    private Reply withAppliance(Request r, Action action) {
        return withUser(r, user -> {
            JsonObject appliance = find("id", r.group(1), user);
            return appliance == null ? notFound() : action.handle(appliance);
        });
    }

    /** The user's appliance of the maker in the path with the request's external_id, or 404. */
    private Reply withExternal(Request r, Action action) {
        return withUser(r, user -> {
            JsonObject appliance = find("external_id", fields(r).get("external_id") == null ? ""
                    : fields(r).get("external_id").getAsString(), user);
            if (appliance == null || !appliance.get("partner").getAsString().equalsIgnoreCase(r.group(1))) {
                return notFound();
            }
            return action.handle(appliance);
        });
    }

    private JsonObject find(String key, String value, int userId) {
        for (JsonElement element : store.getAsJsonArray("appliances")) {
            JsonObject appliance = element.getAsJsonObject();
            if (appliance.get("user_id").getAsInt() == userId && appliance.get(key).getAsString().equals(value)) {
                return appliance;
            }
        }
        return null;
    }

    private JsonArray userAppliances(int userId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("appliances")) {
            if (element.getAsJsonObject().get("user_id").getAsInt() == userId) {
                list.add(view(element.getAsJsonObject()));
            }
        }
        return list;
    }

    /** The record as the app sees it, after the time the oven had: a preheat or cook may be done. */
    private JsonObject view(JsonObject appliance) {
        String state = appliance.get("current_state").getAsString();
        if (appliance.has(STARTED)) {
            long seconds = (System.currentTimeMillis() - appliance.get(STARTED).getAsLong()) / 1000;
            if ("preheating".equals(state) && seconds >= store.getAsJsonObject("oven").get("preheat_seconds").getAsInt()) {
                finish(appliance, "preheating_complete");
            } else if ("cooking".equals(state) && appliance.get("target_seconds").getAsInt() > 0
                    && seconds >= appliance.get("target_seconds").getAsInt()) {
                finish(appliance, "cooking_complete");
            }
        }
        JsonObject copy = appliance.deepCopy();
        copy.remove(STARTED);
        return copy;
    }

    private static void finish(JsonObject appliance, String state) {
        appliance.addProperty("current_state", state);
        appliance.remove(STARTED);
    }

    private Reply setDefault(JsonObject chosen) {
        int userId = chosen.get("user_id").getAsInt();
        for (JsonElement element : store.getAsJsonArray("appliances")) {
            JsonObject appliance = element.getAsJsonObject();
            if (appliance.get("user_id").getAsInt() == userId) {
                appliance.addProperty("is_default", appliance == chosen);
            }
        }
        return Reply.ok(view(chosen));
    }

    /** The first instruction of the posted group: {"type": "oven", "instructions": [{command, mode, ...}]}. */
    private JsonObject firstInstruction(Request r) {
        try {
            JsonArray instructions = r.json().getAsJsonObject().getAsJsonArray("instructions");
            return instructions.size() > 0 ? instructions.get(0).getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Form fields (or a JSON object) of the maker's requests, as JSON. */
    private JsonObject fields(Request r) {
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> field : r.form.entrySet()) {
            fields.addProperty(field.getKey(), field.getValue());
        }
        if (fields.size() == 0 && r.body.length > 0) {
            try {
                return r.json().getAsJsonObject();
            } catch (RuntimeException ignored) {
                // neither form nor JSON: no fields
            }
        }
        return fields;
    }

    /** Applies one instruction to the oven, unless its remote control is off. */
    private Reply command(JsonObject appliance, JsonObject instruction) {
        if (store.getAsJsonObject("oven").get("remote_mode_off").getAsBoolean()) {
            return Reply.status(400, "{\"error\":{\"state\":\"remote_mode_off\",\"message\":\"Remote control is off on the oven.\"}}");
        }
        String command = text(instruction, "command").toLowerCase();
        if (command.isEmpty()) {
            return Reply.status(400, "{\"error\":{\"state\":\"invalid_command\",\"message\":\"No command.\"}}");
        }
        if (command.equals("stop")) {
            appliance.addProperty("current_state", "initial");
            appliance.addProperty("mode", "");
            appliance.addProperty("target_temp", "");
            appliance.addProperty("target_seconds", 0);
            appliance.remove(STARTED);
            return Reply.ok(view(appliance));
        }
        appliance.addProperty("current_state", command.contains("preheat") ? "preheating" : "cooking");
        appliance.addProperty("mode", text(instruction, "mode"));
        appliance.addProperty("target_temp", text(instruction, "temperature"));
        if (!text(instruction, "temperature_unit").isEmpty()) {
            appliance.addProperty("target_temp_unit", text(instruction, "temperature_unit"));
        }
        appliance.addProperty("target_seconds", command.contains("preheat") ? 0 : seconds(text(instruction, "duration")));
        appliance.addProperty(STARTED, System.currentTimeMillis());
        return Reply.ok(view(appliance));
    }

    /** The maker reports the oven's state (e.g. preheating_complete, cooking_complete). */
    private Reply callback(JsonObject appliance, JsonObject fields) {
        String state = text(fields, "state");
        if (state.isEmpty()) {
            return Reply.status(400, "{\"error\":{\"state\":\"invalid_callback\",\"message\":\"No state.\"}}");
        }
        appliance.addProperty("current_state", state);
        appliance.remove(STARTED);
        return Reply.ok(view(appliance));
    }

    private static int seconds(String value) {
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Reply unauthorized() {
        return Reply.status(401, "{\"detail\":\"Authentication credentials were not provided.\"}");
    }

    private static Reply notFound() {
        return Reply.status(404, "{\"detail\":\"Not found.\"}");
    }
}
