/*
 * Holds a single error string, read and written through a plain getter and setter.
 */
package com.ixtania.easycourier.customer.models;

public class BaseErrorResponse {
    String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
