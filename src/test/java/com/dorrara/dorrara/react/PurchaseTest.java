/*
 * Tests the "IAPHelper" module's pricing and buying against BillingClient.StandIn. The @Before
 * step signs in and registers a SKU's details with both the billing client and SkuDetailsCache,
 * and the @After step resets the billing client. A buy succeeds only when queuePurchase was called
 * first. The server then records one transaction and PurchaseStore keeps no order ids. The last
 * test follows the preview's unlock button into IAPConfirmActivity, buys there, hands the confirm
 * screen's result back to the preview, and expects recipe 104 to reopen with its steps cached.
 */
package com.dorrara.dorrara.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dorrara.ShadowArguments;
import com.dorrara.ShadowSoLoader;
import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.IAPConfirmActivity;
import com.dorrara.dorrara.activity.PreviewActivity;
import com.dorrara.dorrara.billing.PurchaseStore;
import com.dorrara.dorrara.billing.SkuDetailsCache;
import com.dorrara.dorrara.react.iap.IAPHelperModule;
import com.dorrara.dorrara.react.iap.ReactIapPackage;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * In-app purchase through the "IAPHelper" module: the billing stand-in answers unpaid, so a buy
 * is refused and nothing reaches the server; only a purchase this test hands the stand-in is
 * verified by POST /v3/user/transactions/, and unlocks its bundle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSoLoader.class, ShadowArguments.class},
        instrumentedPackages = {"com.facebook.soloader", "com.facebook.react.bridge"})
public class PurchaseTest extends TestServer {

    // This product id is shared by the @Before step and the first two tests.
    private static final String SKU = "com.dorrara.bundle.plus";

    @Before
    public void listTheBundle() throws Exception {
        signIn("react-token");
        // The JSON follows the billing SkuDetails fields. price_amount_micros 2990000 is 2.99 in
        // micros, matching the "$2.99" price.
        SkuDetails details = new SkuDetails("{\"productId\":\"" + SKU + "\",\"type\":\"inapp\",\"price\":\"$2.99\","
                + "\"price_amount_micros\":2990000,\"price_currency_code\":\"USD\"}");
        // The details go to both the billing client and the app's cache, so lookups on either side
        // find the SKU.
        BillingClient.StandIn.addSkuDetails(details);
        SkuDetailsCache.getInstance().put(details);
    }

    @After
    public void unpaidAgain() {
        // Resetting after each test drops queued purchases and details, so the next test starts
        // with nothing bought.
        BillingClient.StandIn.reset();
    }

    private static int transactions() {
        // The server thread writes transactions, so the count is read under the server lock.
        synchronized (server) {
            return server.store().getAsJsonArray("transactions").size();
        }
    }

    @Test
    public void aRefusedPurchaseUnlocksNothing() {
        IAPHelperModule iap = new ReactHost().module(new ReactIapPackage(), "IAPHelper");
        ReactHost.Answer price = new ReactHost.Answer();
        // The price answer is a map. "price" is the formatted string and "amount" is
        // price_amount_micros as a string.
        iap.getLocalePrice(SKU, price);
        assertEquals("$2.99", ((ReadableMap) price.first()).getString("price"));
        assertEquals("2990000", ((ReadableMap) price.first()).getString("amount"));

        ReactHost.Answer bought = new ReactHost.Answer();
        // No purchase is queued, so this buy is refused. The callback answers asynchronously,
        // hence the wait for called().
        iap.buyBundle(1, SKU, bought);
        assertTrue(idleUntil(bought::called));
        assertEquals(false, bought.first());
        ReactHost.Answer unknown = new ReactHost.Answer();
        // An unknown SKU is read right away with no wait, so it is answered false before buyBundle
        // returns.
        iap.buyBundle(2, "com.dorrara.bundle.unknown", unknown);
        assertEquals(false, unknown.first());

        // A refused buy must reach neither the server's transactions nor PurchaseStore's order
        // ids.
        assertEquals(0, transactions());
        assertTrue(PurchaseStore.getInstance().getOrderIds().isEmpty());
    }

    @Test
    public void theServerVerifiesAPurchaseTheStandInWasGiven() throws Exception {
        // The queued purchase is what the billing client returns on the next buy. The signature is
        // passed as the second constructor argument.
        BillingClient.StandIn.queuePurchase(new Purchase("{\"orderId\":\"GPA.1234\",\"productId\":\"" + SKU
                + "\",\"purchaseToken\":\"token-1\"}", "signature-1"));
        IAPHelperModule iap = new ReactHost().module(new ReactIapPackage(), "IAPHelper");
        ReactHost.Answer bought = new ReactHost.Answer();
        iap.buyBundle(1, SKU, bought);

        assertTrue(idleUntil(bought::called));
        assertEquals(true, bought.first());
        assertEquals(1, transactions());
        synchronized (server) {
            JsonObject kept = server.store().getAsJsonArray("transactions").get(0).getAsJsonObject();
            // The server records the signed-in user 2, the bundle id from buyBundle's first
            // argument, and the purchase signature.
            assertEquals(2, kept.get("user").getAsInt());
            assertEquals(1, kept.get("bundle_id").getAsInt());
            assertEquals("signature-1", kept.get("signature").getAsString());
        }
        // After the server has verified the purchase, no order id is left pending in
        // PurchaseStore.
        assertTrue(PurchaseStore.getInstance().getOrderIds().isEmpty());
    }

    @Test
    public void buyingALockedRecipesBundleReopensThePreviewWithItsSteps() throws Exception {
        // A second SKU with its own price keeps this test apart from the shared one. It is
        // registered and queued before the preview opens.
        String bundleSku = "com.dorrara.bundle.chefs";
        SkuDetails details = new SkuDetails("{\"productId\":\"" + bundleSku + "\",\"type\":\"inapp\",\"price\":\"$4.99\","
                + "\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}");
        BillingClient.StandIn.addSkuDetails(details);
        SkuDetailsCache.getInstance().put(details);
        BillingClient.StandIn.queuePurchase(new Purchase("{\"orderId\":\"GPA.7777\",\"productId\":\"" + bundleSku
                + "\",\"purchaseToken\":\"token-7\"}", "signature-7"));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                PreviewActivity.createIntent(RuntimeEnvironment.getApplication(), 104)).setup().get();
        // The unlock button exists only once the locked recipe 104 has loaded, so the test waits
        // for it before clicking.
        assertTrue(idleUntil(() -> preview.findViewById(R.id.btn_preview_unlock) != null));
        preview.findViewById(R.id.btn_preview_unlock).performClick();
        // The click starts the purchase screen for a result. Its intent and request code are
        // reused below.
        ShadowActivity.IntentForResult buy = shadowOf(preview).getNextStartedActivityForResult();

        // The unlock screen's JS buys the bundle, then closes with a result.
        IAPConfirmActivity confirm = Robolectric.buildActivity(IAPConfirmActivity.class, buy.intent).setup().get();
        // Built on the confirm activity, so module calls act on that screen. dismissWithResult
        // then finishes it and sets its result.
        ReactHost host = new ReactHost(confirm);
        IAPHelperModule iap = host.module(new ReactIapPackage(), "IAPHelper");
        ReactHost.Answer bought = new ReactHost.Answer();
        // The bundle id 7 becomes the bundle_id of the transaction the server verifies.
        iap.buyBundle(7, bundleSku, bought);
        assertTrue(idleUntil(bought::called));
        assertEquals(true, bought.first());
        SCReactScreenModule screen = host.module(new ReactAppPackage(), "SCReactScreen");
        screen.dismissWithResult(new JavaOnlyMap());
        // The confirm screen's result code and data are delivered to the preview against the
        // original request.
        shadowOf(preview).receiveResult(buy.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        // After a successful purchase, the preview is expected to start itself again for recipe
        // 104.
        Intent reopened = shadowOf(preview).getNextStartedActivity();
        assertEquals(104, reopened.getIntExtra("id", 0));
        // Building the reopened preview loads recipe 104 into RecipeCache. Once bought, its steps
        // are expected to be non-empty.
        Robolectric.buildActivity(PreviewActivity.class, reopened).setup();
        assertTrue(idleUntil(() -> RecipeCache.getInstance().getRecipe(104) != null
                && !RecipeCache.getInstance().getRecipe(104).getSteps().isEmpty()));
    }
}
