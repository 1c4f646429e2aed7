package com.ixtania.easycourier.customer.wrappers;

/**
 * Body of the phone check: the code received by SMS.
 */
public class VerifyPhoneWrapper {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
