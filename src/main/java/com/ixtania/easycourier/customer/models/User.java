/*
 * One object for the signed-in customer: profile fields, a phone verification flag, balance and
 * counts as text, a nested Picture and Address, and the login tokens. Because it is stored as
 * JSON, the snake_case field names act as the JSON keys, and renaming one stops previously saved
 * data from loading into that field.
 */
package com.ixtania.easycourier.customer.models;

/**
 * The signed-in customer as the server describes it, plus the tokens of the login, kept together
 * in the preferences as JSON.
 */
public class User {

    private String id;
    /**
     * The two tokens come from the login rather than the profile, and they have setters, so they
     * can be replaced without rebuilding the rest of the object.
     */
    private String access_token;
    private String refresh_token;
    private String email;
    private String full_name;
    private String first_name;
    private String last_name;
    /**
     * Three phone values are kept apart here, and among the related fields only
     * country_calling_code has a setter, while country_code is read-only.
     */
    private String phone_number;
    private String national_number;
    private String un_verified_phone;
    private String country_calling_code;
    private String country_code;
    private String language;
    /**
     * A primitive boolean, so JSON without this key reads as false, which means unverified.
     */
    private boolean is_verification;
    /**
     * rating is a float, while the balance and counts below are Strings kept as the server's text
     * and never parsed in this class.
     */
    private float rating;
    private String formatted_balance;
    private String order_count;
    private String batch_order_count;
    private String company_name;
    private String company_register_no;
    /**
     * Nested objects that are null when absent from the JSON, so callers need a null check before
     * reading their fields.
     */
    private Picture profile_picture;
    private Address address;

    /**
     * Explicit no-argument constructor, so the object can be created before its fields are filled.
     */
    public User() {
    }

    public String getId() {
        return id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getNational_number() {
        return national_number;
    }

    public String getUn_verified_phone() {
        return un_verified_phone;
    }

    public String getCountry_calling_code() {
        return country_calling_code;
    }

    public void setCountry_calling_code(String country_calling_code) {
        this.country_calling_code = country_calling_code;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * True once the phone number was confirmed with the SMS code.
     */
    public boolean is_verification() {
        return is_verification;
    }

    public void setIs_verification(boolean is_verification) {
        this.is_verification = is_verification;
    }

    public float getRating() {
        return rating;
    }

    public String getFormatted_balance() {
        return formatted_balance;
    }

    public String getOrder_count() {
        return order_count;
    }

    public String getBatch_order_count() {
        return batch_order_count;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_register_no() {
        return company_register_no;
    }

    public Picture getProfile_picture() {
        return profile_picture;
    }

    public Address getAddress() {
        return address;
    }
}
