package com.ixtania.easycourier.customer.utils;

/**
 * Result of the card payment screen: a payment method nonce, or the screen's result code.
 */
public interface IBrainTreeCallback {
    void handleSuccess(String paymentMethodNonce);

    void handleError(int resultCode);
}
