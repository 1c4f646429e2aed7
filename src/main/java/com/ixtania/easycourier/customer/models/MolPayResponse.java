package com.ixtania.easycourier.customer.models;

/**
 * The server's answer to a MOLPay payment: status_code "00" means paid.
 */
public class MolPayResponse {

    private String status_code;
    private String err_desc;

    public String getStatus_code() {
        return status_code;
    }

    public String getErr_desc() {
        return err_desc;
    }
}
