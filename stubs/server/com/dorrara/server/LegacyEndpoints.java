package com.dorrara.server;

import com.dorrara.server.StandInServer.Reply;
import com.dorrara.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The old backend's v1/ endpoints that the older screens call through the loopj ApiClient (feed,
 * recipes, reviews, follows, photos, user recipes, notifications, questions, the wiki videos of
 * legacy_videos by name). Answers are
 * {"data": ...}, computed from the store; legacy.json beside this file adds the old data to it.
 */
class LegacyEndpoints {

    static void register(StandInServer server) {
        JsonObject store = server.store;
        JsonObject seed = StandInServer.resource("legacy.json");
        for (String key : seed.keySet()) {
            if (!key.equals("legacy_users")) {
                store.add(key, seed.get(key));
            }
        }
        for (JsonElement user : seed.getAsJsonArray("legacy_users")) {
            if (user(store, user.getAsJsonObject().get("id").getAsInt()) == null) {
                store.getAsJsonArray("users").add(user);
            }
        }
        for (String key : new String[]{"legacy_reviews", "legacy_cooked_photos", "legacy_photos", "legacy_user_recipes"}) {
            store.add(key, new JsonArray());
        }
        LegacyEndpoints e = new LegacyEndpoints(store);

        server.route("GET", "v1/feed/dates/", r -> data(store.get("legacy_feed_day").getAsInt(), "day"));
        server.route("GET", "v1/recipes/", e::feed);
        server.route("GET", "v1/recipes/(\\d+)/", e::recipe);
        server.route("POST", "v1/reviews/", e::review);
        server.route("GET", "v1/follow_status/", e::followStatus);
        server.route("POST", "v1/follow_status/", e::follow);
        server.route("POST", "v1/cooked_photos/", e::cookedPhoto);
        server.route("POST", "v1/(recipe|step)_photos/", e::photo);
        server.route("POST", "v1/user_recipes/", e::saveUserRecipe);
        server.route("GET", "v1/user_recipes/", e::userRecipes);
        server.route("GET", "v1/notifications/", e::notifications);
        server.route("POST", "v1/notifications/opened/", e::notificationOpened);
        server.route("GET", "v1/questions/", e::questions);
        server.route("POST", "v1/questions/", e::ask);
        server.route("GET", "v1/videos/([a-z0-9_-]+)\\.mp4", r -> store.getAsJsonArray("legacy_videos").contains(new JsonPrimitive(r.group(1)))
                ? new Reply(200, CookingEndpoints.typeBoxOnlyMp4(), "video/mp4") : Reply.status(404, "{\"detail\":\"Not found.\"}"));
    }

    private final JsonObject store;

    private LegacyEndpoints(JsonObject store) {
        this.store = store;
    }

    static Reply data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return Reply.ok(answer);
    }

    static Reply data(int value, String name) {
        JsonObject data = new JsonObject();
        data.addProperty(name, value);
        return data(data);
    }

    static Reply error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return Reply.status(status, answer.toString());
    }

    static JsonObject user(JsonObject store, int id) {
        for (JsonElement user : store.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsInt() == id) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** A whole-number field of the query or form; fallback when absent or not a number. */
    static int number(java.util.Map<String, String> fields, String name, int fallback) {
        try {
            return Integer.parseInt(fields.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private int nextId(String key) {
        int max = 0;
        for (JsonElement item : store.getAsJsonArray(key)) {
            max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** The feed recipes and the published user recipes. */
    private List<JsonObject> allRecipes() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement recipe : store.getAsJsonArray("legacy_recipes")) {
            all.add(recipe.getAsJsonObject());
        }
        for (JsonElement recipe : store.getAsJsonArray("legacy_user_recipes")) {
            if (recipe.getAsJsonObject().get("published").getAsBoolean()) {
                all.add(recipe.getAsJsonObject());
            }
        }
        return all;
    }

    /** One page of the feed, newest day first, of one category (none: all). */
    private Reply feed(Request r) {
        String category = r.query.getOrDefault("category", "");
        String search = r.query.getOrDefault("search", "").toLowerCase(java.util.Locale.ROOT);
        int page = Math.max(1, number(r.query, "page", 1));
        int size = Math.max(1, number(r.query, "pageSize", 10));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject recipe : allRecipes()) {
            if ((category.isEmpty() || recipe.getAsJsonArray("categories").contains(new com.google.gson.JsonPrimitive(category)))
                    && recipe.get("title").getAsString().toLowerCase(java.util.Locale.ROOT).contains(search)) {
                matching.add(recipe);
            }
        }
        matching.sort(Comparator.comparingInt((JsonObject recipe) -> recipe.get("day").getAsInt()).reversed()
                .thenComparingInt(recipe -> recipe.get("id").getAsInt()));
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            answer.add(matching.get(i));
        }
        return data(answer);
    }

    private JsonObject recipeById(int id) {
        for (String key : new String[]{"legacy_recipes", "legacy_user_recipes"}) {
            for (JsonElement recipe : store.getAsJsonArray(key)) {
                if (recipe.getAsJsonObject().get("id").getAsInt() == id) {
                    return recipe.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Reply recipe(Request r) {
        JsonObject recipe = recipeById(Integer.parseInt(r.group(1)));
        return recipe == null ? error(404, "no such recipe") : data(recipe);
    }

    /** A review of a cook-over: 0 (none) to 5 stars, a comment and the ticked quick reviews. */
    private Reply review(Request r) {
        int star = number(r.form, "star", -1);
        int userId = number(r.form, "userID", 0);
        int cookedOverId = number(r.form, "userRecipeID", 0);
        if (star < 0 || star > 5) {
            return error(400, "star must be 0 to 5");
        }
        if (user(store, userId) == null || cookedOverId <= 0) {
            return error(400, "unknown user or cook-over");
        }
        JsonObject review = new JsonObject();
        review.addProperty("id", nextId("legacy_reviews"));
        review.addProperty("user_id", userId);
        review.addProperty("user_recipe_id", cookedOverId);
        review.addProperty("star", star);
        review.addProperty("comment", r.form.getOrDefault("comment", ""));
        JsonArray impressions = new JsonArray();
        for (String key : r.form.getOrDefault("impressions", "").split(",")) {
            if (!key.trim().isEmpty()) {
                impressions.add(key.trim());
            }
        }
        review.add("impressions", impressions);
        store.getAsJsonArray("legacy_reviews").add(review);
        return data(review);
    }

    private boolean follows(int userId, int followerId) {
        for (JsonElement follow : store.getAsJsonArray("legacy_follows")) {
            JsonObject f = follow.getAsJsonObject();
            if (f.get("user_id").getAsInt() == userId && f.get("follower_id").getAsInt() == followerId) {
                return true;
            }
        }
        return false;
    }

    /** Whether userID2 follows userID. */
    private Reply followStatus(Request r) {
        JsonObject answer = new JsonObject();
        answer.addProperty("following", follows(number(r.query, "userID", 0), number(r.query, "userID2", 0)));
        return data(answer);
    }

    /** userID2 follows (follow=1) or unfollows (follow=0) userID; answers the new status. */
    private Reply follow(Request r) {
        int userId = number(r.form, "userID", 0);
        int followerId = number(r.form, "userID2", 0);
        if (user(store, userId) == null || user(store, followerId) == null || userId == followerId) {
            return error(400, "unknown users");
        }
        JsonArray all = store.getAsJsonArray("legacy_follows");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject f = all.get(i).getAsJsonObject();
            if (f.get("user_id").getAsInt() == userId && f.get("follower_id").getAsInt() == followerId) {
                all.remove(i);
            }
        }
        if (number(r.form, "follow", 0) == 1) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", userId);
            f.addProperty("follower_id", followerId);
            all.add(f);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("following", follows(userId, followerId));
        return data(answer);
    }

    /** A stored upload: its id and the URL it is served under. */
    private JsonObject storeUpload(String key, String fileName, int bytes) {
        JsonObject photo = new JsonObject();
        int id = nextId(key);
        photo.addProperty("id", id);
        photo.addProperty("file", fileName);
        photo.addProperty("bytes", bytes);
        photo.addProperty("url", "http://127.0.0.1:" + StandInServer.PORT + "/v1/photos/" + key + "-" + id + ".jpg");
        store.getAsJsonArray(key).add(photo);
        return photo;
    }

    /** The photo of a cook-over (multipart: userRecipeID, postFile). */
    private Reply cookedPhoto(Request r) {
        int bytes = number(r.form, "postFile.bytes", 0);
        int cookedOverId = number(r.form, "userRecipeID", 0);
        if (bytes <= 0 || cookedOverId <= 0) {
            return error(400, "a photo of a cook-over is needed");
        }
        JsonObject photo = storeUpload("legacy_cooked_photos", r.form.get("postFile"), bytes);
        photo.addProperty("user_recipe_id", cookedOverId);
        return data(photo);
    }

    /** A recipe's or a step's photo (multipart: image). */
    private Reply photo(Request r) {
        int bytes = number(r.form, "image.bytes", 0);
        if (bytes <= 0) {
            return error(400, "no image");
        }
        JsonObject photo = storeUpload("legacy_photos", r.form.get("image"), bytes);
        photo.addProperty("kind", r.group(1));
        return data(photo);
    }

    /**
     * Saves (isSave=1) or publishes (isSave=0) the user's recipe sent as XML; recipeID names one of
     * the user's recipes to update, 0 a new one.
     */
    private Reply saveUserRecipe(Request r) {
        int userId = number(r.form, "userID", 0);
        JsonObject user = user(store, userId);
        if (user == null) {
            return error(400, "unknown user");
        }
        JsonObject recipe;
        try {
            recipe = parseRecipeXml(r.form.getOrDefault("recipeBody", ""));
        } catch (Exception e) {
            return error(400, "unreadable recipe body");
        }
        JsonObject existing = recipeById(number(r.form, "recipeID", 0));
        boolean own = existing != null && existing.has("user_id") && existing.get("user_id").getAsInt() == userId;
        if (own) {
            for (String key : recipe.keySet()) {
                existing.add(key, recipe.get(key));
            }
            recipe = existing;
        } else {
            recipe.addProperty("id", Math.max(1000, nextId("legacy_user_recipes")));
            recipe.addProperty("user_id", userId);
            recipe.addProperty("author_id", userId);
            recipe.addProperty("author_name", user.has("full_name") ? user.get("full_name").getAsString() : "");
            recipe.addProperty("author_photo_url", "");
            recipe.addProperty("servings", 4);
            recipe.addProperty("day", store.get("legacy_feed_day").getAsInt());
            store.getAsJsonArray("legacy_user_recipes").add(recipe);
        }
        recipe.addProperty("published", number(r.form, "isSave", 1) == 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("recipeID", recipe.get("id").getAsInt());
        return data(answer);
    }

    private static JsonObject parseRecipeXml(String xml) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Element root = document.getDocumentElement();
        if (!"recipe".equals(root.getTagName())) {
            throw new IllegalArgumentException("not a recipe");
        }
        JsonObject recipe = new JsonObject();
        recipe.addProperty("name", text(root, "name"));
        recipe.addProperty("title", text(root, "name"));
        recipe.addProperty("photo_url", text(root, "photo"));
        JsonArray ingredients = new JsonArray();
        NodeList nodes = root.getElementsByTagName("ingredient");
        for (int i = 0; i < nodes.getLength(); i++) {
            ingredients.add(nodes.item(i).getTextContent());
        }
        recipe.add("ingredients", ingredients);
        JsonArray steps = new JsonArray();
        nodes = root.getElementsByTagName("step");
        for (int i = 0; i < nodes.getLength(); i++) {
            JsonObject step = new JsonObject();
            step.addProperty("text", nodes.item(i).getTextContent());
            step.addProperty("photo_url", ((Element) nodes.item(i)).getAttribute("photo"));
            steps.add(step);
        }
        recipe.add("steps", steps);
        JsonArray categories = new JsonArray();
        nodes = root.getElementsByTagName("category");
        for (int i = 0; i < nodes.getLength(); i++) {
            categories.add(nodes.item(i).getTextContent());
        }
        recipe.add("categories", categories);
        recipe.addProperty("category", categories.size() > 0 ? categories.get(0).getAsString() : "");
        return recipe;
    }

    private static String text(Element root, String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    /** The user's own recipes, saved and published. */
    private Reply userRecipes(Request r) {
        int userId = number(r.query, "userID", 0);
        JsonArray answer = new JsonArray();
        for (JsonElement recipe : store.getAsJsonArray("legacy_user_recipes")) {
            if (recipe.getAsJsonObject().get("user_id").getAsInt() == userId) {
                answer.add(recipe);
            }
        }
        return data(answer);
    }

    private Reply notifications(Request r) {
        int userId = number(r.query, "userID", 0);
        JsonArray answer = new JsonArray();
        for (JsonElement notification : store.getAsJsonArray("legacy_notifications")) {
            if (notification.getAsJsonObject().get("user_id").getAsInt() == userId) {
                answer.add(notification);
            }
        }
        return data(answer);
    }

    private Reply notificationOpened(Request r) {
        int id = number(r.form, "newsfeedId", 0);
        for (JsonElement notification : store.getAsJsonArray("legacy_notifications")) {
            if (notification.getAsJsonObject().get("newsfeedId").getAsInt() == id) {
                notification.getAsJsonObject().addProperty("opened", true);
                return data(notification);
            }
        }
        return error(404, "no such notification");
    }

    /** One page of a step's questions, newest first. */
    private Reply questions(Request r) {
        String stepGuid = r.query.getOrDefault("stepGuid", "");
        int recipeId = number(r.query, "recipeID", 0);
        int page = Math.max(1, number(r.query, "page", 1));
        int size = Math.max(1, number(r.query, "pageSize", 5));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement question : store.getAsJsonArray("legacy_questions")) {
            JsonObject q = question.getAsJsonObject();
            if (q.get("step_guid").getAsString().equals(stepGuid) && q.get("recipe_id").getAsInt() == recipeId) {
                matching.add(q);
            }
        }
        matching.sort(Comparator.comparingInt((JsonObject q) -> q.get("id").getAsInt()).reversed());
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            answer.add(matching.get(i));
        }
        return data(answer);
    }

    private Reply ask(Request r) {
        JsonObject user = user(store, number(r.form, "userID", 0));
        String text = r.form.getOrDefault("question", "").trim();
        if (user == null || text.isEmpty() || r.form.getOrDefault("stepGuid", "").isEmpty()) {
            return error(400, "a user, a step and a question are needed");
        }
        JsonObject question = new JsonObject();
        question.addProperty("id", nextId("legacy_questions"));
        question.addProperty("step_guid", r.form.get("stepGuid"));
        question.addProperty("recipe_id", number(r.form, "recipeID", 0));
        question.addProperty("user_id", user.get("id").getAsInt());
        question.addProperty("user_name", user.has("full_name") ? user.get("full_name").getAsString() : user.get("name").getAsString());
        question.addProperty("text", text);
        question.addProperty("answer", "");
        store.getAsJsonArray("legacy_questions").add(question);
        return data(question);
    }
}
