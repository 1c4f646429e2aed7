/*
 * Wraps the location of a geocoded place, which may be null.
 */
package com.ixtania.easycourier.customer.models.googlemaps;

public class Geometry {

    private Location location;

    public Location getLocation() {
        return location;
    }
}
