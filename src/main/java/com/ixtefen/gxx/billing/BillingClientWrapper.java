package com.ixtefen.gxx.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingClientWrapper implements l {
    private static final String TAG = "GarenaBillingClient";

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private final com.android.billingclient.api.a_2 billingClient;
    private final Map<String, m> skuDetailsMap = new HashMap<>();

    private final ArrayDeque<Runnable> pendingTasks;
    private final AtomicInteger connectionState;
    private final CopyOnWriteArrayList<BillingListener> listeners;

    public BillingClientWrapper(Context context) {
        billingClient = com.android.billingclient.api.a_2.a(context)
                .a()
                .a(this)
                .b();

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
                n.a_2 request = n.a();
                request.a(skuIds).a("inapp");
                billingClient.a(request.a(), new o() {
                    @Override
                    public void a(com.android.billingclient.api.e result, List<m> skuDetailsList) {
                        int responseCode = result.a();
                        BillingLog.log(TAG, "query sku details result: %d", responseCode);

                        if (responseCode == 0 && skuDetailsList != null) {
                            for (m skuDetails : skuDetailsList) {
                                skuDetailsMap.put(skuDetails.b(), skuDetails);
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
                k.a_2 result = billingClient.a("inapp");
                BillingLog.log(TAG, "query inventory result: %d", result.a());

                int code = mapResponseCode(result.a());
                for (BillingListener listener : listeners) {
                    if (code == 0) {
                        listener.onPurchasesQueried(result.c());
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
                com.android.billingclient.api.d billingFlowParams = com.android.billingclient.api.d.a()
                        .a(skuDetailsMap.get(sku))
                        .a();

                int responseCode = billingClient.a(activity, billingFlowParams).a();
                BillingLog.log(TAG, "launch purchase result: %d", responseCode);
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

                f params = f.a()
                        .a(purchaseToken)
                        .a();
                billingClient.a(params, new g() {
                    @Override
                    public void a(com.android.billingclient.api.e result, String purchaseToken) {
                        int responseCode = result.a();
                        BillingLog.log(TAG, "consume purchase result: %d", responseCode);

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
    public void a(com.android.billingclient.api.e result, List<k> purchases) {
        int responseCode = result.a();
        BillingLog.log(TAG, "on purchase update: %d", responseCode);

        int code = mapResponseCode(responseCode);
        for (BillingListener listener : listeners) {
            if (code == 0) {
                listener.onPurchaseUpdated(purchases);
            } else {
                listener.onPurchaseError(code);
            }
        }
    }

    private void connectThen(final Runnable task) {
        if (connectionState.getAndSet(STATE_CONNECTING) == STATE_CONNECTING) {
            // duplicate action
            synchronized (pendingTasks) {
                pendingTasks.offer(task);
            }
            return;
        }

        // new request
        synchronized (pendingTasks) {
            pendingTasks.clear();
            pendingTasks.offer(task);
        }

        billingClient.a(new com.android.billingclient.api.c() {
            @Override
            public void a(com.android.billingclient.api.e result) {
                int responseCode = result.a();
                BillingLog.log(TAG, "Setup finished. Response code: " + responseCode);

                if (responseCode == 0) {
                    boolean success = connectionState.compareAndSet(
                            STATE_CONNECTING,
                            STATE_CONNECTED);
                    if (success) {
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
                    connectionState.set(STATE_DISCONNECTED);
                }
            }

            @Override
            public void a() {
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
