package com.dorrara.server;

import com.dorrara.server.StandInServer.Reply;
import com.dorrara.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * The recipe preview's endpoints: a recipe as its user sees it (v3/recipes/{id}/: owner, bundles,
 * like state and the first page of suggestions filled in; a Plus recipe of a bundle the user has
 * not bought comes without its steps, unless it is the bundle's free sample), its suggestions by
 * page, likes (stored per user), meal-plan entries (POST v3/meals/, stored) and short share links.
 * Recipes, chefs and bundles are seeded from recipes.json beside this file; the store keeps
 * recipe_likes {recipe id: [user ids]}, bundle_purchases {user id: [bundle ids]}, meals and
 * short_urls.
 */
class RecipeEndpoints {

    private static final int SUGGESTIONS_IN_RECIPE = 3;

    static void register(StandInServer server) {
        JsonObject seed = StandInServer.resource("recipes.json");
        JsonObject store = server.store;
        for (String key : new String[]{"recipes", "chefs", "bundles"}) {
            if (!store.has(key)) {
                store.add(key, seed.get(key));
            }
        }
        for (String key : new String[]{"recipe_likes", "bundle_purchases", "short_urls"}) {
            if (!store.has(key)) {
                store.add(key, new JsonObject());
            }
        }
        if (!store.has("meals")) {
            store.add("meals", new JsonArray());
        }
        if (!store.has("tokens")) {
            store.add("tokens", new JsonObject());
        }
        // The text styles of the preview's ingredient rows join the partner theme's colours.
        if (store.has("theme") && !store.getAsJsonObject("theme").has("styles")) {
            store.getAsJsonObject("theme").add("styles", seed.get("theme_styles"));
        }
        RecipeEndpoints e = new RecipeEndpoints(store);

        server.route("GET", "v3/recipes/(\\d+)/", r -> e.withRecipe(r, recipe -> Reply.ok(e.view(recipe, e.userId(r)))));
        server.route("GET", "v3/recipes/(\\d+)/suggestions/", r -> e.withRecipe(r, recipe -> Reply.ok(e.suggestions(recipe,
                e.number(r.query.get("page"), 1), e.number(r.query.get("page_size"), 10)))));
        server.route("POST", "v3/recipes/(\\d+)/like/", r -> e.withRecipe(r, recipe -> e.like(recipe, e.userId(r), true)));
        server.route("DELETE", "v3/recipes/(\\d+)/like/", r -> e.withRecipe(r, recipe -> e.like(recipe, e.userId(r), false)));
        server.route("POST", "v3/meals/", e::addMeal);
        server.route("GET", "v3/short_url/", e::shortUrl);
    }

    interface RecipeAction {
        Reply handle(JsonObject recipe);
    }

    private final JsonObject store;

    private RecipeEndpoints(JsonObject store) {
        this.store = store;
    }

    /** The user the request's Bearer token names (tokens kept by Endpoints), or null. */
    private Integer userId(Request r) {
        if (r.authorization == null || !r.authorization.startsWith("Bearer ")) {
            return null;
        }
        JsonElement id = store.getAsJsonObject("tokens").get(r.authorization.substring(7));
        return id == null ? null : id.getAsInt();
    }

    private Reply withRecipe(Request r, RecipeAction action) {
        JsonObject recipe = recipe(Integer.parseInt(r.group(1)));
        return recipe == null ? Reply.status(404, "{\"detail\":\"Not found.\"}") : action.handle(recipe);
    }

    private JsonObject recipe(int id) {
        for (JsonElement recipe : store.getAsJsonArray("recipes")) {
            if (recipe.getAsJsonObject().get("id").getAsInt() == id) {
                return recipe.getAsJsonObject();
            }
        }
        return null;
    }

    private int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The recipe as the user gets it. */
    JsonObject view(JsonObject recipe, Integer userId) {
        JsonObject view = recipe.deepCopy();
        String id = recipe.get("id").getAsString();
        view.remove("suggestions");
        view.remove("sample");
        view.add("owner", chef(recipe));
        JsonArray bundles = new JsonArray();
        boolean locked = false;
        if (recipe.has("bundles")) {
            for (JsonElement bundleId : recipe.getAsJsonArray("bundles")) {
                JsonObject bundle = store.getAsJsonObject("bundles").getAsJsonObject(bundleId.getAsString());
                bundles.add(bundleView(bundle));
                locked |= !purchased(userId, bundle.get("id").getAsInt());
            }
        }
        view.add("bundles", bundles);
        if (locked && !(recipe.has("sample") && recipe.get("sample").getAsBoolean())) {
            view.add("steps", new JsonArray());
        }
        CookingEndpoints.voiceSteps(view, CookingEndpoints.voice(store, userId));
        JsonArray likes = likes(id);
        int baseLikes = recipe.has("num_likes") ? recipe.get("num_likes").getAsInt() : 0;
        view.addProperty("num_likes", baseLikes + likes.size());
        view.addProperty("liked", userId != null && likes.contains(new com.google.gson.JsonPrimitive(userId)));
        view.add("suggested", suggestions(recipe, 1, SUGGESTIONS_IN_RECIPE).get("results"));
        return view;
    }

    private JsonObject chef(JsonObject recipe) {
        JsonElement chef = recipe.has("owner") ? store.getAsJsonObject("chefs").get(recipe.get("owner").getAsString()) : null;
        return chef == null ? new JsonObject() : chef.getAsJsonObject().deepCopy();
    }

    private JsonObject bundleView(JsonObject bundle) {
        JsonObject view = new JsonObject();
        view.add("id", bundle.get("id"));
        view.add("price", bundle.get("price"));
        JsonArray recipes = new JsonArray();
        for (JsonElement recipeId : bundle.getAsJsonArray("recipes")) {
            JsonObject recipe = recipe(recipeId.getAsInt());
            JsonObject item = new JsonObject();
            item.add("id", recipe.get("id"));
            item.add("name", recipe.get("name"));
            item.add("cover_pic_url", recipe.get("cover_pic_url"));
            recipes.add(item);
        }
        view.add("recipes", recipes);
        return view;
    }

    private boolean purchased(Integer userId, int bundleId) {
        if (userId == null) {
            return false;
        }
        JsonElement bought = store.getAsJsonObject("bundle_purchases").get(String.valueOf(userId));
        return bought != null && bought.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(bundleId));
    }

    private JsonArray likes(String recipeId) {
        JsonObject all = store.getAsJsonObject("recipe_likes");
        if (!all.has(recipeId)) {
            all.add(recipeId, new JsonArray());
        }
        return all.getAsJsonArray(recipeId);
    }

    /** One page (from 1) of the recipe's suggestions, as RecipeSuggest items. */
    JsonObject suggestions(JsonObject recipe, int page, int pageSize) {
        JsonArray ids = recipe.has("suggestions") ? recipe.getAsJsonArray("suggestions") : new JsonArray();
        JsonArray results = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < ids.size() && i < from + pageSize; i++) {
            JsonObject suggested = recipe(ids.get(i).getAsInt());
            JsonObject item = new JsonObject();
            item.add("id", suggested.get("id"));
            item.add("name", suggested.get("name"));
            item.add("cover_pic_url", suggested.get("cover_pic_url"));
            item.add("owner", chef(suggested));
            results.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", ids.size());
        answer.addProperty("page", page);
        answer.add("results", results);
        return answer;
    }

    private Reply like(JsonObject recipe, Integer userId, boolean like) {
        if (userId == null) {
            return Reply.status(401, "{\"detail\":\"Authentication credentials were not provided.\"}");
        }
        JsonArray likes = likes(recipe.get("id").getAsString());
        com.google.gson.JsonPrimitive user = new com.google.gson.JsonPrimitive(userId);
        if (like && !likes.contains(user)) {
            likes.add(user);
        } else if (!like) {
            likes.remove(user);
        }
        return like ? Reply.status(201, "{}") : Reply.status(204, "");
    }

    /** Stores a meal-plan entry ({label_id, meal_date, meal_recipes:[{recipe_id, serving_size}]}). */
    private Reply addMeal(Request r) {
        Integer userId = userId(r);
        if (userId == null) {
            return Reply.status(401, "{\"detail\":\"Authentication credentials were not provided.\"}");
        }
        JsonElement body;
        try {
            body = r.json();
        } catch (RuntimeException e) {
            return Reply.status(400, "{\"detail\":\"JSON parse error.\"}");
        }
        if (!body.isJsonObject() || !body.getAsJsonObject().has("meal_recipes")) {
            return Reply.status(400, "{\"meal_recipes\":[\"This field is required.\"]}");
        }
        for (JsonElement item : body.getAsJsonObject().getAsJsonArray("meal_recipes")) {
            if (recipe(item.getAsJsonObject().get("recipe_id").getAsInt()) == null) {
                return Reply.status(400, "{\"meal_recipes\":[\"Unknown recipe.\"]}");
            }
        }
        JsonObject meal = body.getAsJsonObject().deepCopy();
        meal.addProperty("id", store.getAsJsonArray("meals").size() + 1);
        meal.addProperty("user_id", userId);
        store.getAsJsonArray("meals").add(meal);
        return Reply.status(201, meal.toString());
    }

    private Reply shortUrl(Request r) {
        String url = r.query.get("url");
        if (url == null || url.isEmpty()) {
            return Reply.status(400, "{\"url\":[\"This field is required.\"]}");
        }
        JsonObject urls = store.getAsJsonObject("short_urls");
        String code = Integer.toString(urls.size() + 1, 36);
        urls.addProperty(code, url);
        JsonObject answer = new JsonObject();
        answer.addProperty("short_url", "http://127.0.0.1:" + StandInServer.PORT + "/s/" + code);
        return Reply.ok(answer);
    }
}
