package com.dorrara.core.billing.callback.purchase.verify;

/**
 * Answer of the server's purchase verification.
 */
public interface VerifyCallback {

    /**
     * PurchaseVerifier calls these on the main thread.
     */
    void onSuccess();

    void onFailure();
}
