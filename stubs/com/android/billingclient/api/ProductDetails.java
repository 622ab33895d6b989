/*
 * Stand-in for Play Billing's ProductDetails (see BillingClient). Only the store makes these, and
 * the stand-in store finds no product, so none is ever made here.
 */
package com.android.billingclient.api;

import java.util.List;

public abstract class ProductDetails {

    public abstract OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails();

    public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

    public abstract static class OneTimePurchaseOfferDetails {
        public abstract String getFormattedPrice();
    }

    public abstract static class SubscriptionOfferDetails {
        public abstract String getOfferToken();
    }
}
