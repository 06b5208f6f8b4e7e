/*
 * Robolectric tests start each React Native activity from the intent its caller would build, with
 * ShadowSoLoader shadowing native library loading. They locate the ReactRootView in the content
 * tree and check the component name and launch props handed to it. start copies the given extras
 * into an intent aimed at the activity class and runs it to resumed. find then walks the view tree
 * depth first. Some props come from shared state rather than extras, such as the saved login and
 * what SplashActivity stores in shared preferences, so those tests set that state before starting
 * the screen.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dorrara.ShadowSoLoader;
import com.dorrara.TestServer;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.oven.ConnectOvenRootActivity;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Each React Native screen started from the intent its caller builds: its component and props
 * reach the ReactRootView (no JavaScript runs here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class ReactScreensTest extends TestServer {

    /**
     * Callers pass a bare Intent holding only extras; the copy constructor keeps them and setClass
     * aims the copy at the activity.
     */
    private static <T extends Activity> ReactRootView start(Class<T> type, Intent extras) {
        Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // android.R.id.content is the frame that holds whatever content view the activity set.
        return find(activity.findViewById(android.R.id.content));
    }

    /** The screen's ReactRootView: the content itself or inside the screen's layout. */
    private static ReactRootView find(android.view.View view) {
        // Depth first, in child order, returning the first match. It returns null when there is
        // none, and callers use the result unchecked, so a screen without a root view fails with a
        // NullPointerException.
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReactRootView root = find(((ViewGroup) view).getChildAt(i));
                if (root != null) {
                    return root;
                }
            }
        }
        return null;
    }

    private static String component(ReactRootView root) {
        // Reads ReactRootView's private mJSModuleName field by reflection, so these tests depend
        // on that field keeping its name.
        return ReflectionHelpers.getField(root, "mJSModuleName");
    }

    @Test
    public void chooseRecipeGetsTheArticlesRecipes() {
        // ArticleActivity opens it only for a signed-in user (SessionManager.checkLogin).
        LoginResponse login = new LoginResponse();
        login.access_token = "choose-access";
        login.token_type = "Bearer";
        // The saved token must come back in the props as client.accessToken.
        UserSession.saveLogin(login);
        Bundle recipe = new Bundle();
        recipe.putInt("recipe_id", 12);
        recipe.putString("recipe_name", "Soup");
        ArrayList<Bundle> recipes = new ArrayList<>();
        recipes.add(recipe);
        // Recipes travel as a parcelable list of Bundles, each with recipe_id and recipe_name,
        // alongside a title string.
        Intent intent = new Intent().putParcelableArrayListExtra("recipes", recipes).putExtra("title", "Winter week");

        ReactRootView root = start(ChooseRecipeActivity.class, intent);
        assertEquals("ChooseRecipesScreen", component(root));
        Bundle props = root.getAppProperties();
        assertEquals("Winter week", props.getString("title"));
        ArrayList<Bundle> given = props.getParcelableArrayList("recipes");
        assertEquals(12, given.get(0).getInt("recipe_id"));
        // The access token saved above is the one handed on to the JavaScript client.
        assertEquals("choose-access", props.getBundle("client").getString("accessToken"));
    }

    @Test
    public void reviewIngredientsGetsItsDataPartnerAndLocale() {
        ReactRootView root = start(ReviewIngredientsActivity.class, new Intent().putExtra("recipe_id", 12));
        assertEquals("ReviewIngredients", component(root));
        Bundle data = root.getAppProperties();
        // The recipe_id extra is nested inside a "data" bundle rather than placed at the top level
        // of the props.
        assertEquals(12, data.getBundle("data").getInt("recipe_id"));
        // Compared with the partnerid string resource rather than a literal, so the check follows
        // the build's resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.partnerid), data.getString("partner"));
        assertNotNull(data.getBundle("client"));
    }

    @Test
    public void connectOvenGetsTheSettingsAndEnvironment() {
        ReactRootView root = start(ConnectOvenRootActivity.class, new Intent());
        assertEquals("Appliance", component(root));
        Bundle props = root.getAppProperties();
        // The environment value this test build is expected to report.
        assertEquals("product", props.getString("env"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.language), props.getString("locale"));
        // Only the presence of a client id and preferences is checked, not their values.
        assertNotNull(props.getBundle("client").getString("clientId"));
        assertNotNull(props.getString("preferences"));
    }

    @Test
    public void iapConfirmPresentsTheUnlockScreenForTheRecipe() {
        // The recipe is passed as a JSON string and must reach the props unchanged.
        ReactRootView root = start(IAPConfirmActivity.class, new Intent().putExtra("recipe", "{\"id\":12}"));
        // A shared entry component; the routeName and showType props choose the screen and how it
        // is shown.
        assertEquals("RNAppEntry", component(root));
        Bundle props = root.getAppProperties();
        assertEquals("UnlockBundleScreen", props.getString("routeName"));
        assertEquals("present", props.getString("showType"));
        assertEquals("{\"id\":12}", props.getString("recipe"));
    }

    @Test
    public void shoppingListOpensTheGivenList() {
        // With both id and name extras, the props carry a listItem bundle holding the name.
        ReactRootView root = start(ShoppingListActivity.class, new Intent().putExtra("id", 4).putExtra("name", "Weekend"));
        assertEquals("ListOfShoppingList", component(root));
        Bundle props = root.getAppProperties();
        assertEquals("Weekend", props.getBundle("listItem").getString("name"));
        assertNotNull(props.getBundle("tables"));

        // Same id but no name: the props then have no listItem key at all.
        Bundle noList = start(ShoppingListActivity.class, new Intent().putExtra("id", 4)).getAppProperties();
        assertFalse(noList.containsKey("listItem"));
    }

    @Test
    public void searchStartsWithTheKeyword() {
        ReactRootView root = start(SearchActivity.class, new Intent().putExtra("search_keyword", "soup"));
        assertEquals("SearchMainPage", component(root));
        assertEquals("soup", root.getAppProperties().getString("searchQuery"));
        // The homeFilter key is present even when only a keyword is given.
        assertTrue(root.getAppProperties().containsKey("homeFilter"));
    }

    @Test
    public void startUpKeepsTheServersSettingsAndHomeFiltersForTheirScreens() {
        Context app = RuntimeEnvironment.getApplication();
        // Launched as the app's main entry. Its start-up requests save home_filter in the "filter"
        // preferences and global_setting in "credentials", and idleUntil polls until both exist.
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class).setAction(Intent.ACTION_MAIN)).setup();
        assertTrue(idleUntil(() -> app.getSharedPreferences("filter", 0).contains("home_filter")
                && app.getSharedPreferences("credentials", 0).contains("global_setting")));

        // The oven screen hands the stored server settings to JavaScript as a JSON string, checked
        // here for the tts_choices entry.
        String preferences = start(ConnectOvenRootActivity.class, new Intent()).getAppProperties().getString("preferences");
        assertTrue(preferences.contains("{\"name\":\"tts_choices\",\"value\":\"female, male\"}"));
        // The stored home filter reaches the search screen as a list of two Bundles, the first
        // titled "Diet".
        ArrayList<Bundle> filters = start(SearchActivity.class, new Intent()).getAppProperties().getParcelableArrayList("homeFilter");
        assertEquals(2, filters.size());
        assertEquals("Diet", filters.get(0).getString("Title"));
    }

    @Test
    public void onBoardingAndMealPlanOpenTheirRoutes() {
        // The referrer extra is passed on as fromPage.
        Bundle onBoarding = start(OnBoardingActivity.class, new Intent().putExtra("referrer", "profile")).getAppProperties();
        assertEquals("OnBoardingScreen", onBoarding.getString("routeName"));
        assertEquals("profile", onBoarding.getString("fromPage"));

        // buildIntent(7, 2) must surface as mealPlanId 7 and storedBy 2.
        Bundle mealPlan = start(MealPlanActivity.class, MealPlanActivity.buildIntent(7, 2)).getAppProperties();
        assertEquals("MealPlanScreen", mealPlan.getString("routeName"));
        assertEquals(7, mealPlan.getInt("mealPlanId"));
        assertEquals(2, mealPlan.getInt("storedBy"));
    }
}
