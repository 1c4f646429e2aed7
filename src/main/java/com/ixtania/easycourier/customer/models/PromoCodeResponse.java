package com.ixtania.easycourier.customer.models;

/**
 * A promo code the server accepted.
 */
public class PromoCodeResponse {

    private String code;

    public String getCode() {
        return code;
    }
}
