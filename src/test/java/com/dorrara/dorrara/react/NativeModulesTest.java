/*
 * Tests each React Native module by calling it the way JS would. Each test gets the module by its
 * JS name from its ReactPackage through ReactHost.module, which also resumes the context with a
 * host activity. It then checks the effect somewhere else: UserSession tokens, the activity's
 * result and started intents, Logger output, stored preferences, EventBus posts, or the TestServer
 * store. Tests call signIn or UserSession.clear before they create the module. Asynchronous
 * answers are awaited with idleUntil, and reads of server.store() are synchronized on server
 * because the server thread writes to it.
 */
package com.dorrara.dorrara.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.dorrara.ShadowArguments;
import com.dorrara.TestServer;
import com.dorrara.core.event.AddMealPlanEvent;
import com.dorrara.core.network.NetworkService;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.activity.CookBookAddActivity;
import com.dorrara.dorrara.activity.LandingActivity;
import com.dorrara.dorrara.activity.MealPlanActivity;
import com.dorrara.dorrara.activity.PreviewActivity;
import com.dorrara.dorrara.activity.RecipeActivity;
import com.dorrara.dorrara.react.analytics.ReactAnalyticsPackage;
import com.dorrara.dorrara.react.appliance.ReactAppliancePackage;
import com.dorrara.dorrara.react.chooserecipe.ChooseRecipeModule;
import com.dorrara.dorrara.react.appliance.ApplianceStorageModule;
import com.dorrara.dorrara.react.analytics.AnalyticsModule;
import com.dorrara.dorrara.react.chooserecipe.ReactChooseRecipePackage;
import com.dorrara.dorrara.react.mealplan.ReactMealPlanPackage;
import com.dorrara.dorrara.react.mealplan.TopMessageBoxJavaModule;
import com.dorrara.dorrara.react.search.InteractionModule;
import com.dorrara.dorrara.react.search.ReactSearchPackage;
import com.dorrara.dorrara.react.services.Appliances;
import com.dorrara.dorrara.react.services.Authentication;
import com.dorrara.dorrara.react.services.Preferences;
import com.dorrara.dorrara.react.shoppinglist.ShoppingListModule;
import com.dorrara.dorrara.react.shoppinglist.ShoppingListPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Each native module reached through the app's ReactPackages as the React Native host calls it
 * (JS arguments as JavaOnlyMap, callbacks and promises answered here), checked by its effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class NativeModulesTest extends TestServer {

    @Test
    public void clientKeepsTheTokensJsHands() {
        // ReactHost.module returns the module only if a module's getName() equals "Client", and
        // otherwise throws AssertionError. The cast to the declared type is unchecked, so a wrong
        // type fails at this assignment.
        ClientModule client = new ReactHost().module(new ReactAppPackage(), "Client");
        // Only the two token strings are checked. The third argument, passed as JS passes a
        // number, is not asserted here.
        client.setTokenInfo("js-access", "js-refresh", 3600);

        // The stored tokens carry a "Bearer " prefix that JS did not send, so the module or the
        // session adds it.
        assertEquals("Bearer js-access", UserSession.getToken().getToken());
        assertEquals("Bearer js-refresh", UserSession.getToken().getFreshToken());
    }

    @Test
    public void screenHearsResumesAndDismissesWithAResult() {
        // The host is kept in a local because the test needs its context and activity after the
        // module is found.
        ReactHost host = new ReactHost();
        SCReactScreenModule screen = host.module(new ReactAppPackage(), "SCReactScreen");
        ReactHost.Answer appeared = new ReactHost.Answer();
        // The callback is registered under a screen name after module() has already resumed the
        // host once, so only a later resume can call it.
        screen.addScreenAppearCallback("HomeScreen", appeared);
        // This second onHostResume is the event the registered callback must see. Without it,
        // appeared.called() stays false.
        host.context.onHostResume(host.activity);
        assertTrue(appeared.called());

        // An empty result map is enough for the test to expect the host activity finishing with
        // RESULT_OK.
        screen.dismissWithResult(new JavaOnlyMap());
        assertTrue(host.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host.activity).getResultCode());
    }

    @Test
    public void analyticsLogsTheEventWithItsData() {
        final List<String> lines = new ArrayList<>();
        // Logger adapters receive every formatted message. This one accepts every priority and
        // tag, so each message reaches the list.
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                lines.add(message);
            }
        });
        AnalyticsModule analytics = new ReactHost().module(new ReactAnalyticsPackage(), "RNAnalyticsModule");
        // The data arrives as a JSON string. The expected log line shows it as key=value, so
        // {"recipe_id":12} is looked for as recipe_id=12.
        analytics.eventAction("add_to_cart", "{\"recipe_id\":12}");

        boolean logged = false;
        for (String line : lines) {
            // With |=, logged stays true once any single line has both the event name and the
            // data. One line must carry both.
            logged |= line.contains("event add_to_cart") && line.contains("recipe_id=12");
        }
        // The collected lines are the failure message, so a failing run shows what was actually
        // logged.
        assertTrue(lines.toString(), logged);
    }

    @Test
    public void appliancesNativeModuleKeepsTheConnectedOvensAndAsksForNotifications() {
        ApplianceStorageModule storage = new ReactHost().module(new ReactAppliancePackage(), "AppliancesNativeModule");
        // The appliance list is saved as a raw JSON string, and the callback is expected to return
        // exactly the same string.
        storage.saveConnectedAppliances("[{\"id\":11,\"is_default\":true}]");
        ReactHost.Answer saved = new ReactHost.Answer();
        storage.getConnectedAppliances(saved);
        assertEquals("[{\"id\":11,\"is_default\":true}]", saved.first());

        // The callback is null, so the clear has to work without answering JS. The value under
        // "SAVED_APPLIANCE" is then read back as empty.
        storage.clearConnectedAppliances(null);
        assertTrue(NetworkService.getInstance().getPreferences().getString("SAVED_APPLIANCE").isEmpty());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are switched off before the popup checks. Under that setting the long id
        // below answers true.
        shadowOf(notifications).setNotificationsEnabled(false);
        ReactHost.Answer popUp = new ReactHost.Answer();
        storage.isShowAutoCookPopUp("GE-7501-XYZ", popUp);
        assertEquals(true, popUp.first());
        ReactHost.Answer shortId = new ReactHost.Answer();
        // Even with notifications off, the two-letter id "GE" answers false, so the id itself also
        // decides the answer.
        storage.isShowAutoCookPopUp("GE", shortId);
        assertEquals(false, shortId.first());
    }

    @Test
    public void chooseRecipeScreenDismissClosesItsHost() {
        ReactHost host = new ReactHost();
        ChooseRecipeModule screen = host.module(new ReactChooseRecipePackage(), "SCChooseRecipeScreen");
        // dismiss takes no result. Only the finishing of the host activity is checked.
        screen.dismiss();
        assertTrue(host.activity.isFinishing());
    }

    /** Receives what the TopMessageBox module posts. */
    public static class MealPlanEvents {
        /**
         * This list collects every AddMealPlanEvent delivered while the subscriber is registered.
         * The test reads it only after unregistering.
         */
        final List<AddMealPlanEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(AddMealPlanEvent event) {
            events.add(event);
        }
    }

    @Test
    public void topMessageBoxPostsOnlyMealMessages() {
        TopMessageBoxJavaModule box = new ReactHost().module(new ReactMealPlanPackage(), "TopMessageBox");
        MealPlanEvents heard = new MealPlanEvents();
        // The subscriber is registered before the show calls so that it catches their posts.
        EventBus.getDefault().register(heard);
        try {
            // Both calls differ only in the third argument: "note" is expected to post nothing and
            // "meal" to post one event.
            box.show("Added to", "Dinner plan", "note", "2026-12-14");
            box.show("Added to", "Dinner plan", "meal", "2026-12-14");
        } finally {
            // Unregistering in finally keeps the shared default bus from holding this subscriber
            // if a show call throws.
            EventBus.getDefault().unregister(heard);
        }
        assertEquals(1, heard.events.size());
        // The single event has page type 2, the plan name from the second argument and the date
        // from the fourth.
        assertEquals(2, heard.events.get(0).getShowPageType());
        assertEquals("Dinner plan", heard.events.get(0).getPlanName());
        assertEquals("2026-12-14", heard.events.get(0).getPlanDate());
    }

    @Test
    public void interactionOpensPreviewAndCooking() {
        ReactHost host = new ReactHost();
        InteractionModule interaction = host.module(new ReactSearchPackage(), "InteractionModule");

        // The recipe id arrives as the string "12" but is expected as the int extra "id" 12. The
        // meal-plan id 5 and the day travel under the INTENT_MEAL_PLAN_ID and
        // INTENT_REACT_MEAL_PLAN_DAY keys.
        interaction.screenToRecipeOverview("12", true, 5, "Week", "2026-12-14", "home");
        // getNextStartedActivity removes the intent it returns, so the call after step-by-step
        // sees only that next start.
        Intent preview = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(12, preview.getIntExtra("id", 0));
        assertEquals(5, preview.getIntExtra("INTENT_MEAL_PLAN_ID", 0));
        assertEquals("2026-12-14", preview.getStringExtra("INTENT_REACT_MEAL_PLAN_DAY"));

        // Step-by-step takes the recipe as a JSON string. Only the target activity class is
        // asserted.
        interaction.screenToStepByStep("{\"id\":12,\"servings\":4}");
        Intent cooking = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(RecipeActivity.class.getName(), cooking.getComponent().getClassName());
    }

    @Test
    public void interactionOpensCookbookMealPlanAndLoginForASignedInUser() {
        // The session is signed in before the module is created, so screenToCookbook starts the
        // cookbook instead of stopping.
        signIn("react-token");
        ReactHost host = new ReactHost();
        InteractionModule interaction = host.module(new ReactSearchPackage(), "InteractionModule");

        interaction.screenToCookbook(12);
        // The cookbook is started for a result, so it must be read with
        // getNextStartedActivityForResult. The expected request code is 222 and the id extra is
        // 12.
        org.robolectric.shadows.ShadowActivity.IntentForResult cookbook = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(CookBookAddActivity.class.getName(), cookbook.intent.getComponent().getClassName());
        assertEquals(222, cookbook.requestCode);
        assertEquals(12, cookbook.intent.getIntExtra("id", 0));

        // The meal-plan screen gets the id under the "mealPlanId" key, not the INTENT_MEAL_PLAN_ID
        // key used for the preview.
        interaction.screenToMealplan(7);
        Intent mealPlan = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(MealPlanActivity.class.getName(), mealPlan.getComponent().getClassName());
        assertEquals(7, mealPlan.getIntExtra("mealPlanId", 0));

        interaction.screenToLogin();
        Intent login = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), login.getComponent().getClassName());
        // The default of true makes this check fail if the extra is missing. The login intent must
        // carry JumpToMain=false explicitly.
        assertFalse(login.getBooleanExtra("JumpToMain", true));
    }

    @Test
    public void interactionAsksASignedOutUserToLogInBeforeTheCookbook() {
        // With the session cleared, the same cookbook call is expected to start no activity at
        // all.
        UserSession.clear();
        ReactHost host = new ReactHost();
        InteractionModule interaction = host.module(new ReactSearchPackage(), "InteractionModule");
        interaction.screenToCookbook(12);
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }

    @Test
    public void interactionSharesTheLink() {
        // The package manager gets a match for ACTION_CHOOSER, so a chooser intent can be started
        // under Robolectric. The package and class names only need to be set.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        ReactHost host = new ReactHost();
        InteractionModule interaction = host.module(new ReactSearchPackage(), "InteractionModule");
        // The analytics argument has the {eventName, eventBody} shape JS sends, with the body as a
        // nested map.
        JavaOnlyMap analytics = JavaOnlyMap.of("eventName", "share", "eventBody", JavaOnlyMap.of("recipe_id", 12));

        interaction.share(null, "https://www.example.com/recipe/12", "Soup", "Try it", analytics);
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT, and the link rides in that
        // inner intent's EXTRA_TEXT.
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.example.com/recipe/12", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appliancesSendsTheSavedDefaultOvenToTheServer() {
        signIn("react-token");
        final JsonObject second;
        // The store is shared with the server thread, so the copy and the add happen under the
        // server lock.
        synchronized (server) {
            // deepCopy leaves the first stored appliance untouched while the copy gets id 12 and
            // is not the default. Every other field is inherited, including user_id.
            second = server.store().getAsJsonArray("appliances").get(0).getAsJsonObject().deepCopy();
            second.addProperty("id", 12);
            second.addProperty("is_default", false);
            server.store().getAsJsonArray("appliances").add(second);
        }
        // The locally saved list marks 12 as default and 11 as not. refreshAppliances is expected
        // to push that choice to the server.
        NetworkService.getInstance().getPreferences().putString("SAVED_APPLIANCE",
                "[{\"id\":11,\"is_default\":false},{\"id\":12,\"is_default\":true}]");
        Appliances appliances = new ReactHost().module(new ReactAppPackage(), "Appliances");
        appliances.refreshAppliances();

        // idleUntil returns whether the condition became true. The lambda takes the lock on every
        // check because the server changes the store meanwhile.
        assertTrue(idleUntil(() -> {
            synchronized (server) {
                return defaultOven() == 12;
            }
        }));
    }

    /**
     * Returns the id of the first appliance of user 2 marked default, or 0 when none matches, so
     * the wait above keeps polling. Every element must have user_id and is_default, or getAsInt
     * throws.
     */
    private static int defaultOven() {
        for (JsonElement element : server.store().getAsJsonArray("appliances")) {
            JsonObject appliance = element.getAsJsonObject();
            if (appliance.get("user_id").getAsInt() == 2 && appliance.get("is_default").getAsBoolean()) {
                return appliance.get("id").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void authenticationGivesTheSignedInUserAndLogsOut() {
        signIn("react-token");
        Authentication authentication = new ReactHost().module(new ReactAppPackage(), "Authentication");
        ReactHost.JsPromise user = new ReactHost.JsPromise();
        // The promise may settle on another thread, so the test waits until it is either resolved
        // or rejected before reading it.
        authentication.currentUserAsync(user.promise);
        assertTrue(idleUntil(user::settled));
        // The resolved value is a ReadableMap of the signed-in user. Its id 2 is the same user id
        // the server store uses for this session.
        ReadableMap map = (ReadableMap) user.resolved.first();
        assertEquals(2, map.getInt("id"));
        assertEquals("casey@example.com", map.getString("email"));

        // No wait follows logout, so the session must be cleared before the call returns.
        authentication.logout();
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void preferencesChangeTheServersCopy() {
        signIn("react-token");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start enabled so that the first cook-assist read below reflects only the
        // stored flag.
        shadowOf(notifications).setNotificationsEnabled(true);
        Preferences preferences = new ReactHost().module(new ReactAppPackage(), "Preferences");

        ReactHost.JsPromise unit = new ReactHost.JsPromise();
        // "Metric" goes in capitalised and "metric" comes back. Unit reads are checked without
        // idleUntil, so they answer before returning.
        preferences.setUnitSystemAsync("Metric", unit.promise);
        ReactHost.JsPromise unitRead = new ReactHost.JsPromise();
        preferences.getUnitSystemAsync(unitRead.promise);
        assertEquals("metric", unitRead.resolved.first());

        ReactHost.JsPromise voice = new ReactHost.JsPromise();
        // The voice read is awaited before the write so the two requests do not overlap on the
        // server.
        preferences.getVoiceAsync(voice.promise);
        assertTrue(idleUntil(voice::settled));
        ReactHost.JsPromise setVoice = new ReactHost.JsPromise();
        preferences.setVoiceAsync("Samantha", setVoice.promise);
        assertTrue(idleUntil(setVoice::settled));
        ReactHost.JsPromise push = new ReactHost.JsPromise();
        preferences.setPushNotificationAsync(false, push.promise);
        assertTrue(idleUntil(push::settled));
        ReactHost.JsPromise purchasable = new ReactHost.JsPromise();
        preferences.setPurchasableAsync(true, purchasable.promise);
        assertTrue(idleUntil(purchasable::settled));
        // The purchasable flag resolves true, and the server stores it as free_and_unlocked 1.
        assertEquals(true, purchasable.resolved.first());

        synchronized (server) {
            // Server preferences are keyed by the user id as a string, "2".
            JsonObject stored = server.store().getAsJsonObject("preferences").getAsJsonObject("2");
            assertEquals("Samantha", stored.get("voice").getAsString());
            assertEquals(1, stored.get("free_and_unlocked").getAsInt());
            // setPushNotificationAsync(false) lands in push_notifications.recommendation.
            assertFalse(stored.getAsJsonObject("push_notifications").get("recommendation").getAsBoolean());
        }

        ReactHost.JsPromise assist = new ReactHost.JsPromise();
        preferences.setCookAssistAsync(true, assist.promise);
        ReactHost.JsPromise assistRead = new ReactHost.JsPromise();
        preferences.getCookAssistAsync(assistRead.promise);
        assertEquals(true, assistRead.resolved.first());
        shadowOf(notifications).setNotificationsEnabled(false);
        ReactHost.JsPromise assistOff = new ReactHost.JsPromise();
        preferences.getCookAssistAsync(assistOff.promise);
        // The stored cook-assist flag is still true, but the read answers false once notifications
        // are off. The read combines the flag with the notification setting.
        assertEquals(false, assistOff.resolved.first());
    }

    @Test
    public void shoppingListIsFirstOnlyOnce() {
        ShoppingListModule list = new ReactHost().module(new ShoppingListPackage(), "ShoppingListModule");
        ReactHost.Answer first = new ReactHost.Answer();
        // The same call gives true the first time and false the second, so the module records that
        // it has been asked.
        list.isFristInShoppingListWhenHaveList(first);
        ReactHost.Answer second = new ReactHost.Answer();
        list.isFristInShoppingListWhenHaveList(second);
        assertEquals(true, first.first());
        assertEquals(false, second.first());
    }
}
