/*
 * Launches HomeActivity with React Native's native library loading shadowed and checks two things
 * it does on its own. The purchase test fills PurchaseStore with three unverified orders, puts one
 * listing in SkuDetailsCache and another in the billing client, and after launch expects the
 * server's transactions to hold exactly the accepted orders while the store keeps the refused one.
 * The meal-plan test calls InteractionModule as React would and finds the snackbar by searching
 * the view tree for its text. The After method resets the billing client so added listings do not
 * carry into other tests.
 */
package com.dorrara.dorrara.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dorrara.ShadowArguments;
import com.dorrara.ShadowSoLoader;
import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.HomeActivity;
import com.dorrara.dorrara.activity.MealPlanActivity;
import com.dorrara.dorrara.billing.PurchaseStore;
import com.dorrara.dorrara.billing.SkuDetailsCache;
import com.dorrara.dorrara.react.search.InteractionModule;
import com.dorrara.dorrara.react.search.ReactSearchPackage;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What the home screen does beside hosting React Native: it retries the purchases the server has
 * not verified (at launch, and again once the foreground refresh has loaded the store listings),
 * and it shows the snackbar of a recipe added to a meal plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSoLoader.class, ShadowArguments.class},
        instrumentedPackages = {"com.facebook.soloader", "com.facebook.react.bridge"})
public class HomeActivityEventsTest extends TestServer {

    @After
    public void unpaidAgain() {
        BillingClient.StandIn.reset();
    }

    // The purchase is parsed from the same JSON shape the billing library reads; the token is
    // derived from the order id, and the signature is passed as given.
    private static Purchase purchase(String orderId, String sku, String signature) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku
                + "\",\"purchaseToken\":\"token-" + orderId + "\"}", signature);
    }

    // The fields SkuDetails reads; 2990000 micros is 2.99 in USD.
    private static SkuDetails listing(String sku) throws Exception {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"$2.99\","
                + "\"price_amount_micros\":2990000,\"price_currency_code\":\"USD\"}");
    }

    // Orders the server accepted, read from each transaction's stored receipt JSON under the
    // server's lock.
    private static Set<String> verifiedOrders() {
        Set<String> orders = new HashSet<>();
        synchronized (server) {
            for (JsonElement transaction : server.store().getAsJsonArray("transactions")) {
                String receipt = transaction.getAsJsonObject().get("receipt").getAsString();
                orders.add(new JsonParser().parse(receipt).getAsJsonObject().get("orderId").getAsString());
            }
        }
        return orders;
    }

    @Test
    public void unverifiedPurchasesAreRetriedAndKeptUntilTheServerTakesThem() throws Exception {
        signIn("react-token");
        // Listed before: verified at launch. Listed only by the store: verified after the refresh.
        SkuDetailsCache.getInstance().put(listing("com.dorrara.bundle.plus"));
        BillingClient.StandIn.addSkuDetails(listing("com.dorrara.bundle.baking"));
        PurchaseStore.getInstance().savePurchase(purchase("GPA.1", "com.dorrara.bundle.plus", "signature-1"), 1);
        PurchaseStore.getInstance().savePurchase(purchase("GPA.2", "com.dorrara.bundle.baking", "signature-2"), 2);
        // Without a signature the server refuses it, so it stays for the next launch.
        PurchaseStore.getInstance().savePurchase(purchase("GPA.3", "com.dorrara.bundle.plus", ""), 1);

        // setup alone suffices; the retries run from the activity's own lifecycle and finish while
        // idling.
        Robolectric.buildActivity(HomeActivity.class).setup();

        // Three saved orders shrinking to one means both accepted purchases were removed and only
        // the unsigned one is left.
        assertTrue(idleUntil(() -> PurchaseStore.getInstance().getOrderIds().size() == 1));
        assertEquals(Collections.singleton("GPA.3"), PurchaseStore.getInstance().getOrderIds());
        // On the server only the two signed orders appear.
        assertEquals(new HashSet<>(Arrays.asList("GPA.1", "GPA.2")), verifiedOrders());
    }

    @Test
    public void aRecipeAddedToAMealPlanShowsASnackbarThatOpensThePlan() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // ReactHost returns the package's InteractionModule bound to this activity, so the call
        // below reaches the activity as a React call would.
        InteractionModule interaction = new ReactHost(home).module(new ReactSearchPackage(), "InteractionModule");

        // The plan name appears as snackbar text, and the date travels on to the plan screen.
        interaction.addToMealPlanSuccess("Dinner week", "2026-12-14");
        ViewGroup content = home.findViewById(android.R.id.content);
        assertTrue(idleUntil(() -> find(content, "Dinner week") != null));

        // The action is found by its label, read from the string resource.
        find(content, home.getString(R.string.view_meal_plan)).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MealPlanActivity.class.getName(), opened.getComponent().getClassName());
        // The plan date reaches MealPlanActivity unchanged as planDate.
        assertEquals("2026-12-14", opened.getStringExtra("planDate"));
    }

    // Depth-first search for the first TextView whose text equals the string; contentEquals
    // accepts any CharSequence, spanned text included, and the result is null when nothing
    // matches.
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
