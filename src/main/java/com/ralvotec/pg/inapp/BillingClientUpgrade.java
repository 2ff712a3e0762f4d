/*
 * Wraps a single Play Billing client for one annual subscription product: it launches the purchase
 * flow, acknowledges bought purchases, and restores owned subscriptions into a stored preference.
 * One instance, built once from the Application, is shared by all callers, and its client reports
 * purchase results to onPurchasesUpdated and restore results to onQueryPurchasesResponse. Callers
 * pass an IInAppSubscriptionHelper to startBillingConnection to hear purchase outcomes, and an
 * IInventoryFinished to getInventoryTask to learn when a restore has ended. Each of those two
 * entry points opens its own connection before querying, and onDestroy ends the connection and
 * drops the purchase listener.
 */
package com.ralvotec.pg.inapp;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Acting as its own purchases-updated, acknowledge and query-purchases listener lets this one
 * object receive every callback from the client it owns.
 */
public class BillingClientUpgrade implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener, PurchasesResponseListener {

    /**
     * Created lazily by getInstance; once it exists, later calls ignore their Application argument
     * and return this same object.
     */
    private static BillingClientUpgrade instance = null;
    /**
     * Receives purchase outcomes; set by startBillingConnection or registerIapSubInterface,
     * cleared by unregisterIapSubInterface and onDestroy, and checked for null at every use.
     */
    private IInAppSubscriptionHelper iinappsub = null;
    /**
     * One-shot restore callback, stored by getInventoryTask and cleared right after
     * onQueryPurchasesResponse invokes it.
     */
    private IInventoryFinished iinvFinished;
    private Application application;
    private BillingClient billingClient;

    // Handle query purchases response
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // Process the result.
        for (Purchase purchase : list) {
            // Process the purchase.
            if (purchase != null && purchase.getProducts().contains("com.ralvotec.pg.annualrenewal")) {
                // Only the first matching purchase is acknowledged and stored, then the loop
                // stops. Each purchase checked before it deletes the stored value, so for the list
                // [other, annual] the key is deleted and then rewritten; if nothing matches, the
                // key ends up deleted.
                acknowledgePurchase(purchase); // Acknowledges the purchase. !!!
                ApplicationSettings.getInstance().putPref(application, "subsjsonvalue", purchase.getOriginalJson());
                break;
            } else {
                // NO ANNUAL RENEWAL SUBSCRIPTION FOUND // delete
                ApplicationSettings.getInstance().deletePref(application, "subsjsonvalue");
            }
        }

        // An empty list skips the loop entirely, so this check is what clears the stored value
        // when no subscription is owned.
        if (list != null && list.size() == 0) {
            // no purchases at all // delete
            ApplicationSettings.getInstance().deletePref(application, "subsjsonvalue");
        }
        // this is the last step for restoring the purchase history (subscriptions) because the restore comes here in all cases!
        // bypassing the onPurchasesUpdated method.
        if (iinvFinished != null) {
            // Clearing the field after the call makes the callback fire once per getInventoryTask;
            // a later query response with no new task notifies no one.
            iinvFinished.onFinishedInventory();
            iinvFinished = null;
        }
    }

    public interface IInventoryFinished {
        void onFinishedInventory();
    }

    private BillingClientUpgrade(Application application) {
        this.application = application;
        this.iinvFinished = null;
        // The builder's listener is this object, so results of any launched purchase flow arrive
        // in onPurchasesUpdated.
        this.billingClient = BillingClient
                .newBuilder(application)
                .enablePendingPurchases()
                .setListener(this)
                .build();
    }

    public static BillingClientUpgrade getInstance(Application application) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test keeps two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (BillingClientUpgrade.class) {
                if (instance == null) {
                    instance = new BillingClientUpgrade(application);
                }
            }
        }
        return instance;
    }

    public void getInventoryTask(IInventoryFinished iinvFinished) {
        // The callback is stored before connecting because it is only invoked from the query
        // response. If setup does not return OK, or the service disconnects, no query is made and
        // the callback is never called.
        this.iinvFinished = iinvFinished;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult werk_for_me) {
                if (werk_for_me.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getInventory();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("BillingClientUpgrade", "onBillingServiceDisconnected: ");
            }
        });
    }

    private void getInventory() {
        // Only subscriptions are queried, and the answer is delivered to onQueryPurchasesResponse
        // on this object.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), this);
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // An OK code with a null list fails this test and falls to the last branch, so the helper
        // receives null just as for an error.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                // Purchases in any other state, such as pending, are neither acknowledged nor
                // reported to the helper.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    acknowledgePurchase(purchase);
                    if (iinappsub != null) iinappsub.onPurchaseFinished(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            if (iinappsub != null) iinappsub.onPurchaseFinished(null);
        } else {
            // Handle any other error codes.
            if (iinappsub != null) iinappsub.onPurchaseFinished(null);
        }
    }

    public void startBillingConnection(Activity context, IInAppSubscriptionHelper iinapsub) {
        // The helper is registered first so the outcome of the flow launched below reaches it
        // through onPurchasesUpdated; the product query runs only after setup returns OK.
        registerIapSubInterface(iinapsub);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult werk_for_me) {
                if (werk_for_me.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // mostrare lo schermo con le offerte ...
                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("com.ralvotec.pg.annualrenewal")
                                    .setProductType(BillingClient.ProductType.SUBS) // SUBS
                                    .build());

                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();

                    billingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            new ProductDetailsResponseListener() {
                                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
                                        for (ProductDetails productDetails : productDetailsList) {
                                            // The first subscription offer is always chosen; its
                                            // token selects which offer the billing flow sells.
                                            String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                            productDetailsParamsList.add(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                            .setProductDetails(productDetails)
                                                            .setOfferToken(offerToken)
                                                            .build()
                                            );
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setProductDetailsParamsList(productDetailsParamsList)
                                                    .build();
                                            // No result is returned here; the purchase outcome
                                            // arrives later in onPurchasesUpdated.
                                            billingClient.launchBillingFlow(context, billingFlowParams);

                                        }
                                    }
                                }
                            }
                    );

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("BillingClientUpgrade", "onBillingServiceDisconnected: ");
            }
        });
    }

    public void registerIapSubInterface(IInAppSubscriptionHelper iinapsub) {
        this.iinappsub = iinapsub;
    }

    public void unregisterIapSubInterface() {
        this.iinappsub = null;
    }

    private void complain(String message) {
        if (iinappsub != null) iinappsub.onMessageInfo(message, true);
    }

    public void onDestroy() {
        // Only the connection and purchase listener are released; the singleton and any stored
        // restore callback remain, and later entry points call startConnection on the same client
        // again.
        if (billingClient != null) billingClient.endConnection();
        iinappsub = null;
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Shared by the restore and purchase paths; these checks skip pending purchases and ones
        // already acknowledged.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
        }
    }

    /**
     * The acknowledgement result is ignored, so a failed acknowledgement is not retried here.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }
}
