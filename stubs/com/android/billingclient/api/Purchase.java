/*
 * Stand-in for Play Billing's Purchase (see BillingClient). Only the store makes these, and the
 * stand-in store owns no purchase, so none is ever made here.
 */
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public abstract int getPurchaseState();

    public abstract boolean isAcknowledged();

    public abstract String getPurchaseToken();

    public abstract List<String> getProducts();
}
