/*
 * Keeps each recipe's comments and photos in the shared in-memory store, under recipe_comments and
 * recipe_photos, keyed by recipe id and held newest first. register fills those lists once from
 * the recipes' top_comments and top_photos. Each request first goes through withRecipe (and
 * withPhoto for a photo path), which answers 404 when the target is missing; writes also need the
 * token's user. Every add or delete rewrites the recipe's count, first three items and, for
 * comments, its rating.
 */
package com.dorrara.server;

import com.dorrara.server.StandInServer.Reply;
import com.dorrara.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Comments, users' photos and ratings of a recipe (RxRecipeAPI): comments by page (newest first),
 * posting one with its star rating (multipart text, star; blank text refused), deleting one's own,
 * reporting another's; photos by page (like state and ownership as the caller sees them),
 * uploading a cooked photo (multipart partnerid, image), liking, reporting and deleting one's own.
 * The store keeps recipe_comments and recipe_photos {recipe id: [newest first]}, seeded from the
 * recipes' top_comments and top_photos (recipes.json, shared with RecipeEndpoints); every change
 * writes the recipe's num_comments, top_comments, rating (the mean of the rated comments),
 * num_photos and top_photos back, so the recipe itself shows it. Follows are CookbookEndpoints'.
 */
class SocialEndpoints {

    private static final int TOP = 3;

    private final JsonObject store;
    private final Endpoints auth;

    static void register(StandInServer server) {
        JsonObject seed = StandInServer.resource("recipes.json");
        JsonObject store = server.store;
        if (!store.has("recipes")) {
            store.add("recipes", seed.get("recipes"));
        }
        if (!store.has("tokens")) {
            store.add("tokens", new JsonObject());
        }
        SocialEndpoints e = new SocialEndpoints(store, new Endpoints(store));
        e.seed();

        String comments = "v3/recipes/(\\d+)/comments/";
        server.route("GET", comments, r -> e.withRecipe(r, recipe -> e.commentPage(recipe, r)));
        server.route("POST", comments, r -> e.withRecipe(r, recipe -> e.auth.withUser(r, u -> e.addComment(recipe, u, r))));
        server.route("DELETE", comments + "(\\d+)/", r -> e.withRecipe(r, recipe -> e.auth.withUser(r, u -> e.deleteComment(recipe, u, num(r, 2)))));
        server.route("POST", comments + "(\\d+)/flag/", r -> e.withRecipe(r, recipe -> e.auth.withUser(r, u -> e.flagComment(recipe, u, num(r, 2)))));
        String photo = "v3/recipes/(\\d+)/photos/(\\d+)-([a-z_]+)/";
        server.route("GET", "v3/recipes/(\\d+)/photos/", r -> e.withRecipe(r, recipe -> e.photoPage(recipe, r)));
        server.route("POST", "v3/recipes/(\\d+)/cooked/", r -> e.withRecipe(r, recipe -> e.auth.withUser(r, u -> e.upload(recipe, u, r))));
        server.route("DELETE", photo, r -> e.withPhoto(r, (recipe, p) -> e.auth.withUser(r, u -> e.deletePhoto(recipe, p, u))));
        server.route("POST", photo + "like/", r -> e.withPhoto(r, (recipe, p) -> e.auth.withUser(r, u -> e.mark(p, "liked_by", u, true))));
        server.route("DELETE", photo + "like/", r -> e.withPhoto(r, (recipe, p) -> e.auth.withUser(r, u -> e.mark(p, "liked_by", u, false))));
        server.route("POST", photo + "flag/", r -> e.withPhoto(r, (recipe, p) -> e.auth.withUser(r, u -> e.mark(p, "flagged_by", u, true))));
    }

    private SocialEndpoints(JsonObject store, Endpoints auth) {
        this.store = store;
        this.auth = auth;
    }

    /** The recipes' seeded top comments and photos become their stored lists. */
    private void seed() {
        if (store.has("recipe_comments")) {
            return;
        }
        JsonObject comments = new JsonObject();
        JsonObject photos = new JsonObject();
        for (JsonElement element : store.getAsJsonArray("recipes")) {
            JsonObject recipe = element.getAsJsonObject();
            String id = recipe.get("id").getAsString();
            List<JsonObject> list = new ArrayList<>();
            if (recipe.has("top_comments")) {
                for (JsonElement comment : recipe.getAsJsonArray("top_comments")) {
                    list.add(comment.getAsJsonObject().deepCopy());
                }
            }
            // Reverse string order of created_at puts the newest first only for timestamps in one
            // fixed-width form, such as the one now() writes.
            list.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
            JsonArray stored = new JsonArray();
            list.forEach(stored::add);
            comments.add(id, stored);
            JsonArray storedPhotos = new JsonArray();
            if (recipe.has("top_photos")) {
                for (JsonElement p : recipe.getAsJsonArray("top_photos")) {
                    storedPhotos.add(p.getAsJsonObject().deepCopy());
                }
            }
            photos.add(id, storedPhotos);
        }
        store.add("recipe_comments", comments);
        store.add("recipe_photos", photos);
    }

    interface RecipeAction {
        Reply handle(JsonObject recipe);
    }

    interface PhotoAction {
        Reply handle(JsonObject recipe, JsonObject photo);
    }

    static int num(Request r, int group) {
        return Integer.parseInt(r.group(group));
    }

    private static Reply notFound() {
        return Reply.status(404, "{\"detail\":\"Not found.\"}");
    }

    private static Reply forbidden() {
        return Reply.status(403, "{\"detail\":\"You do not have permission to perform this action.\"}");
    }

    private static Reply fieldError(String field, String message) {
        JsonObject error = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        error.add(field, messages);
        return Reply.status(400, error.toString());
    }

    private Reply withRecipe(Request r, RecipeAction action) {
        int id = num(r, 1);
        for (JsonElement recipe : store.getAsJsonArray("recipes")) {
            if (recipe.getAsJsonObject().get("id").getAsInt() == id) {
                return action.handle(recipe.getAsJsonObject());
            }
        }
        return notFound();
    }

    /** The photo the path names ({id}-{type}) on the recipe, or 404. */
    private Reply withPhoto(Request r, PhotoAction action) {
        return withRecipe(r, recipe -> {
            for (JsonElement photo : list("recipe_photos", recipe)) {
                JsonObject p = photo.getAsJsonObject();
                if (p.get("id").getAsInt() == num(r, 2) && type(p).equals(r.group(3))) {
                    return action.handle(recipe, p);
                }
            }
            return notFound();
        });
    }

    private JsonArray list(String key, JsonObject recipe) {
        JsonObject all = store.getAsJsonObject(key);
        String id = recipe.get("id").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    private static String type(JsonObject photo) {
        return photo.has("type") ? photo.get("type").getAsString() : "cooked";
    }

    /** The user as a comment or photo shows its author. */
    private JsonObject author(int userId) {
        JsonObject user = auth.userById(userId);
        JsonObject author = new JsonObject();
        author.addProperty("id", userId);
        author.addProperty("user_id", userId);
        if (user != null) {
            author.add("full_name", user.has("full_name") ? user.get("full_name") : user.get("name"));
            author.addProperty("photo_url", user.has("photo_url") ? user.get("photo_url").getAsString() : "");
        }
        return author;
    }

    private static int userId(JsonObject item) {
        if (item.has("user_id")) {
            return item.get("user_id").getAsInt();
        }
        return item.has("user") ? item.getAsJsonObject("user").get("id").getAsInt() : 0;
    }

    /** page (from 1) of page_size items: {count, next, previous, results}. */
    private static JsonObject page(List<JsonObject> all, Request r, String path) {
        int page = number(r.query.get("page"), 1);
        int size = Math.max(1, number(r.query.get("page_size"), 10));
        JsonArray results = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) {
            results.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", all.size());
        String base = "http://127.0.0.1:" + StandInServer.PORT + "/" + path + "?page_size=" + size + "&page=";
        answer.add("next", from + size < all.size() ? new JsonPrimitive(base + (page + 1)) : null);
        answer.add("previous", page > 1 ? new JsonPrimitive(base + (page - 1)) : null);
        answer.add("results", results);
        return answer;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean has(JsonObject item, String key, JsonObject user) {
        return user != null && item.has(key) && item.getAsJsonArray(key).contains(new JsonPrimitive(user.get("id").getAsInt()));
    }

    // ---- comments ----

    private JsonObject commentView(JsonObject comment, JsonObject viewer) {
        JsonObject view = comment.deepCopy();
        view.remove("flagged_by");
        if (!view.has("user")) {
            view.add("user", author(userId(comment)));
        }
        view.addProperty("is_flagged", has(comment, "flagged_by", viewer));
        return view;
    }

    private Reply commentPage(JsonObject recipe, Request r) {
        JsonObject viewer = auth.tokenUser(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement comment : list("recipe_comments", recipe)) {
            all.add(commentView(comment.getAsJsonObject(), viewer));
        }
        return Reply.ok(page(all, r, r.path));
    }

    /** A comment with its rating: text must not be blank, star is 0 (none) to 5. */
    private Reply addComment(JsonObject recipe, JsonObject user, Request r) {
        String text = r.form.getOrDefault("text", "").trim();
        if (text.isEmpty()) {
            return fieldError("text", "This field may not be blank.");
        }
        int star = number(r.form.get("star"), 0);
        if (star < 0 || star > 5) {
            return fieldError("star", "Ensure this value is between 0 and 5.");
        }
        JsonArray comments = list("recipe_comments", recipe);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId("recipe_comments", 700));
        comment.addProperty("user_id", user.get("id").getAsInt());
        comment.addProperty("star", star);
        comment.addProperty("text", text);
        comment.addProperty("created_at", now());
        comment.add("user", author(user.get("id").getAsInt()));
        JsonArray newest = new JsonArray();
        newest.add(comment);
        newest.addAll(comments);
        store.getAsJsonObject("recipe_comments").add(recipe.get("id").getAsString(), newest);
        writeBackComments(recipe);
        return Reply.status(201, commentView(comment, user).toString());
    }

    private Reply deleteComment(JsonObject recipe, JsonObject user, int commentId) {
        JsonArray comments = list("recipe_comments", recipe);
        for (int i = 0; i < comments.size(); i++) {
            JsonObject comment = comments.get(i).getAsJsonObject();
            if (comment.get("id").getAsInt() == commentId) {
                if (userId(comment) != user.get("id").getAsInt()) {
                    return forbidden();
                }
                comments.remove(i);
                writeBackComments(recipe);
                return Reply.status(204, "");
            }
        }
        return notFound();
    }

    private Reply flagComment(JsonObject recipe, JsonObject user, int commentId) {
        for (JsonElement comment : list("recipe_comments", recipe)) {
            if (comment.getAsJsonObject().get("id").getAsInt() == commentId) {
                return mark(comment.getAsJsonObject(), "flagged_by", user, true);
            }
        }
        return notFound();
    }

    /** The recipe's count, first comments and rating (the mean of the rated comments). */
    private void writeBackComments(JsonObject recipe) {
        JsonArray comments = list("recipe_comments", recipe);
        JsonArray top = new JsonArray();
        int rated = 0;
        int stars = 0;
        for (int i = 0; i < comments.size(); i++) {
            JsonObject comment = comments.get(i).getAsJsonObject();
            if (i < TOP) {
                top.add(commentView(comment, null));
            }
            int star = comment.has("star") ? comment.get("star").getAsInt() : 0;
            if (star > 0) {
                rated++;
                stars += star;
            }
        }
        recipe.addProperty("num_comments", comments.size());
        recipe.add("top_comments", top);
        recipe.addProperty("num_ratings", rated);
        if (rated > 0) {
            // Comments with star 0 do not count toward the rating. For stars 5, 4 and 4, 130 / 3
            // rounds to 43, giving 4.3. With no rated comment, rating keeps whatever value the
            // recipe already had.
            recipe.addProperty("rating", Math.round(stars * 10.0 / rated) / 10.0);
        }
    }

    // ---- photos ----

    private JsonObject photoView(JsonObject photo, JsonObject viewer) {
        JsonObject view = photo.deepCopy();
        view.remove("liked_by");
        view.remove("flagged_by");
        int owner = userId(photo);
        view.addProperty("user_id", owner);
        view.addProperty("type", type(photo));
        view.add("user", author(owner));
        view.addProperty("like_count", photo.has("liked_by") ? photo.getAsJsonArray("liked_by").size() : 0);
        view.addProperty("is_liked", has(photo, "liked_by", viewer));
        view.addProperty("is_flagged", has(photo, "flagged_by", viewer));
        view.addProperty("is_owner", viewer != null && viewer.get("id").getAsInt() == owner);
        return view;
    }

    private Reply photoPage(JsonObject recipe, Request r) {
        JsonObject viewer = auth.tokenUser(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement photo : list("recipe_photos", recipe)) {
            all.add(photoView(photo.getAsJsonObject(), viewer));
        }
        return Reply.ok(page(all, r, r.path));
    }

    /** A cooked photo: the multipart image part must carry a file with bytes. */
    private Reply upload(JsonObject recipe, JsonObject user, Request r) {
        if (!r.form.containsKey("image") || number(r.form.get("image.bytes"), 0) <= 0) {
            return fieldError("image", "No file was submitted.");
        }
        int id = nextId("recipe_photos", 800);
        JsonObject photo = new JsonObject();
        photo.addProperty("id", id);
        photo.addProperty("user_id", user.get("id").getAsInt());
        photo.add("recipe_id", recipe.get("id"));
        photo.addProperty("type", "cooked");
        photo.addProperty("photo_url", "http://127.0.0.1:" + StandInServer.PORT + "/media/photo_" + id + ".jpg");
        photo.addProperty("file_name", r.form.get("image"));
        photo.addProperty("bytes", number(r.form.get("image.bytes"), 0));
        photo.addProperty("partner", r.form.getOrDefault("partnerid", ""));
        photo.addProperty("created_at", now());
        JsonArray newest = new JsonArray();
        newest.add(photo);
        newest.addAll(list("recipe_photos", recipe));
        store.getAsJsonObject("recipe_photos").add(recipe.get("id").getAsString(), newest);
        writeBackPhotos(recipe);
        return Reply.status(201, photoView(photo, user).toString());
    }

    private Reply deletePhoto(JsonObject recipe, JsonObject photo, JsonObject user) {
        if (userId(photo) != user.get("id").getAsInt()) {
            return forbidden();
        }
        list("recipe_photos", recipe).remove(photo);
        writeBackPhotos(recipe);
        return Reply.status(204, "");
    }

    private void writeBackPhotos(JsonObject recipe) {
        JsonArray photos = list("recipe_photos", recipe);
        JsonArray top = new JsonArray();
        for (int i = 0; i < photos.size() && i < TOP; i++) {
            top.add(photoView(photos.get(i).getAsJsonObject(), null));
        }
        recipe.addProperty("num_photos", photos.size());
        recipe.add("top_photos", top);
    }

    /** Adds (or takes away) the user in the item's list under key: a like or a report. */
    private Reply mark(JsonObject item, String key, JsonObject user, boolean on) {
        if (!item.has(key)) {
            item.add(key, new JsonArray());
        }
        JsonArray users = item.getAsJsonArray(key);
        JsonPrimitive id = new JsonPrimitive(user.get("id").getAsInt());
        if (on && !users.contains(id)) {
            users.add(id);
        } else if (!on) {
            users.remove(id);
        }
        return on ? Reply.status(201, "{}") : Reply.status(204, "");
    }

    /** One more than the highest id in the store's lists under key (at least from). */
    private int nextId(String key, int from) {
        // The scan covers every recipe's list, so ids are unique across recipes. When no stored id
        // is above from, the first comment gets 701 and the first photo 801.
        int max = from;
        for (java.util.Map.Entry<String, JsonElement> entry : store.getAsJsonObject(key).entrySet()) {
            for (JsonElement item : entry.getValue().getAsJsonArray()) {
                max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
            }
        }
        return max + 1;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
