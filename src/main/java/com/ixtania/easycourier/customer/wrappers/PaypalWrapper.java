/*
 * Holds one PaypalPayment in the payment field with plain accessors; the field is null until
 * setPayment is called.
 */
package com.ixtania.easycourier.customer.wrappers;

import com.ixtania.easycourier.customer.models.PaypalPayment;

public class PaypalWrapper {

    private PaypalPayment payment;

    public PaypalPayment getPayment() {
        return payment;
    }

    public void setPayment(PaypalPayment payment) {
        this.payment = payment;
    }
}
