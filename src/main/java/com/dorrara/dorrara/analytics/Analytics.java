/*
 * Records usage events by formatting each one as a text line and passing it to AppLogger under the
 * tag "Analytics"; the class holds no state, so the single instance serves every caller. Many
 * methods share one format, either through trackEvent ("event <name>") or trackPageEvent
 * ("page_event <page> <event>"), and AnalyticsTracker builds its page events on the latter.
 * Methods that take a Recipe log the recipe's id, or 0 when the recipe is null, and logBatch turns
 * a JSON array into logEvent calls.
 */
package com.dorrara.dorrara.analytics;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.core.bean.recipe.Recipe;

/**
 * The app's usage tracking: each event goes to the app log with its values.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logPushOpened(Bundle extras) {
        // The extras are appended through Bundle's own text form, not key by key.
        AppLogger.getInstance().log("Analytics", "push_opened " + extras);
    }

    /**
     * Writes the same line as logPage, so the log cannot tell the two apart.
     */
    public void trackPage(String page, String value) {
        AppLogger.getInstance().log("Analytics", "page " + page + " " + value);
    }

    public void trackWelcomeSkip(int page) {
        AppLogger.getInstance().log("Analytics", "welcome_skip " + page);
    }

    public void trackPageEvent(String page, String event) {
        AppLogger.getInstance().log("Analytics", "page_event " + page + " " + event);
    }

    /**
     * Uses the same "screen" prefix as trackScreen and the Bundle overload below; only the value's
     * text differs.
     */
    public void logScreen(String screen, String value) {
        AppLogger.getInstance().log("Analytics", "screen " + screen + " " + value);
    }

    public void logPage(String page, String value) {
        AppLogger.getInstance().log("Analytics", "page " + page + " " + value);
    }

    public void trackEmailSignUp() {
        trackEvent("sign_up_email");
    }

    public void trackGoogleSignUp() {
        trackEvent("sign_up_google");
    }

    public void trackFacebookSignUp() {
        trackEvent("sign_up_facebook");
    }

    public void trackLoginClick() {
        trackEvent("login_click");
    }

    public void logSwitchToLogin() {
        trackEvent("sign_up_switch_to_login");
    }

    public void logSignupCancelled() {
        trackEvent("sign_up_cancelled");
    }

    /**
     * A user logged in (from the landing screen's Facebook or Google sign-up).
     */
    public void trackLogin(com.dorrara.core.bean.user.User user) {
        // A null user still logs, with an empty id after "login ".
        AppLogger.getInstance().log("Analytics", "login " + (user == null ? "" : user.getId()));
    }

    /**
     * The user the following events belong to.
     */
    public void setUser(com.dorrara.core.bean.user.User user) {
        AppLogger.getInstance().log("Analytics", "user " + (user == null ? "" : user.getId()));
    }

    public void logEvent(String name, Bundle values) {
        AppLogger.getInstance().log("Analytics", "event " + name + " " + values);
    }

    public void setCurrentScreen(String screen) {
        AppLogger.getInstance().log("Analytics", "current_screen " + screen);
    }

    public void setUserProperties(Bundle properties) {
        AppLogger.getInstance().log("Analytics", "user_properties " + properties);
    }

    public void logScreen(String screen, Bundle values) {
        AppLogger.getInstance().log("Analytics", "screen " + screen + " " + values);
    }

    /**
     * Several events at once, each {"eventName": ..., "eventBody": {...}}.
     */
    public void logBatch(JsonArray events) {
        // Example: [{"eventName":"tap","eventBody":{"id":3,"tags":["a"]}}, 5] gives one
        // logEvent("tap", ...) with id="3" and tags holding the JSON text ["a"]; the 5 is skipped
        // because it is not an object.
        for (JsonElement element : events) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject event = element.getAsJsonObject();
            Bundle values = new Bundle();
            // A missing or non-object eventBody leaves the bundle empty rather than failing.
            if (event.has("eventBody") && event.get("eventBody").isJsonObject()) {
                for (java.util.Map.Entry<String, JsonElement> entry : event.getAsJsonObject("eventBody").entrySet()) {
                    // Primitives keep their plain text (3 becomes "3"); arrays, objects and JSON
                    // null are stored as their JSON text.
                    values.putString(entry.getKey(), entry.getValue().isJsonPrimitive()
                            ? entry.getValue().getAsString() : entry.getValue().toString());
                }
            }
            // An event without eventName is still logged, under the empty name.
            logEvent(event.has("eventName") ? event.get("eventName").getAsString() : "", values);
        }
    }

    /**
     * Shared by the sign-up, login-click, switch and cancel methods above, and by
     * AnalyticsTracker's logout.
     */
    public void trackEvent(String name) {
        AppLogger.getInstance().log("Analytics", "event " + name);
    }

    /**
     * The Play install referrer (utm_source=...&utm_campaign=...) the app was installed through.
     */
    public void trackInstallReferrer(String referrer) {
        AppLogger.getInstance().log("Analytics", "install_referrer " + referrer);
    }

    /**
     * The add-to-cookbook picker was left without choosing (the recipe it was for).
     */
    public void logAddToCookbookCancel(int recipeId) {
        // Logged as a cookbook page event; recipe 9 gives "page_event cookbook add_to_cancel 9".
        trackPageEvent("cookbook", "add_to_cancel " + recipeId);
    }

    public void trackScreen(String screen, String value) {
        AppLogger.getInstance().log("Analytics", "screen " + screen + " " + value);
    }

    public void trackDeferredLoad(int recipeId) {
        AppLogger.getInstance().log("Analytics", "recipe_deferred_load " + recipeId);
    }

    /**
     * Takes only the recipe id; no scroll depth is recorded.
     */
    public void trackScroll(int recipeId) {
        AppLogger.getInstance().log("Analytics", "recipe_scroll " + recipeId);
    }

    public void trackCookClick(int recipeId) {
        AppLogger.getInstance().log("Analytics", "recipe_cook_click " + recipeId);
    }

    public void trackAddToClick(Recipe recipe) {
        // A missing recipe is logged as 0 through id.
        AppLogger.getInstance().log("Analytics", "recipe_add_to_click " + id(recipe));
    }

    public void trackAddToCookbook() {
        AppLogger.getInstance().log("Analytics", "add_to_cookbook");
    }

    public void trackAddToMealPlan() {
        AppLogger.getInstance().log("Analytics", "add_to_meal_plan");
    }

    public void trackAddToShoppingList() {
        AppLogger.getInstance().log("Analytics", "add_to_shopping_list");
    }

    public void trackAddRecipe(String referrer, String target, Recipe recipe) {
        // The line gives target, recipe id, then referrer, e.g. "recipe_added cookbook 5 from
        // search".
        AppLogger.getInstance().log("Analytics", "recipe_added " + target + " " + id(recipe) + " from " + referrer);
    }

    public void trackFavorite(Recipe recipe) {
        AppLogger.getInstance().log("Analytics", "recipe_favorite " + id(recipe));
    }

    public void trackUnfavorite(int recipeId) {
        AppLogger.getInstance().log("Analytics", "recipe_unfavorite " + recipeId);
    }

    public void trackShare(Recipe recipe) {
        AppLogger.getInstance().log("Analytics", "recipe_share " + id(recipe));
    }

    public void trackRecipeView(String referrer, Recipe recipe) {
        AppLogger.getInstance().log("Analytics", "recipe_view " + id(recipe) + " from " + referrer);
    }

    public void trackBack(int recipeId) {
        AppLogger.getInstance().log("Analytics", "recipe_back " + recipeId);
    }

    public void trackWebsiteClick(int recipeId, String url) {
        AppLogger.getInstance().log("Analytics", "recipe_website " + recipeId + " " + url);
    }

    public void trackWikiClick(int recipeId, int wikiId) {
        AppLogger.getInstance().log("Analytics", "recipe_wiki " + recipeId + " " + wikiId);
    }

    /**
     * Logs the chosen serving count as given, e.g. "recipe_serving_size 5 4".
     */
    public void trackServingSize(int recipeId, int servings) {
        AppLogger.getInstance().log("Analytics", "recipe_serving_size " + recipeId + " " + servings);
    }

    public void trackLoadMore(int recipeId) {
        AppLogger.getInstance().log("Analytics", "recipe_suggestions_more " + recipeId);
    }

    public void trackSuggestionClick(int recipeId, int suggestionId) {
        AppLogger.getInstance().log("Analytics", "recipe_suggestion " + recipeId + " " + suggestionId);
    }

    /**
     * 0 stands for "no recipe" in the Recipe-taking methods.
     */
    private static int id(Recipe recipe) {
        return recipe == null ? 0 : recipe.getRecipeID();
    }

    /**
     * A recipe cooked in cooking mode: how long (seconds) and how it ended ("Complete" or "Quick").
     */
    public void trackRecipe(int recipeId, int seconds, String ending) {
        // Example: trackRecipe(12, 300, "Complete") logs "recipe 12 Complete 300s", with the
        // seconds last and followed by an s.
        AppLogger.getInstance().log("Analytics", "recipe " + recipeId + " " + ending + " " + seconds + "s");
    }
}
