package com.dorrara.server;

import com.dorrara.server.StandInServer.Reply;
import com.dorrara.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/**
 * Cooking mode's media: a recipe step's voice clip (steps[].voice) and its looping or action video
 * (steps[].video.url, steps[].videos[].url), served at the URLs the store's recipes name. The
 * recipes of cooking.json (a cooking recipe with voice, video and a timed step) are added to the
 * store's recipe list, which the recipe endpoint serves. A step's voice is heard in the requesting
 * user's voice: the recipe endpoint points each voice URL at cooking/voice/{voice}/..., the user's
 * stored voice when it is one of the global setting tts_choices, else the first of them. The files
 * are small stand-ins: a short WAV tone whose pitch tells the voices apart, and an MP4 that holds
 * only its file-type box (the media players are hosts and are not rebuilt).
 */
class CookingEndpoints {

    static void register(StandInServer server) {
        JsonObject store = server.store;
        if (!store.has("recipes")) {
            // The recipe list is RecipeEndpoints' (recipes.json): seeded here when this class
            // registers first, so the list holds both.
            store.add("recipes", StandInServer.resource("recipes.json").get("recipes"));
        }
        JsonArray recipes = store.getAsJsonArray("recipes");
        for (JsonElement recipe : StandInServer.resource("cooking.json").getAsJsonArray("recipes")) {
            recipes.add(recipe.deepCopy());
        }
        CookingEndpoints e = new CookingEndpoints(store);

        server.route("GET", "cooking/voice/([A-Za-z]+)/(\\d+)/(\\d+)\\.wav", e::voice);
        server.route("GET", "cooking/video/(\\d+)/([a-z_0-9]+)\\.mp4", e::video);
    }

    private final JsonObject store;

    CookingEndpoints(JsonObject store) {
        this.store = store;
    }

    /** The step's voice clip in one of the voices, when a recipe's step names this URL. */
    private Reply voice(Request r) {
        int voice = voices(store).indexOf(r.group(1));
        if (voice < 0 || !named("cooking/voice/" + r.group(2) + "/" + r.group(3) + ".wav", false)) {
            return Reply.status(404, "{\"detail\":\"Not found.\"}");
        }
        return new Reply(200, toneWav(8 << voice), "audio/wav");
    }

    /** The voices the server speaks in: the global setting tts_choices. */
    static List<String> voices(JsonObject store) {
        for (JsonElement setting : store.getAsJsonArray("settings")) {
            if ("tts_choices".equals(setting.getAsJsonObject().get("name").getAsString())) {
                return Arrays.asList(setting.getAsJsonObject().get("value").getAsString().split(", "));
            }
        }
        return Collections.emptyList();
    }

    /** The user's stored voice when the server speaks it, else its first voice. */
    static String voice(JsonObject store, Integer userId) {
        JsonObject all = store.getAsJsonObject("preferences");
        JsonElement own = userId == null ? null : all.get(String.valueOf(userId));
        JsonObject preference = own != null ? own.getAsJsonObject() : all.getAsJsonObject("default");
        String voice = preference.has("voice") ? preference.get("voice").getAsString() : "";
        List<String> voices = voices(store);
        return voices.contains(voice) || voices.isEmpty() ? voice : voices.get(0);
    }

    /** Points each step's voice clip of a recipe the user gets at the clip in this voice. */
    static void voiceSteps(JsonObject recipe, String voice) {
        if (!recipe.has("steps")) {
            return;
        }
        for (JsonElement step : recipe.getAsJsonArray("steps")) {
            JsonElement url = step.getAsJsonObject().get("voice");
            if (url != null && url.isJsonPrimitive()) {
                step.getAsJsonObject().addProperty("voice", url.getAsString().replace("/cooking/voice/", "/cooking/voice/" + voice + "/"));
            }
        }
    }

    /** The step's video or action clip, when a recipe's step names this URL. */
    private Reply video(Request r) {
        if (!named(r.path, true)) {
            return Reply.status(404, "{\"detail\":\"Not found.\"}");
        }
        return new Reply(200, typeBoxOnlyMp4(), "video/mp4");
    }

    /** Whether a step of a stored recipe names this path as its voice (or one of its videos). */
    private boolean named(String path, boolean video) {
        for (JsonElement element : store.getAsJsonArray("recipes")) {
            JsonObject recipe = element.getAsJsonObject();
            if (!recipe.has("steps")) {
                continue;
            }
            for (JsonElement stepElement : recipe.getAsJsonArray("steps")) {
                JsonObject step = stepElement.getAsJsonObject();
                if (!video && endsWith(step.get("voice"), path)) {
                    return true;
                }
                if (video && step.has("video") && step.get("video").isJsonObject()
                        && endsWith(step.getAsJsonObject("video").get("url"), path)) {
                    return true;
                }
                if (video && step.has("videos")) {
                    for (JsonElement clip : step.getAsJsonArray("videos")) {
                        if (endsWith(clip.getAsJsonObject().get("url"), path)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static boolean endsWith(JsonElement url, String path) {
        return url != null && url.isJsonPrimitive() && url.getAsString().endsWith("/" + path);
    }

    /**
     * About 0.1 s of a square tone, 16-bit mono at 4096 Hz, one cycle every {@code period} samples.
     * Every byte is below 0x80, so the text body the server writes (UTF-8) carries the bytes
     * unchanged.
     */
    private static String toneWav(int period) {
        int samples = 400;
        StringBuilder wav = new StringBuilder("RIFF");
        le32(wav, 36 + samples * 2);
        wav.append("WAVEfmt ");
        le32(wav, 16);
        le16(wav, 1);
        le16(wav, 1);
        le32(wav, 4096);
        le32(wav, 8192);
        le16(wav, 2);
        le16(wav, 16);
        wav.append("data");
        le32(wav, samples * 2);
        for (int i = 0; i < samples; i++) {
            le16(wav, i % period < period / 2 ? 0x2020 : 0);
        }
        return wav.toString();
    }

    /** An MP4 of one box: ftyp isom (all its bytes below 0x80, as for the WAV). */
    static String typeBoxOnlyMp4() {
        StringBuilder mp4 = new StringBuilder();
        le32be(mp4, 20);
        mp4.append("ftypisom");
        le32be(mp4, 512);
        mp4.append("isom");
        return mp4.toString();
    }

    private static void le16(StringBuilder out, int value) {
        out.append((char) (value & 0xff)).append((char) ((value >> 8) & 0xff));
    }

    private static void le32(StringBuilder out, int value) {
        le16(out, value & 0xffff);
        le16(out, (value >> 16) & 0xffff);
    }

    private static void le32be(StringBuilder out, int value) {
        out.append((char) ((value >> 24) & 0xff)).append((char) ((value >> 16) & 0xff))
                .append((char) ((value >> 8) & 0xff)).append((char) (value & 0xff));
    }
}
