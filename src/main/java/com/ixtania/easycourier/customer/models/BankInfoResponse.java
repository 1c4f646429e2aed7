/*
 * Bank account details for a top-up, with getters and no setters, so the fields are filled only
 * when the object is deserialized.
 */
package com.ixtania.easycourier.customer.models;

/**
 * A bank account the customer can transfer a top-up to.
 */
public class BankInfoResponse {

    /**
     * A primitive int, so a missing id reads as 0.
     */
    private int id;
    private String account_name;
    private String account_number;
    private String bank_name;
    private String swift_code;

    public int getId() {
        return id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getSwift_code() {
        return swift_code;
    }
}
