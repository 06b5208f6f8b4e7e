package com.dorrara.dorrara.common.color;

import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.dorrara.common.manager.AppStateManager;
import com.dorrara.dorrara.data.theme.Theme;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The partner's theme as AppInitTask keeps it (the "theme" preferences): colours by id
 * ({"colors": {"1": "FF5A00"}}) and text styles by name ({"styles": {"RecipeOverView_...":
 * {"text_color": 1, ...}}}).
 */
public class ColorLookup {

    private static final ColorLookup INSTANCE = new ColorLookup();

    /**
     * The text the cached theme was parsed from; the theme is parsed again only when the stored
     * text differs.
     */
    private String source;
    private JsonObject theme = new JsonObject();

    public static ColorLookup getInstance() {
        return INSTANCE;
    }

    private synchronized JsonObject theme() {
        String json = AppStateManager.getPreferences(ApplicationHolder.getInstance().getApplication(), "theme")
                .getString("theme", "{}");
        // On the first call source is null, so the theme is always parsed once.
        if (!json.equals(source)) {
            source = json;
            try {
                JsonElement parsed = new JsonParser().parse(json);
                // Valid JSON that is not an object, such as an array, counts as an empty theme.
                theme = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                // Malformed JSON also gives an empty theme, so lookups return null instead of
                // throwing.
                theme = new JsonObject();
            }
        }
        return theme;
    }

    /**
     * The colour's hex value without "#" ("FF5A00"), or null for an unknown id.
     */
    public String getHex(int colorId) {
        JsonObject colors = child(theme(), "colors");
        // Colour ids are stored as string keys: id 1 is looked up as "1".
        JsonElement hex = colors == null ? null : colors.get(String.valueOf(colorId));
        // A JSON null counts as an unknown id.
        return hex == null || hex.isJsonNull() ? null : hex.getAsString();
    }

    /**
     * The named text style, or null when the theme has none by that name.
     */
    public Theme get(String name) {
        JsonObject style = child(child(theme(), "styles"), name);
        return style == null ? null : new Gson().fromJson(style, Theme.class);
    }

    /**
     * A null parent, a missing key and a non-object value all give null, so calls can be chained.
     */
    private static JsonObject child(JsonObject parent, String key) {
        if (parent == null || !parent.has(key) || !parent.get(key).isJsonObject()) {
            return null;
        }
        return parent.getAsJsonObject(key);
    }
}
