package com.ixtania.easycourier.customer.wrappers;

/**
 * Body of the password reset request: the account's email and its kind ("customer").
 */
public class ForgotPasswordRequestWrapper {

    private String email;
    private String scope;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
