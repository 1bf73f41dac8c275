package com.ixtefen.gxx.billing;

import com.android.billingclient.api.k;
import com.android.billingclient.api.m;

import java.util.List;

public interface BillingListener {
    void onSkuDetailsQueried(List<m> skuDetailsList);
    void onSkuDetailsError(int error);

    void onPurchasesQueried(List<k> purchases);
    void onPurchasesQueriedError(int error);

    void onPurchaseUpdated(List<k> purchases);
    void onPurchaseError(int error);

    void onPurchaseConsumed(int error);
}
