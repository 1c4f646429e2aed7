package com.ixtania.easycourier.customer.wrappers;

/**
 * Body of an order payment: how it is paid ("cash", "account", "braintree") and, for a card,
 * the nonce of the card form.
 */
public class NonceWrapper {

    private String payment_type;
    private String payment_method_nonce;

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setPayment_method_nonce(String payment_method_nonce) {
        this.payment_method_nonce = payment_method_nonce;
    }
}
