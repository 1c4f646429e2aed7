// Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions
// (how a marker added to the map looks and where it sits).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private boolean draggable;
    private BitmapDescriptor icon;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
