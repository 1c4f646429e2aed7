// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

/**
 * Descriptors here hold only a text naming the resource id or hue, never an image.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_AZURE = 210.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor("resource 0x" + Integer.toHexString(resourceId));
    }

    /**
     * The standard pin in the given hue.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor("default marker, hue " + hue);
    }
}
