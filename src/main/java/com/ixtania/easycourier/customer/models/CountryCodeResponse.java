package com.ixtania.easycourier.customer.models;

/**
 * The country of the visitor's IP: ISO-2 code (e.g. "MY") and calling code ("+60" or "60").
 */
public class CountryCodeResponse {

    private String country_code;
    private String country_phone;

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_phone() {
        return country_phone;
    }
}
