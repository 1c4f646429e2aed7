/*
 * A read-only coordinate pair, and with no setters both values stay 0.0 unless deserialization
 * fills them.
 */
package com.ixtania.easycourier.customer.models;

/**
 * The courier's last known position.
 */
public class LocationResp {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
