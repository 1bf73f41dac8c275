/*
 * Callbacks through which the billing wrapper reports results. Every int argument is a code from
 * mapResponseCode, and onPurchaseConsumed receives 0 on success.
 */
package com.ixtefen.gxx.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingListener {
    void onSkuDetailsQueried(List<SkuDetails> skuDetailsList);
    void onSkuDetailsError(int error);

    void onPurchasesQueried(List<Purchase> purchases);
    void onPurchasesQueriedError(int error);

    void onPurchaseUpdated(List<Purchase> purchases);
    void onPurchaseError(int error);

    void onPurchaseConsumed(int error);
}
