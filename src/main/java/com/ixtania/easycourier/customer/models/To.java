/*
 * The destination of one order item: address text, a note, and coordinates kept as Strings rather
 * than numbers.
 */
package com.ixtania.easycourier.customer.models;

import com.google.gson.annotations.SerializedName;

/**
 * Where one item of an order goes. The coordinates are kept as text.
 */
public class To {

    /**
     * Gson maps the JSON key full_address onto this camelCase field, so the Java name can change
     * without changing the name on the wire.
     */
    @SerializedName("full_address")
    private String fullAddress;
    private String address_note;
    /**
     * Because the coordinates are Strings, callers convert them to and from doubles themselves,
     * and an unset coordinate is null, not 0.
     */
    private String latitude;
    private String longitude;

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getAddress_note() {
        return address_note;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
