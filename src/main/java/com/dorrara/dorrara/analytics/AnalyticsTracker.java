/*
 * Gives each screen of the app named tracking calls that forward to Analytics with fixed page
 * names, so callers do not spell the page text themselves. Most methods end up in
 * Analytics.trackPageEvent and produce lines such as "page_event setting terms"; ids and other
 * arguments are appended to the event text, separated by spaces. The rest map onto Analytics'
 * screen, page and plain event calls, and the class holds no state of its own.
 */
package com.dorrara.dorrara.analytics;

import android.os.Bundle;

import com.dorrara.core.bean.article.Article;
import com.dorrara.core.bean.wiki.Wiki;

/**
 * Tracking of the app's screens and actions, recorded through Analytics.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void trackScreen(String screen) {
        // Passes an empty Bundle, so the line is the screen name followed by that bundle's text;
        // the String overload below logs a value instead.
        Analytics.getInstance().logScreen(screen, new Bundle());
    }

    public void trackPage(String page, String value) {
        // Analytics.trackPage writes the same line as logPage, which trackPageView and logPage
        // here use.
        Analytics.getInstance().trackPage(page, value);
    }

    public void trackChangePasswordClick() {
        Analytics.getInstance().trackPageEvent("setting", "change_password");
    }

    public void trackMeasureUnitsClick() {
        Analytics.getInstance().trackPageEvent("setting", "measure_units");
    }

    public void trackVoiceClick(String voice) {
        Analytics.getInstance().trackPageEvent("setting", "voice " + voice);
    }

    public void trackTutorialClick() {
        Analytics.getInstance().trackPageEvent("setting", "tutorial");
    }

    public void trackTermsClick() {
        Analytics.getInstance().trackPageEvent("setting", "terms");
    }

    public void trackPrivacyClick() {
        Analytics.getInstance().trackPageEvent("setting", "privacy");
    }

    public void trackLogout() {
        // A plain event, not tied to the setting page like its neighbours.
        Analytics.getInstance().trackEvent("logout");
    }

    public void trackSettingBack() {
        Analytics.getInstance().trackPageEvent("setting", "back");
    }

    public void trackScreen(String screen, String value) {
        Analytics.getInstance().logScreen(screen, value);
    }

    public void trackPageView(String page, String value) {
        // trackPageView and logPage below are the same call and produce identical lines.
        Analytics.getInstance().logPage(page, value);
    }

    public void logPage(String page, String value) {
        Analytics.getInstance().logPage(page, value);
    }

    public void trackBackPressed(int userId) {
        // Profile events carry the user id; trackBackPressed(7) logs "page_event profile back 7".
        Analytics.getInstance().trackPageEvent("profile", "back " + userId);
    }

    public void trackWebsiteClick(int userId) {
        Analytics.getInstance().trackPageEvent("profile", "website " + userId);
    }

    public void trackSettingsClick(int userId) {
        Analytics.getInstance().trackPageEvent("profile", "settings " + userId);
    }

    public void trackEditProfileClick(int userId) {
        Analytics.getInstance().trackPageEvent("profile", "edit " + userId);
    }

    public void trackFollowerClick(int userId) {
        Analytics.getInstance().trackPageEvent("profile", "followers " + userId);
    }

    public void trackFollowingClick(int userId) {
        Analytics.getInstance().trackPageEvent("profile", "following " + userId);
    }

    public void trackFollowersScroll(int userId) {
        // Followers and following scrolls each use their own page name rather than "profile".
        Analytics.getInstance().trackPageEvent("followers", "scroll " + userId);
    }

    public void trackFollowingScroll(int userId) {
        Analytics.getInstance().trackPageEvent("following", "scroll " + userId);
    }

    public void trackCookbookClick(int userId) {
        Analytics.getInstance().trackPageEvent("profile", "cookbook " + userId);
    }

    public void trackCookbookLoadMore(int userId) {
        Analytics.getInstance().trackPageEvent("cookbook", "load_more " + userId);
    }

    public void trackCookbookBack(int userId, int cookbookId) {
        // Both ids follow the event, user first; trackCookbookBack(7, 42) gives "page_event
        // cookbook back 7 42".
        Analytics.getInstance().trackPageEvent("cookbook", "back " + userId + " " + cookbookId);
    }

    public void trackProfileSave() {
        Analytics.getInstance().trackPageEvent("profile_edit", "save");
    }

    public void trackBioEdit() {
        Analytics.getInstance().trackPageEvent("profile_edit", "bio");
    }

    public void trackNameEdit() {
        Analytics.getInstance().trackPageEvent("profile_edit", "name");
    }

    public void trackWebsiteEdit() {
        Analytics.getInstance().trackPageEvent("profile_edit", "website");
    }

    public void trackPhotoChange() {
        Analytics.getInstance().trackPageEvent("profile_edit", "photo");
    }

    public void trackEditBack() {
        Analytics.getInstance().trackPageEvent("profile_edit", "back");
    }

    public void trackEvent(String page, String event) {
        // For events without a named method: the page and event text pass through unchanged.
        Analytics.getInstance().trackPageEvent(page, event);
    }

    /**
     * A recipe's preview was looked through (scrolled by the user).
     */
    public void trackPreviewViewed(int recipeId) {
        Analytics.getInstance().trackPageEvent("preview", "viewed " + recipeId);
    }

    public void trackPreviewScrolledToEnd(int recipeId) {
        // Pairs with trackPreviewViewed under the preview page; only the event word differs.
        Analytics.getInstance().trackPageEvent("preview", "scrolled_to_end " + recipeId);
    }

    /**
     * A comment was sent on a recipe (from its comments screen).
     */
    public void trackCommentSent(int recipeId) {
        Analytics.getInstance().trackPageEvent("comment", "sent " + recipeId);
    }

    public void trackCommentsClosed(int recipeId) {
        Analytics.getInstance().trackPageEvent("comment", "closed " + recipeId);
    }

    public void trackArticleOpened(int articleId) {
        Analytics.getInstance().trackPageEvent("article", "open " + articleId);
    }

    public void trackArticleLoaded(String referrer, String typeId) {
        // The type id comes before the referrer, e.g. "page_event article loaded 3 from home".
        Analytics.getInstance().trackPageEvent("article", "loaded " + typeId + " from " + referrer);
    }

    public void trackShare(Article article) {
        // Reads the id from the article itself, unlike the int-taking article methods.
        Analytics.getInstance().trackPageEvent("article", "share " + article.getId());
    }

    public void trackAddToMealPlan(int articleId) {
        Analytics.getInstance().trackPageEvent("article", "add_to_meal_plan " + articleId);
    }

    public void trackWikiLoaded(String referrer, Wiki wiki) {
        // Same "loaded ... from" shape as trackArticleLoaded, with the wiki's id in place of a
        // type id.
        Analytics.getInstance().trackPageEvent("wiki", "loaded " + wiki.getId() + " from " + referrer);
    }

    public void trackWikiView(int wikiId) {
        Analytics.getInstance().trackPageEvent("wiki", "viewed " + wikiId);
    }

    public void trackWikiScroll(int wikiId) {
        Analytics.getInstance().trackPageEvent("wiki", "scrolled_to_end " + wikiId);
    }

    public void trackWikiDuration(int wikiId, int seconds) {
        // The seconds are logged as a bare number after the wiki id.
        Analytics.getInstance().trackPageEvent("wiki", "duration " + wikiId + " " + seconds);
    }

    public void trackLike(int wikiId) {
        Analytics.getInstance().trackPageEvent("wiki", "like " + wikiId);
    }

    public void trackShare(int wikiId) {
        // Same name as trackShare(Article), but logged under the wiki page, so the overload called
        // decides the page.
        Analytics.getInstance().trackPageEvent("wiki", "share " + wikiId);
    }

    public void trackSearch(int wikiId) {
        Analytics.getInstance().trackPageEvent("wiki", "search_recipes " + wikiId);
    }

    public void trackVideoPlay(int wikiId, String videoUrl) {
        // The video URL is appended as given, after the wiki id.
        Analytics.getInstance().trackPageEvent("wiki", "video " + wikiId + " " + videoUrl);
    }

    public void trackRelatedWikiClick(int wikiId, int relatedId) {
        // The viewed wiki's id comes first, then the clicked one; trackRecipeClick and
        // trackUserClick follow the same order.
        Analytics.getInstance().trackPageEvent("wiki", "related_wiki " + wikiId + " " + relatedId);
    }

    public void trackRecipeClick(int wikiId, int recipeId) {
        Analytics.getInstance().trackPageEvent("wiki", "recipe " + wikiId + " " + recipeId);
    }

    public void trackUserClick(int wikiId, int userId) {
        Analytics.getInstance().trackPageEvent("wiki", "user " + wikiId + " " + userId);
    }

    public void trackBack(int wikiId) {
        Analytics.getInstance().trackPageEvent("wiki", "back " + wikiId);
    }

    public void trackRecipeBookSearchResultClick(int recipeId) {
        // Logged under search_result, with the id after the result kind, e.g. "page_event
        // search_result recipe_book 5".
        Analytics.getInstance().trackPageEvent("search_result", "recipe_book " + recipeId);
    }

    public void trackCollectionSearchResultClick(int recipeId) {
        Analytics.getInstance().trackPageEvent("search_result", "collection " + recipeId);
    }
}
