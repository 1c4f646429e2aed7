// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor
// (a marker icon; here only a description of what it was made from).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final String description;

    BitmapDescriptor(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
