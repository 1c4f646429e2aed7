package com.ixtania.easycourier.customer.models;

/**
 * A country the service knows: its ISO alpha-2 code (e.g. "MY") and its calling code without the
 * plus (e.g. "60").
 */
public class Country {

    private String alpha2;
    private String country_code;

    public String getAlpha2() {
        return alpha2;
    }

    public String getCountry_code() {
        return country_code;
    }
}
