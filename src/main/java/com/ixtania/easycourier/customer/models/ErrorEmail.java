package com.ixtania.easycourier.customer.models;

/**
 * OAuth style error body: {"error": "...", "error_description": "..."}.
 */
public class ErrorEmail {

    private String error_description;

    public String getError_description() {
        return error_description;
    }
}
