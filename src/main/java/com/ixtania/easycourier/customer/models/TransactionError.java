package com.ixtania.easycourier.customer.models;

/**
 * The error a MOLPay transaction result may carry.
 */
public class TransactionError {

    private String error_message;

    public String getError_message() {
        return error_message;
    }
}
