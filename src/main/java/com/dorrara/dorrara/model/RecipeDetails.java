/*
 * Holds the editable body of a recipe and turns it into the XML body the upload call sends. update
 * copies fields from a server JSON answer. Each list is replaced only when its key holds an array;
 * a missing key leaves that list as it is. The getters hand out the live lists, so a screen edits
 * them in place. serialize writes whatever the fields hold at call time, using Android's
 * XmlSerializer.
 */
package com.dorrara.dorrara.model;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The editable body of a recipe of the old backend: name, photo, ingredients, steps and
 * categories. serialize() writes it as the XML recipe body the upload call sends.
 */
public class RecipeDetails {

    private String name = "";
    private String photoUrl = "";
    private final List<Ingredient> ingredients = new ArrayList<>();
    private final List<RecipeStep> steps = new ArrayList<>();
    private final List<String> categories = new ArrayList<>();

    /** Reads the detail fields of a recipe answer: name, photo_url, ingredients, steps, categories. */
    void update(JSONObject json) {
        // The name comes from "name", then from "title", and otherwise keeps its current value;
        // for {"title":"Soup"} the name becomes "Soup".
        name = json.optString("name", json.optString("title", name));
        photoUrl = json.optString("photo_url", photoUrl);
        // An empty array clears the ingredients, while a missing or non-array key keeps the old
        // ones.
        JSONArray list = json.optJSONArray("ingredients");
        if (list != null) {
            ingredients.clear();
            for (int i = 0; i < list.length(); i++) {
                // Each element is read as a string, so a non-string element becomes its text form.
                ingredients.add(new Ingredient(list.optString(i)));
            }
        }
        list = json.optJSONArray("steps");
        if (list != null) {
            steps.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject step = list.optJSONObject(i);
                // A step may be a plain string, which gets no photo, or an object with text and
                // photo_url; ["Mix",{"text":"Bake","photo_url":"u"}] gives two steps, the first
                // with photo "".
                steps.add(step == null ? new RecipeStep(list.optString(i), "")
                        : new RecipeStep(step.optString("text"), step.optString("photo_url")));
            }
        }
        list = json.optJSONArray("categories");
        if (list != null) {
            categories.clear();
            for (int i = 0; i < list.length(); i++) {
                categories.add(list.optString(i));
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null becomes "", so name stays non-null for serialize to write as element text.
        this.name = name == null ? "" : name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl == null ? "" : photoUrl;
    }

    /**
     * This is the live list, so additions by a caller appear in the next serialize, and update
     * replaces them when its answer carries "ingredients".
     */
    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    public List<RecipeStep> getSteps() {
        return steps;
    }

    public List<String> getCategories() {
        return categories;
    }

    public boolean hasCategories() {
        return !categories.isEmpty();
    }

    /**
     * The recipe body as XML: {@code <recipe><name/><photo/><ingredients><ingredient/>...
     * </ingredients><steps><step photo="..">text</step>...</steps><categories><category/>...
     * </categories></recipe>}.
     */
    public String serialize() {
        try {
            StringWriter out = new StringWriter();
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out);
            // The declaration is marked UTF-8 and standalone, and all output collects in the
            // StringWriter that is returned below.
            xml.startDocument("UTF-8", true);
            xml.startTag(null, "recipe");
            text(xml, "name", name);
            text(xml, "photo", photoUrl);
            xml.startTag(null, "ingredients");
            for (Ingredient ingredient : ingredients) {
                text(xml, "ingredient", ingredient.getName());
            }
            xml.endTag(null, "ingredients");
            xml.startTag(null, "steps");
            for (RecipeStep step : steps) {
                xml.startTag(null, "step");
                // Only the photo URL is written, so a step's local photo file counts only after
                // setUploadedPhoto has put its URL here.
                xml.attribute(null, "photo", step.getPhotoUrl());
                xml.text(step.getText());
                xml.endTag(null, "step");
            }
            xml.endTag(null, "steps");
            xml.startTag(null, "categories");
            for (String category : categories) {
                text(xml, "category", category);
            }
            xml.endTag(null, "categories");
            xml.endTag(null, "recipe");
            xml.endDocument();
            return out.toString();
        } catch (IOException e) {
            // Serializer IOExceptions are rethrown unchecked, so callers of serialize need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes one element with the value as its text, as <tag>value</tag>.
     */
    private static void text(XmlSerializer xml, String tag, String value) throws IOException {
        xml.startTag(null, tag);
        xml.text(value);
        xml.endTag(null, tag);
    }
}
