package com.dorrara.server;

import com.dorrara.server.StandInServer.Reply;
import com.dorrara.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Cookbooks, profiles and follows (RxUserAPI / RxUsersAPI): the signed-in user's cookbooks (list,
 * create, rename, delete, add and remove a recipe), any user's cookbooks and their recipes, a
 * user's profile with its counts, followers and following (paged), following and unfollowing, the
 * profile edit and the profile photo. Users, cookbooks, follows, likes and published recipes are
 * seeded from cookbook.json beside this file; every answer is computed from the store.
 */
class CookbookEndpoints {

    private final JsonObject store;
    private final Endpoints auth;

    static void register(StandInServer server) {
        JsonObject seed = StandInServer.resource("cookbook.json");
        JsonObject store = server.store;
        CookbookEndpoints e = new CookbookEndpoints(store, new Endpoints(store));
        e.seed(seed);

        // The signed-in user's cookbooks
        server.route("GET", "v3/user/cookbooks/", r -> e.auth.withUser(r, u -> e.cookbookPage(id(u), r)));
        server.route("POST", "v3/user/cookbooks/", r -> e.auth.withUser(r, u -> e.create(u, r)));
        server.route("GET", "v3/user/cookbooks/(\\d+)/", r -> e.auth.withUser(r, u -> e.detail(id(u), num(r, 1), r)));
        server.route("PUT", "v3/user/cookbooks/(\\d+)/", r -> e.auth.withUser(r, u -> e.rename(u, num(r, 1), r)));
        server.route("DELETE", "v3/user/cookbooks/(\\d+)/", r -> e.auth.withUser(r, u -> e.delete(u, num(r, 1))));
        server.route("PUT", "v3/user/cookbooks/(\\d+)/recipes/(\\d+)/", r -> e.auth.withUser(r, u -> e.addRecipe(id(u), num(r, 1), num(r, 2))));
        server.route("DELETE", "v3/user/cookbooks/(\\d+)/recipes/(\\d+)/", r -> e.auth.withUser(r, u -> e.removeRecipe(id(u), num(r, 1), num(r, 2))));
        server.route("GET", "v3/user/cookbooks/(\\d+)/recipes/(\\d+)/", r -> e.auth.withUser(r, u -> e.hasRecipe(id(u), num(r, 1), num(r, 2))));
        // Any user's cookbooks, readable by everyone
        server.route("GET", "v3/users/(\\d+)/cookbooks/", r -> e.withUserId(r, uid -> e.cookbookPage(uid, r)));
        server.route("GET", "v3/users/(\\d+)/cookbooks/(\\d+)/", r -> e.withUserId(r, uid -> e.detail(uid, num(r, 2), r)));
        server.route("DELETE", "v3/users/(\\d+)/cookbooks/(\\d+)/recipes/(\\d+)/", r -> e.auth.withUser(r, u -> id(u) != num(r, 1)
                ? Reply.status(403, "{\"detail\":\"You do not have permission to perform this action.\"}")
                : e.removeRecipe(id(u), num(r, 2), num(r, 3))));
        // Profiles and follows
        server.route("GET", "v3/users/(\\d+)/", r -> e.withUserId(r, uid -> Reply.ok(e.profile(e.auth.userById(uid), e.auth.tokenUser(r)))));
        server.route("GET", "v3/users/(\\d+)/followers/", r -> e.withUserId(r, uid -> e.followPage(uid, false, r)));
        server.route("GET", "v3/users/(\\d+)/following/", r -> e.withUserId(r, uid -> e.followPage(uid, true, r)));
        server.route("GET", "v3/users/(\\d+)/like/", r -> e.withUserId(r, uid -> e.cardPage("likes", uid, r)));
        server.route("GET", "v3/users/(\\d+)/myrecipes/", r -> e.withUserId(r, uid -> e.cardPage("published", uid, r)));
        server.route("PUT", "v3/user/following/(\\d+)/", r -> e.auth.withUser(r, u -> e.follow(id(u), num(r, 1), true)));
        server.route("DELETE", "v3/user/following/(\\d+)/", r -> e.auth.withUser(r, u -> e.follow(id(u), num(r, 1), false)));
        // Profile edit
        server.route("POST", "v3/user/", r -> e.auth.withUser(r, u -> e.editProfile(u, r)));
        server.route("POST", "v3/user/photo/", r -> e.auth.withUser(r, u -> e.photo(u, r)));
    }

    private CookbookEndpoints(JsonObject store, Endpoints auth) {
        this.store = store;
        this.auth = auth;
    }

    /** Adds the seed's users (ids not taken yet), profile fields and collections to the store. */
    private void seed(JsonObject seed) {
        JsonArray users = store.getAsJsonArray("users");
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (auth.userById(id(user.getAsJsonObject())) == null) {
                users.add(user.deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("profiles").entrySet()) {
            JsonObject user = auth.userById(Integer.parseInt(entry.getKey()));
            if (user != null) {
                for (Map.Entry<String, JsonElement> field : entry.getValue().getAsJsonObject().entrySet()) {
                    if (!user.has(field.getKey())) {
                        user.add(field.getKey(), field.getValue().deepCopy());
                    }
                }
            }
        }
        for (String key : new String[] {"follows", "cookbooks", "next_cookbook_id", "recipe_cards", "likes", "published"}) {
            if (!store.has(key)) {
                store.add(key, seed.get(key).deepCopy());
            }
        }
    }

    interface UserIdHandler {
        Reply handle(int userId);
    }

    /** Answers for the user the path names, or 404 when there is none. */
    private Reply withUserId(Request r, UserIdHandler handler) {
        int uid = num(r, 1);
        return auth.userById(uid) == null ? notFound() : handler.handle(uid);
    }

    static int id(JsonObject object) {
        return object.get("id").getAsInt();
    }

    static int num(Request r, int group) {
        return Integer.parseInt(r.group(group));
    }

    private static Reply notFound() {
        return Reply.status(404, "{\"detail\":\"Not found.\"}");
    }

    private static Reply fieldError(String field, String message) {
        JsonObject error = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        error.add(field, messages);
        return Reply.status(400, error.toString());
    }

    // ---- paging ----

    private static int query(Request r, String key, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(r.query.getOrDefault(key, String.valueOf(fallback))));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One page of items as {count, next, results}; next links the following page, or null. */
    private static JsonObject page(JsonArray all, Request r) {
        int page = query(r, "page", 1);
        int size = query(r, "page_size", 10);
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            results.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", all.size());
        answer.add("next", page * size < all.size()
                ? new JsonPrimitive("http://127.0.0.1:" + StandInServer.PORT + "/" + r.path + "?page=" + (page + 1) + "&page_size=" + size)
                : JsonNull.INSTANCE);
        answer.add("results", results);
        return answer;
    }

    // ---- cookbooks ----

    private JsonObject cookbook(int cookbookId) {
        for (JsonElement cookbook : store.getAsJsonArray("cookbooks")) {
            if (id(cookbook.getAsJsonObject()) == cookbookId) {
                return cookbook.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject ownCookbook(int userId, int cookbookId) {
        JsonObject cookbook = cookbook(cookbookId);
        return cookbook == null || cookbook.get("user_id").getAsInt() != userId ? null : cookbook;
    }

    /**
     * A recipe as the lists show it: from the recipes the store serves (recipes.json), else the
     * seed's cards; its owner's name and picture come from the users.
     */
    private JsonObject card(int recipeId) {
        JsonObject card = new JsonObject();
        card.addProperty("id", recipeId);
        card.addProperty("recipe_id", recipeId);
        card.addProperty("name", "Recipe " + recipeId);
        card.addProperty("cover_pic_url", "");
        for (JsonElement known : store.getAsJsonArray("recipe_cards")) {
            if (known.getAsJsonObject().get("recipe_id").getAsInt() == recipeId) {
                for (Map.Entry<String, JsonElement> field : known.getAsJsonObject().entrySet()) {
                    card.add(field.getKey(), field.getValue().deepCopy());
                }
            }
        }
        if (store.has("recipes") && store.get("recipes").isJsonArray()) {
            for (JsonElement recipe : store.getAsJsonArray("recipes")) {
                JsonObject r = recipe.getAsJsonObject();
                if (r.has("id") && r.get("id").getAsInt() == recipeId) {
                    for (String key : new String[] {"name", "cover_pic_url"}) {
                        if (r.has(key) && r.get(key).isJsonPrimitive()) {
                            card.add(key, r.get(key).deepCopy());
                        }
                    }
                    if (r.has("owner") && r.get("owner").isJsonPrimitive()) {
                        card.addProperty("owner_id", r.get("owner").getAsInt());
                    }
                }
            }
        }
        JsonObject owner = card.has("owner_id") ? auth.userById(card.get("owner_id").getAsInt()) : null;
        if (owner != null) {
            card.add("owner_name", owner.has("full_name") ? owner.get("full_name") : owner.get("name"));
            if (owner.has("photo_url")) {
                card.add("owner_pic_url", owner.get("photo_url"));
            }
        }
        return card;
    }

    /** A cookbook as the lists show it: id, name, recipe count and up to three recipe covers. */
    private JsonObject summary(JsonObject cookbook) {
        JsonArray recipes = cookbook.getAsJsonArray("recipes");
        JsonArray pictures = new JsonArray();
        for (int i = 0; i < recipes.size() && pictures.size() < 3; i++) {
            String cover = card(recipes.get(i).getAsInt()).get("cover_pic_url").getAsString();
            if (!cover.isEmpty()) {
                pictures.add(cover);
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("id", id(cookbook));
        summary.addProperty("name", cookbook.get("name").getAsString());
        summary.addProperty("recipe_count", recipes.size());
        summary.add("recipes_pic_url_list", pictures);
        return summary;
    }

    private Reply cookbookPage(int userId, Request r) {
        JsonArray all = new JsonArray();
        for (JsonElement cookbook : store.getAsJsonArray("cookbooks")) {
            if (cookbook.getAsJsonObject().get("user_id").getAsInt() == userId) {
                all.add(summary(cookbook.getAsJsonObject()));
            }
        }
        return Reply.ok(page(all, r));
    }

    /** One cookbook's recipes, paged: {count, next, results: {cookbook_id, cookbook_name, recipe}}. */
    private Reply detail(int userId, int cookbookId, Request r) {
        JsonObject cookbook = ownCookbook(userId, cookbookId);
        if (cookbook == null) {
            return notFound();
        }
        JsonArray cards = new JsonArray();
        for (JsonElement recipeId : cookbook.getAsJsonArray("recipes")) {
            cards.add(card(recipeId.getAsInt()));
        }
        JsonObject page = page(cards, r);
        JsonObject detail = new JsonObject();
        detail.addProperty("cookbook_id", cookbookId);
        detail.addProperty("cookbook_name", cookbook.get("name").getAsString());
        detail.add("recipe", page.remove("results"));
        page.add("results", detail);
        return Reply.ok(page);
    }

    private static String name(Request r) {
        try {
            JsonElement body = r.json();
            if (body != null && body.isJsonObject() && body.getAsJsonObject().has("name")) {
                return body.getAsJsonObject().get("name").getAsString().trim();
            }
        } catch (RuntimeException e) {
            return "";
        }
        return "";
    }

    /** A new cookbook named by the body's "name" (not blank), with the body's "recipe_id" in it. */
    private Reply create(JsonObject user, Request r) {
        String name = name(r);
        if (name.isEmpty()) {
            return fieldError("name", "This field may not be blank.");
        }
        int newId = store.get("next_cookbook_id").getAsInt();
        store.addProperty("next_cookbook_id", newId + 1);
        JsonObject cookbook = new JsonObject();
        cookbook.addProperty("id", newId);
        cookbook.addProperty("user_id", id(user));
        cookbook.addProperty("name", name);
        JsonArray recipes = new JsonArray();
        JsonObject body = r.json().getAsJsonObject();
        if (body.has("recipe_id") && body.get("recipe_id").getAsInt() > 0) {
            recipes.add(body.get("recipe_id").getAsInt());
        }
        cookbook.add("recipes", recipes);
        store.getAsJsonArray("cookbooks").add(cookbook);
        return new Reply(201, summary(cookbook).toString(), "application/json");
    }

    private Reply rename(JsonObject user, int cookbookId, Request r) {
        JsonObject cookbook = ownCookbook(id(user), cookbookId);
        if (cookbook == null) {
            return notFound();
        }
        String name = name(r);
        if (name.isEmpty()) {
            return fieldError("name", "This field may not be blank.");
        }
        cookbook.addProperty("name", name);
        return Reply.ok(summary(cookbook));
    }

    private Reply delete(JsonObject user, int cookbookId) {
        JsonObject cookbook = ownCookbook(id(user), cookbookId);
        if (cookbook == null) {
            return notFound();
        }
        store.getAsJsonArray("cookbooks").remove(cookbook);
        return Reply.status(204, "");
    }

    private Reply addRecipe(int userId, int cookbookId, int recipeId) {
        JsonObject cookbook = ownCookbook(userId, cookbookId);
        if (cookbook == null) {
            return notFound();
        }
        JsonArray recipes = cookbook.getAsJsonArray("recipes");
        if (!recipes.contains(new JsonPrimitive(recipeId))) {
            recipes.add(recipeId);
        }
        return Reply.ok(summary(cookbook));
    }

    private Reply removeRecipe(int userId, int cookbookId, int recipeId) {
        JsonObject cookbook = ownCookbook(userId, cookbookId);
        if (cookbook == null || !cookbook.getAsJsonArray("recipes").remove(new JsonPrimitive(recipeId))) {
            return notFound();
        }
        return Reply.status(204, "");
    }

    private Reply hasRecipe(int userId, int cookbookId, int recipeId) {
        JsonObject cookbook = ownCookbook(userId, cookbookId);
        return cookbook != null && cookbook.getAsJsonArray("recipes").contains(new JsonPrimitive(recipeId))
                ? Reply.ok(summary(cookbook)) : notFound();
    }

    // ---- profiles and follows ----

    private boolean follows(int follower, int followee) {
        for (JsonElement follow : store.getAsJsonArray("follows")) {
            JsonObject f = follow.getAsJsonObject();
            if (f.get("follower").getAsInt() == follower && f.get("followee").getAsInt() == followee) {
                return true;
            }
        }
        return false;
    }

    private int count(String side, int userId) {
        int count = 0;
        for (JsonElement follow : store.getAsJsonArray("follows")) {
            if (follow.getAsJsonObject().get(side).getAsInt() == userId) {
                count++;
            }
        }
        return count;
    }

    private int listSize(String key, int userId) {
        JsonObject lists = store.getAsJsonObject(key);
        return lists.has(String.valueOf(userId)) ? lists.getAsJsonArray(String.valueOf(userId)).size() : 0;
    }

    /** A user as the profile shows them, with counts and whether the viewer follows them. */
    private JsonObject profile(JsonObject user, JsonObject viewer) {
        JsonObject profile = Endpoints.publicUser(user);
        int uid = id(user);
        profile.addProperty("user_id", uid);
        profile.addProperty("user_name", user.has("full_name") ? user.get("full_name").getAsString() : user.get("name").getAsString());
        profile.addProperty("follower_count", count("followee", uid));
        profile.addProperty("following_count", count("follower", uid));
        profile.addProperty("following", viewer != null && follows(id(viewer), uid));
        int cookbooks = 0;
        for (JsonElement cookbook : store.getAsJsonArray("cookbooks")) {
            if (cookbook.getAsJsonObject().get("user_id").getAsInt() == uid) {
                cookbooks++;
            }
        }
        profile.addProperty("cookbook_count", cookbooks);
        profile.addProperty("published_count", listSize("published", uid));
        profile.addProperty("recipe_count", listSize("published", uid));
        profile.addProperty("likes_count", listSize("likes", uid));
        return profile;
    }

    /** The followers of a user (or those they follow), paged. */
    private Reply followPage(int userId, boolean following, Request r) {
        JsonObject viewer = auth.tokenUser(r);
        JsonArray all = new JsonArray();
        for (JsonElement follow : store.getAsJsonArray("follows")) {
            JsonObject f = follow.getAsJsonObject();
            if (f.get(following ? "follower" : "followee").getAsInt() == userId) {
                JsonObject other = auth.userById(f.get(following ? "followee" : "follower").getAsInt());
                if (other != null) {
                    all.add(profile(other, viewer));
                }
            }
        }
        return Reply.ok(page(all, r));
    }

    private Reply cardPage(String key, int userId, Request r) {
        JsonArray all = new JsonArray();
        JsonObject lists = store.getAsJsonObject(key);
        if (lists.has(String.valueOf(userId))) {
            for (JsonElement recipeId : lists.getAsJsonArray(String.valueOf(userId))) {
                all.add(card(recipeId.getAsInt()));
            }
        }
        return Reply.ok(page(all, r));
    }

    /** Follows (or unfollows) another existing user; following oneself is refused. */
    private Reply follow(int follower, int followee, boolean on) {
        if (auth.userById(followee) == null) {
            return notFound();
        }
        if (follower == followee) {
            return Reply.status(400, "{\"detail\":\"You cannot follow yourself.\"}");
        }
        JsonArray follows = store.getAsJsonArray("follows");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject f = follows.get(i).getAsJsonObject();
            if (f.get("follower").getAsInt() == follower && f.get("followee").getAsInt() == followee) {
                follows.remove(i);
            }
        }
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("follower", follower);
            f.addProperty("followee", followee);
            follows.add(f);
        }
        return Reply.status(on ? 201 : 204, "");
    }

    /** Takes the body's full_name, personal_site and personal_sign; a blank full name is refused. */
    private Reply editProfile(JsonObject user, Request r) {
        JsonElement body;
        try {
            body = r.json();
        } catch (RuntimeException e) {
            return Reply.status(400, "{\"detail\":\"JSON parse error.\"}");
        }
        if (body == null || !body.isJsonObject()) {
            return Reply.status(400, "{\"detail\":\"JSON parse error.\"}");
        }
        JsonObject changes = body.getAsJsonObject();
        if (changes.has("full_name") && changes.get("full_name").getAsString().trim().isEmpty()) {
            return fieldError("full_name", "This field may not be blank.");
        }
        for (String key : new String[] {"full_name", "personal_site", "personal_sign"}) {
            if (changes.has(key)) {
                user.addProperty(key, changes.get(key).getAsString().trim());
            }
        }
        return Reply.ok(Endpoints.publicUser(user));
    }

    /** A new profile picture (multipart "file"): its URL becomes the user's photo. */
    private Reply photo(JsonObject user, Request r) {
        String size = r.form.get("file.bytes");
        if (size == null || Integer.parseInt(size) == 0) {
            return fieldError("file", "No file was submitted.");
        }
        int version = user.has("photo_version") ? user.get("photo_version").getAsInt() + 1 : 1;
        user.addProperty("photo_version", version);
        user.addProperty("photo_bytes", Integer.parseInt(size));
        String url = "http://127.0.0.1:" + StandInServer.PORT + "/media/users/" + id(user) + "/photo_" + version + ".png";
        user.addProperty("photo_url", url);
        user.addProperty("photo_url_small", url);
        user.addProperty("photo_url_large", url);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", url);
        return Reply.ok(answer);
    }
}
