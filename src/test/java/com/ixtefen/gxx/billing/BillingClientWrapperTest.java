/*
 * Drives the billing wrapper through SKU queries, purchase queries, a purchase flow and
 * consumption, recording each listener callback as a string so both order and content can be
 * checked at once. Without a purchase set by the test the flow fails; after
 * BillingClient.setTestPurchase it succeeds and the purchase can be consumed once.
 */
package com.ixtefen.gxx.billing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingClientWrapperTest {
    /**
     * Collects one entry per callback, in the order the wrapper delivered them.
     */
    private final List<String> events = new ArrayList<>();

    private final BillingListener listener = new BillingListener() {
        public void onSkuDetailsQueried(List<SkuDetails> list) {
            for (SkuDetails details : list) events.add("sku " + details.getSku());
        }
        public void onSkuDetailsError(int error) { events.add("sku error " + error); }
        public void onPurchasesQueried(List<Purchase> purchases) { events.add("owned " + purchases.size()); }
        public void onPurchasesQueriedError(int error) { events.add("owned error " + error); }
        // Logs only the first purchase's token, so it expects a non-empty list.
        public void onPurchaseUpdated(List<Purchase> purchases) { events.add("paid " + purchases.get(0).getPurchaseToken()); }
        public void onPurchaseError(int error) { events.add("purchase error " + error); }
        public void onPurchaseConsumed(int error) { events.add("consumed " + error); }
    };

    @Test
    public void unpaidUntilATestSetsAPurchaseThenConsumes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingClientWrapper billing = new BillingClientWrapper(activity);
        billing.addListener(listener);

        billing.querySkuDetails(Arrays.asList("gems_10", "gems_50"));
        billing.queryPurchases();
        billing.launchPurchaseFlow(activity, "gems_10");
        // Each requested SKU comes back in request order; nothing is owned, and launching without
        // a prepared purchase reports error 1.
        assertEquals(Arrays.asList("sku gems_10", "sku gems_50", "owned 0", "purchase error 1"), events);

        events.clear();
        BillingClient.setTestPurchase(new Purchase("gems_10", "token-1"));
        billing.launchPurchaseFlow(activity, "gems_10");
        billing.queryPurchases();
        billing.consumePurchase("token-1");
        // Consuming the same token a second time reports 5, and the query after it finds nothing
        // owned.
        billing.consumePurchase("token-1");
        billing.queryPurchases();
        assertEquals(Arrays.asList("paid token-1", "owned 1", "consumed 0", "consumed 5", "owned 0"), events);
    }
}
