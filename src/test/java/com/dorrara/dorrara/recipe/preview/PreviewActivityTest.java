/*
 * Drives PreviewActivity under Robolectric against the TestServer store, waiting with idleUntil
 * until views show what the server answered. open starts a preview and waits for its loaded state.
 * pickServings, text, column and shows act on or read the UI as a user would, while likes and
 * meals return copies of server tables taken under the server lock. The @Before step waits for the
 * unit tables, empties recipe_likes and meals, and turns metric on, so every test starts from the
 * same server tables and unit system.
 */
package com.dorrara.dorrara.recipe.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.bean.units.DataTable;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.IAPConfirmActivity;
import com.dorrara.dorrara.activity.PreviewActivity;
import com.dorrara.dorrara.activity.RecipeCommentActivity;
import com.dorrara.dorrara.activity.ReviewIngredientsActivity;
import com.dorrara.dorrara.common.AppSettings;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipe preview as its callers open it (PreviewActivity.createIntent, extra "id"), against the
 * stand-in server's recipes: 101 a basic recipe (cups, grams, a unitless amount, to taste), 103 a
 * Plus recipe of bundle 7 that an unpaid user gets without its steps.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest extends TestServer {

    /**
     * This token is used by every test that signs in before opening the preview.
     */
    private static final String TOKEN = "preview-test-token";

    @Before
    public void resetServerAndSession() {
        // Ingredient amounts are formatted with the unit tables, so nothing opens before DataTable
        // reports them saved. The message names this wait if it times out.
        assertTrue("unit tables loaded at start", idleUntil(DataTable::isSaved));
        synchronized (server) {
            // Replacing these tables with empty ones under the lock drops likes and meals stored
            // by an earlier test.
            server.store().add("recipe_likes", new JsonObject());
            server.store().add("meals", new JsonArray());
        }
        // Metric is the default for every test. The US-units test switches it off before opening.
        AppSettings.INSTANCE.setMetric(true);
    }


    @Test
    public void basicRecipeShowsItsSections() {
        PreviewActivity preview = open(PreviewActivity.createIntent(context(), 101));

        assertEquals("Buttermilk Pancakes", text(preview, R.id.tvRecipeName));
        // The cooking time is shown as minutes followed by "M".
        assertEquals("25 M", text(preview, R.id.tvMinute));
        assertEquals(View.GONE, preview.findViewById(R.id.tvPlus).getVisibility());
        assertEquals("4 servings", text(preview, R.id.tv_preview_serves_count));
        assertEquals("4 ingredients", text(preview, R.id.tv_preview_ingredient_count));
        assertEquals("4", text(preview, R.id.tv_preview_serves_number));
        // Each visible ingredient row contributes its name view, top to bottom, so four rows are
        // expected.
        assertEquals("[Flour, Butter, Egg, Salt]", column(preview, R.id.tv_preview_ingredient_name).toString());
        assertEquals("Start cooking", text(preview, R.id.cook_button));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.cook_mode_choice).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.stepOverviewContainer).getVisibility());
        // A basic recipe adds no child to the Plus lock container.
        assertEquals(0, ((ViewGroup) preview.findViewById(R.id.plusLockContainer)).getChildCount());
    }

    @Test
    public void servingSizeScalesIngredientsInMetricUnits() {
        PreviewActivity preview = open(PreviewActivity.createIntent(context(), 101));
        // At 4 servings in metric, 3 cups show as 720 ml (240 ml per cup) and 112 g stays grams.
        // The unitless 2 and "to taste" appear as they are.
        assertEquals("[720 ml, 112 g, 2, to taste]", column(preview, R.id.tv_preview_ingredient_unit).toString());

        pickServings(preview, "2");

        // Halving to 2 servings halves each amount: 720 to 360 ml, 112 to 56 g, 2 to 1. "To taste"
        // has no amount and stays. The rows redraw later, hence the wait.
        assertTrue(idleUntil(() -> "[360 ml, 56 g, 1, to taste]".equals(column(preview, R.id.tv_preview_ingredient_unit).toString())));
        assertEquals("2", text(preview, R.id.tv_preview_serves_number));
        assertEquals("2 servings", text(preview, R.id.tv_preview_serves_count));
    }

    @Test
    public void servingSizeScalesIngredientsInUsUnits() {
        AppSettings.INSTANCE.setMetric(false);
        PreviewActivity preview = open(PreviewActivity.createIntent(context(), 101));
        // In US units cups stay cups and 112 g shows as 4 oz.
        assertEquals("[3 cups, 4 oz, 2, to taste]", column(preview, R.id.tv_preview_ingredient_unit).toString());

        pickServings(preview, "2");

        // Half of 3 cups is shown as the fraction "1 1/2 cups", and 4 oz halves to 2 oz.
        assertTrue(idleUntil(() -> "[1 1/2 cups, 2 oz, 1, to taste]".equals(column(preview, R.id.tv_preview_ingredient_unit).toString())));
    }

    @Test
    public void aRecipeStillLoadingWhenTheAppIsLeftShowsOnReturn() {
        ActivityController<PreviewActivity> controller;
        synchronized (server) { // the server answers only after the screen was left
            controller = Robolectric.buildActivity(PreviewActivity.class, PreviewActivity.createIntent(context(), 101)).setup();
            controller.pause().stop();
        }
        // Restarting the stopped activity must show the recipe whose answer came while it was
        // stopped, with the progress bar hidden.
        controller.restart().start().resume();
        PreviewActivity preview = controller.get();
        assertTrue(idleUntil(() -> preview.findViewById(R.id.downloadRecipeProgressBar).getVisibility() == View.GONE));
        assertEquals("Buttermilk Pancakes", text(preview, R.id.tvRecipeName));
    }

    @Test
    public void likeIsStoredAndShown() {
        signIn(TOKEN);
        PreviewActivity preview = open(PreviewActivity.createIntent(context(), 101));
        // The grey icon means the signed-in user has not liked the recipe yet.
        assertTrue(shows(preview, R.id.favouriteButton, R.drawable.icon_like_grey));

        preview.findViewById(R.id.favouriteButton).performClick();

        // The server keeps likes per recipe as an array of user ids. 2 is the signed-in user.
        assertTrue(idleUntil(() -> likes(101).contains(new JsonPrimitive(2))));
        assertTrue(idleUntil(() -> shows(preview, R.id.favouriteButton, R.drawable.icon_like_active)));
    }

    @Test
    public void likeWithoutLoginAsksToLogInAndStoresNothing() {
        PreviewActivity preview = open(PreviewActivity.createIntent(context(), 101));

        preview.findViewById(R.id.favouriteButton).performClick();
        // Idling the main looper lets the login dialog be shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With no session, no like is sent, so recipe 101 has no stored entry and likes returns an
        // empty array.
        assertEquals(0, likes(101).size());
        assertTrue(shows(preview, R.id.favouriteButton, R.drawable.icon_like_grey));
    }

    @Test
    public void cookButtonOpensCookingModeWithTheCachedRecipe() {
        PreviewActivity preview = open(PreviewActivity.createIntent(context(), 101));

        preview.findViewById(R.id.cook_button).performClick();

        // Cooking mode gets recipeID 101 and servingSize as the string "4". The recipe is also
        // expected in RecipeCache for it to read.
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.dorrara.dorrara.activity.RecipeActivity", next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("recipeID", 0));
        assertEquals("4", next.getStringExtra("servingSize"));
        assertEquals("Buttermilk Pancakes", RecipeCache.getInstance().getRecipe(101).getRecipeName());
    }

    @Test
    public void addToMealPlanIsStoredByTheServer() {
        signIn(TOKEN);
        // The intent is built by hand because createIntent carries only the id. The meal-plan
        // extras turn the cook button into "Add to meal plan".
        Intent intent = new Intent(context(), PreviewActivity.class);
        intent.putExtra("id", 101);
        intent.putExtra("INTENT_SHOW_MEAL_PLAN", true);
        intent.putExtra("INTENT_REACT_MEAL_PLAN_DAY", "2019-03-04");
        intent.putExtra("INTENT_MEAL_PLAN_ID", 3);
        PreviewActivity preview = open(intent);
        assertEquals("Add to meal plan", text(preview, R.id.cook_button));

        preview.findViewById(R.id.cook_button).performClick();

        // The server stores one meal: user 2, label 3 from INTENT_MEAL_PLAN_ID, and the date from
        // INTENT_REACT_MEAL_PLAN_DAY, with recipe 101 at 4 servings.
        assertTrue(idleUntil(() -> meals().size() == 1));
        JsonObject meal = meals().get(0).getAsJsonObject();
        assertEquals(2, meal.get("user_id").getAsInt());
        assertEquals(3, meal.get("label_id").getAsInt());
        assertEquals("2019-03-04", meal.get("meal_date").getAsString());
        JsonObject item = meal.getAsJsonArray("meal_recipes").get(0).getAsJsonObject();
        assertEquals(101, item.get("recipe_id").getAsInt());
        assertEquals(4, item.get("serving_size").getAsInt());
        // The confirmation toast comes only after the server has answered, so it is waited for
        // too.
        assertTrue(idleUntil(() -> "Added to your meal plan".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void addToShoppingListOpensTheReviewAndConfirmsItsAnswer() {
        signIn(TOKEN);
        PreviewActivity preview = open(PreviewActivity.createIntent(context(), 101));
        // The size is set to 2 first, so the review screen must receive "2" rather than the
        // recipe's 4.
        pickServings(preview, "2");

        preview.findViewById(R.id.cook_mode_choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shopping-list entry lives in the popup that the cook-mode choice opens. The looper
        // idles so the popup exists before it is looked up.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_shopping_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult review = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ReviewIngredientsActivity.class.getName(), review.intent.getComponent().getClassName());
        // The review is started for a result with request code 10111, carrying recipe_id and
        // servingSize.
        assertEquals(10111, review.requestCode);
        assertEquals(101, review.intent.getIntExtra("recipe_id", 0));
        assertEquals("2", review.intent.getStringExtra("servingSize"));

        // The review screen is made to return OK with an id and data. The success toast is checked
        // at once, with no idle.
        shadowOf(preview).receiveResult(review.intent, Activity.RESULT_OK, new Intent().putExtra("id", 11).putExtra("data", "Flour"));
        assertEquals(preview.getString(R.string.success_to_add_shopping_list), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedRecipeShowsTheLockAndTheBuyPathForAnUnpaidUser() {
        PreviewActivity preview = open(PreviewActivity.createIntent(context(), 103));

        assertEquals("Unlock", text(preview, R.id.cook_button));
        assertEquals("PLUS", text(preview, R.id.tvPlus));
        assertEquals(View.GONE, preview.findViewById(R.id.stepOverviewContainer).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.cook_mode_choice).getVisibility());
        // An unpaid user gets no ingredient views for the locked recipe.
        assertEquals(0, ((ViewGroup) preview.findViewById(R.id.ingredientContainer)).getChildCount());
        assertEquals("The bundle unlocks 3 recipes", text(preview, R.id.tv_preview_lock_bundle));
        assertEquals("Luca Ferri", text(preview, R.id.tv_preview_plus_name));
        assertEquals("Fresh pasta with black truffle butter.", text(preview, R.id.tv_preview_description));
        RecyclerView bundle = preview.findViewById(R.id.rv_preview_bundle);
        // The bundle grid has three items, matching the "unlocks 3 recipes" text.
        assertEquals(3, bundle.getAdapter().getItemCount());

        preview.findViewById(R.id.btn_preview_unlock).performClick();
        ShadowActivity.IntentForResult buy = shadowOf(preview).getNextStartedActivityForResult();
        assertNotNull(buy);
        assertEquals(IAPConfirmActivity.class.getName(), buy.intent.getComponent().getClassName());
        // The purchase screen uses request code 10010 and receives the recipe as a JSON string
        // that contains its id 103.
        assertEquals(10010, buy.requestCode);
        assertTrue(buy.intent.getStringExtra("recipe").contains("\"id\":103"));

        // The purchase screen comes back unpaid: the preview reloads and stays locked.
        shadowOf(preview).receiveResult(buy.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After a cancelled purchase the preview reloads. The wait needs both the unlock button
        // and the "Unlock" label back before the steps are checked.
        assertTrue(idleUntil(() -> preview.findViewById(R.id.btn_preview_unlock) != null
                && "Unlock".equals(text(preview, R.id.cook_button))));
        assertEquals(View.GONE, preview.findViewById(R.id.stepOverviewContainer).getVisibility());
    }

    @Test
    public void bundleGridOpensTheTappedRecipe() {
        PreviewActivity preview = open(PreviewActivity.createIntent(context(), 103));
        RecyclerView bundle = preview.findViewById(R.id.rv_preview_bundle);
        // The wait is for three laid-out children, not just for the adapter count, because
        // getChildAt needs the views.
        assertTrue(idleUntil(() -> bundle.getChildCount() == 3));

        // Tapping the first item's photo opens a preview of recipe 102, the first recipe in bundle
        // 7.
        bundle.getChildAt(0).findViewById(R.id.iv_preview_photo_image).performClick();

        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("id", 0));
    }

    @Test
    public void commentsAndSuggestionsLoadAfterTheFirstScroll() {
        PreviewActivity preview = open(PreviewActivity.createIntent(context(), 101));
        // The comments list is not inflated until the user scrolls.
        assertNull(preview.findViewById(R.id.lv_preview_comments));

        View scroll = preview.findViewById(R.id.preview_scroll_view);
        long now = SystemClock.uptimeMillis();
        // A touch-down is dispatched before scrolling 40 pixels, as a finger would start a scroll.
        // The looper then idles so the scroll is handled.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.scrollTo(0, 40);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(idleUntil(() -> preview.findViewById(R.id.lv_preview_comments) != null));
        RecyclerView comments = preview.findViewById(R.id.lv_preview_comments);
        assertTrue(idleUntil(() -> comments.getChildCount() == 2));
        assertEquals("Best pancakes ever.", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_preview_comments_content)).getText().toString());
        // The photo count in the label comes from the server's photos for recipe 101.
        assertEquals("Photos (1)", text(preview, R.id.tv_preview_photo_count));

        ListView suggestions = preview.findViewById(R.id.mlv_preview_recommends);
        // Three suggestions are shown first. The footer button loads more, up to five.
        assertEquals(3, suggestions.getAdapter().getCount());
        preview.findViewById(R.id.btn_preview_recommend_list_foot).performClick();
        // The list and its adapter are looked up again on each check, so the condition sees the
        // list as it is now.
        assertTrue(idleUntil(() -> ((ListView) preview.findViewById(R.id.mlv_preview_recommends)).getAdapter().getCount() == 5));

        preview.findViewById(R.id.btn_preview_comment_view_all).performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(RecipeCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("recipeID", 0));
    }

    private static Context context() {
        // Every intent and resource lookup in these tests uses the Robolectric application as its
        // context.
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the preview and waits until its recipe is shown. */
    private static PreviewActivity open(Intent intent) {
        // setup() runs create, start and resume, so the screen starts loading right away.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // The recipe counts as shown only when the name view exists, the scroll view is visible
        // and the progress bar is gone.
        assertTrue("recipe shown", idleUntil(() -> preview.findViewById(R.id.tvRecipeName) != null
                && preview.findViewById(R.id.preview_scroll_view).getVisibility() == View.VISIBLE
                && preview.findViewById(R.id.downloadRecipeProgressBar).getVisibility() == View.GONE));
        // Idling once more runs any work posted while the recipe was being shown.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    /** Taps the serving row and picks the size in the popup, as the user does. */
    private static void pickServings(PreviewActivity preview, String size) {
        // The click posts the serving-size popup, and the idle lets it appear.
        preview.findViewById(R.id.rl_preview_serves).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The IngredientsFragment sits in ingredientContainer, and its servingSizePopup content
        // view is the ListView of sizes.
        Fragment fragment = preview.getSupportFragmentManager().findFragmentById(R.id.ingredientContainer);
        ListView sizes = (ListView) ((IngredientsFragment) fragment).servingSizePopup.getContentView();
        for (int i = 0; i < sizes.getAdapter().getCount(); i++) {
            // Sizes are matched as strings against the adapter items. A size that is not listed
            // clicks nothing and fails only at a later assertion.
            if (size.equals(sizes.getAdapter().getItem(i))) {
                sizes.performItemClick(sizes.getAdapter().getView(i, null, sizes), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image view shows the drawable resource. */
    private static boolean shows(Activity activity, int viewId, int drawableId) {
        Drawable shown = ((ImageView) activity.findViewById(viewId)).getDrawable();
        // Drawables loaded from the same resource share one ConstantState, while the Drawable
        // objects themselves differ. A view with no drawable counts as false.
        return shown != null && shown.getConstantState() == activity.getDrawable(drawableId).getConstantState();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null when the view is absent, so a caller can compare it without a null check.
        return view == null ? null : view.getText().toString();
    }

    /** The texts of one view of every ingredient row, top to bottom. */
    private static List<String> column(Activity activity, int id) {
        // Only rows currently laid out are read. With no RecyclerView the list is empty.
        RecyclerView rows = activity.findViewById(R.id.rv_preview_ingredient);
        List<String> texts = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            // Every row must contain the given view id, or the cast and getText fail.
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static JsonArray likes(int recipeId) {
        synchronized (server) {
            // Likes are keyed by the recipe id as a string. A missing entry yields an empty array,
            // and the copy lets callers read it outside the lock.
            JsonElement likes = server.store().getAsJsonObject("recipe_likes").get(String.valueOf(recipeId));
            return likes == null ? new JsonArray() : likes.getAsJsonArray().deepCopy();
        }
    }

    private static JsonArray meals() {
        synchronized (server) {
            // A deep copy is returned so the caller can read it outside the lock while the server
            // keeps writing.
            return server.store().getAsJsonArray("meals").deepCopy();
        }
    }
}
