/*
 * Stand-in for Play Billing's BillingClient, which the registry does not serve. It answers as a
 * store where nothing was bought: setup succeeds, no purchase is owned, no product is found and no
 * purchase flow starts. Every answer arrives later on the main thread, as the real client's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(), new ArrayList<>()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        mainHandler.post(() -> listener.onProductDetailsResponse(result(), new ArrayList<>()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Answers ITEM_NOT_OWNED for any token, where Play Billing acknowledges an owned purchase.
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Returns BILLING_UNAVAILABLE and never calls the purchases listener, where Play Billing
        // opens its purchase screen.
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    private BillingResult result() {
        // After endConnection, queries answer BILLING_UNAVAILABLE here, where Play Billing answers
        // SERVICE_DISCONNECTED.
        return new BillingResult(connected ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE);
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
