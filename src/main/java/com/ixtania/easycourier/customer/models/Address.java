/*
 * Holds a place as a coordinate pair plus several text parts of its address, with getters and
 * setters only and no logic of its own.
 */
package com.ixtania.easycourier.customer.models;

/**
 * A place: the user's address, a saved frequent location or one picked on the map.
 */
public class Address {

    /**
     * Latitude and longitude are primitive doubles, so a coordinate that was never set reads as
     * 0.0 rather than null.
     */
    private double lat;
    private double lng;
    private String full_address;
    /**
     * format_address and address_note have no setters, so only deserialization fills them, while
     * country below can be set but never read back through this class.
     */
    private String format_address;
    private String address_note;
    private String city;
    private String country;
    private String country_code;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getFull_address() {
        return full_address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }

    public String getFormat_address() {
        return format_address;
    }

    public String getAddress_note() {
        return address_note;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
