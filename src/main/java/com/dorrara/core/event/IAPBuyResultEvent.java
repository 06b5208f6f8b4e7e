/*
 * Holds the outcome of a purchase: whether it succeeded, the bundle id and the SKU id. Each field
 * has a setter.
 */
package com.dorrara.core.event;

public class IAPBuyResultEvent {
    private boolean isBuySuccess;
    private int bundleId;
    private String skuId;
    /**
     * The two-argument form records a successful purchase; a failure needs the three-argument
     * constructor with false.
     */
    public IAPBuyResultEvent(int bundleId, String skuId) {
        this(true, bundleId, skuId);
    }
    public IAPBuyResultEvent(boolean isBuySuccess, int bundleId, String skuId) {
        this.isBuySuccess = isBuySuccess;
        this.bundleId = bundleId;
        this.skuId = skuId;
    }

    public boolean isBuySuccess() {
        return isBuySuccess;
    }

    public void setBuySuccess(boolean buySuccess) {
        isBuySuccess = buySuccess;
    }

    public int getBundleId() {
        return bundleId;
    }

    public void setBundleId(int bundleId) {
        this.bundleId = bundleId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Override
    public String toString() {
        // Prints all three fields.
        return "IAPBuyResultEvent{" +
                "isBuySuccess=" + isBuySuccess +
                ", bundleId=" + bundleId +
                ", skuId='" + skuId + '\'' +
                '}';
    }
}
