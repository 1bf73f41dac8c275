/*
 * Wraps the Play Billing client for in-app products, connecting on demand and passing results to
 * registered BillingListener objects. Each public operation becomes a Runnable handed to
 * runWhenConnected. It runs at once when connected, or is queued while a single connection attempt
 * is pending and drained when setup succeeds. Response codes are translated by mapResponseCode
 * before listeners see them. SKU details from querySkuDetails are cached for launchPurchaseFlow.
 */
package com.ixtefen.gxx.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingClientWrapper implements PurchasesUpdatedListener {
    private static final String TAG = "GarenaBillingClient";

    /**
     * STATE_CONNECTING also marks that a startConnection call is in flight, so later tasks join
     * the queue instead of starting another.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private final BillingClient billingClient;
    /**
     * Filled only from successful SKU detail queries and keyed by SKU id. launchPurchaseFlow looks
     * its SKU up here, so querySkuDetails must have succeeded for that id first. Entries are
     * replaced but never removed.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * Tasks waiting for a connection. Every access is synchronized on the deque itself.
     */
    private final ArrayDeque<Runnable> pendingTasks;
    private final AtomicInteger connectionState;
    /**
     * A copy-on-write list, so a listener may add or remove itself inside a callback without
     * disturbing the loop that is notifying it.
     */
    private final CopyOnWriteArrayList<BillingListener> listeners;

    public BillingClientWrapper(Context context) {
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        pendingTasks = new ArrayDeque<>();
        connectionState = new AtomicInteger(STATE_DISCONNECTED);
        listeners = new CopyOnWriteArrayList<>();
    }

    public void addListener(BillingListener billingListener) {
        listeners.add(billingListener);
    }

    public void removeListener(BillingListener billingListener) {
        listeners.remove(billingListener);
    }

    public void querySkuDetails(final List<String> skuIds) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                BillingLog.log(TAG, "start querying sku details");
                SkuDetailsParams.Builder request = SkuDetailsParams.newBuilder();
                request.setSkusList(skuIds).setType("inapp");
                billingClient.querySkuDetailsAsync(request.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        int responseCode = result.getResponseCode();
                        BillingLog.log(TAG, "query sku details result: %d", responseCode);

                        // Only a success code with a non-null list updates the cache. Listeners
                        // are notified either way: they get the list on a mapped code of 0 and the
                        // mapped error otherwise.
                        if (responseCode == 0 && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                            }
                        }

                        int code = mapResponseCode(responseCode);
                        for (BillingListener listener : listeners) {
                            if (code == 0) {
                                listener.onSkuDetailsQueried(skuDetailsList);
                            } else {
                                listener.onSkuDetailsError(code);
                            }
                        }
                    }
                });
            }
        });
    }

    public void queryPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                BillingLog.log(TAG, "start querying purchases");
                // Unlike the other operations, this query is synchronous. Listeners are notified
                // on the thread running the task, which is the caller's own thread when already
                // connected.
                Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
                BillingLog.log(TAG, "query inventory result: %d", result.getResponseCode());

                int code = mapResponseCode(result.getResponseCode());
                for (BillingListener listener : listeners) {
                    if (code == 0) {
                        listener.onPurchasesQueried(result.getPurchasesList());
                    } else {
                        listener.onPurchasesQueriedError(code);
                    }
                }
            }
        });
    }

    public void launchPurchaseFlow(final Activity activity, final String sku) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                BillingLog.log(TAG, "start purchasing: %s", sku);
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsMap.get(sku))
                        .build();

                int responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
                BillingLog.log(TAG, "launch purchase result: %d", responseCode);
                // Only a failed launch is reported here. The outcome of a launched flow arrives
                // later through onPurchasesUpdated, because the client was built with
                // setListener(this).
                if (responseCode != 0) {
                    int code = mapResponseCode(responseCode);
                    for (BillingListener listener : listeners) {
                        listener.onPurchaseError(code);
                    }
                }
            }
        });
    }

    public void consumePurchase(final String purchaseToken) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                BillingLog.log(TAG, "start consuming purchase: %s", purchaseToken);

                ConsumeParams params = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
                billingClient.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                        int responseCode = result.getResponseCode();
                        BillingLog.log(TAG, "consume purchase result: %d", responseCode);

                        // Listeners hear about every consume attempt, with 0 for success and a
                        // mapped error otherwise, so they must check the code.
                        int code = mapResponseCode(responseCode);
                        for (BillingListener listener : listeners) {
                            listener.onPurchaseConsumed(code);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int responseCode = result.getResponseCode();
        BillingLog.log(TAG, "on purchase update: %d", responseCode);

        int code = mapResponseCode(responseCode);
        for (BillingListener listener : listeners) {
            // Purchases are passed on only for a mapped code of 0. Any other result goes to
            // onPurchaseError; for example, a response code of 1 arrives there as 1.
            if (code == 0) {
                listener.onPurchaseUpdated(purchases);
            } else {
                listener.onPurchaseError(code);
            }
        }
    }

    private void connectThen(final Runnable task) {
        // getAndSet reads the old state and marks it connecting in one atomic step. Two callers
        // therefore cannot both see a non-connecting state and both start a connection.
        if (connectionState.getAndSet(STATE_CONNECTING) == STATE_CONNECTING) {
            // duplicate action
            synchronized (pendingTasks) {
                pendingTasks.offer(task);
            }
            return;
        }

        // new request
        synchronized (pendingTasks) {
            // A new attempt discards tasks left over from an earlier failed attempt. Only the task
            // that triggered this attempt, and tasks queued after it, will run.
            pendingTasks.clear();
            pendingTasks.offer(task);
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                int responseCode = result.getResponseCode();
                BillingLog.log(TAG, "Setup finished. Response code: " + responseCode);

                if (responseCode == 0) {
                    boolean success = connectionState.compareAndSet(
                            STATE_CONNECTING,
                            STATE_CONNECTED);
                    if (success) {
                        // Tasks are copied and the queue is cleared under the lock, then run
                        // outside it, so the lock is not held while they execute.
                        List<Runnable> copies = new ArrayList<>();
                        synchronized (pendingTasks) {
                            copies.addAll(pendingTasks);
                            pendingTasks.clear();
                        }

                        for (Runnable runnable : copies) {
                            runnable.run();
                        }
                    }
                } else {
                    // On a failed setup, the queued tasks are not run and no listener is told.
                    // They stay queued until the next new attempt clears them.
                    connectionState.set(STATE_DISCONNECTED);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnect, the next operation goes through connectThen again and opens
                // a new connection.
                connectionState.set(STATE_DISCONNECTED);
                synchronized (pendingTasks) {
                    pendingTasks.clear();
                }
            }
        });
    }

    private void runWhenConnected(Runnable task) {
        if (connectionState.get() == STATE_CONNECTED) {
            task.run();
        } else {
            connectThen(task);
        }
    }

    // maps a billing library response code to the code passed to listeners
    private int mapResponseCode(int responseCode) {
        // Values pass through for 0 and 1. Both -2 and 3 become -1, 4 becomes 2, 7 becomes 4 and 8
        // becomes 5. Any other code, such as 6, becomes 3.
        switch (responseCode) {
            case 0:
                return 0;

            case 1:
                return 1;

            case -2:
            case 3:
                return -1;

            case 4:
                return 2;

            case 7:
                return 4;

            case 8:
                return 5;

            default:
                return 3;
        }
    }
}
