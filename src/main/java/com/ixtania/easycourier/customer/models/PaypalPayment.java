package com.ixtania.easycourier.customer.models;

/**
 * A PayPal payment; only its type is used.
 */
public class PaypalPayment {

}
