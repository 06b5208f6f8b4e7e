// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing, not served
// here): the arguments of BillingClient.launchBillingFlow.
package com.android.billingclient.api;

/** Stand-in purchase-flow arguments: the SKU to buy, given by its details. */
public class BillingFlowParams {

    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails skuDetails() {
        return skuDetails;
    }

    /** Builds a BillingFlowParams. */
    public static class Builder {

        private SkuDetails skuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
