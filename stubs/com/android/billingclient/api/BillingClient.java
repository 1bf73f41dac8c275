// Stand-in for the Play Billing library's BillingClient (not served, and no store here): it connects at
// once and answers unpaid. Only a test's own call (setTestPurchase) may make the next purchase flow pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static Purchase testPurchase;
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow ends with this purchase instead of unpaid. */
    public static synchronized void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Answers OK synchronously within this call and never calls onBillingServiceDisconnected; the
     * library binds to the Play service and reports setup later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResult.OK), details);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResult.OK), new ArrayList<>(owned));
        }
    }

    /**
     * Opens no purchase screen: the listener hears before this returns, USER_CANCELED with null
     * unless a matching test purchase was set, while the library shows Play's purchase UI and
     * reports later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.skuDetails == null) {
            return new BillingResult(BillingResult.DEVELOPER_ERROR);
        }
        Purchase paid;
        synchronized (BillingClient.class) {
            paid = testPurchase != null && testPurchase.getSku().equals(params.skuDetails.getSku()) ? testPurchase : null;
            testPurchase = null;
            if (paid != null) {
                owned.add(paid);
            }
        }
        if (paid != null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResult.OK), Collections.singletonList(paid));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED), null);
        }
        return new BillingResult(BillingResult.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean found = false;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    owned.remove(purchase);
                    found = true;
                    break;
                }
            }
        }
        responseListener.onConsumeResponse(new BillingResult(found ? BillingResult.OK : BillingResult.ITEM_NOT_OWNED), params.purchaseToken);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
