package com.ixtania.easycourier.customer.models;

/**
 * The account the server created on sign-up.
 */
public class UserResponse {

    private String email;
    private String full_name;

    public String getEmail() {
        return email;
    }

    public String getFull_name() {
        return full_name;
    }
}
