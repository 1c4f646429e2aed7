/*
 * A plain coordinate pair in degrees, with no setters, so its values come only from
 * deserialization.
 */
package com.ixtania.easycourier.customer.models.googlemaps;

/**
 * Coordinates of a geocoded place.
 */
public class Location {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
