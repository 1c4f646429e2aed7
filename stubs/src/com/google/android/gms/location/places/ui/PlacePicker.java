// Stand-in for Google Play services' com.google.android.gms.location.places.ui.PlacePicker.
// The picker is PlacePickerActivity; a picked place travels as the EXTRA_* extras of the
// result intent, so a test can build such a result itself.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_ADDRESS = "place_address";
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";

    public static class IntentBuilder {

        public IntentBuilder() {
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }

    /**
     * Reads the place from the result intent. Null when it carries no place; the coordinates are
     * null when latitude or longitude is missing.
     */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !(intent.hasExtra(EXTRA_NAME) || intent.hasExtra(EXTRA_ADDRESS) || intent.hasExtra(EXTRA_LATITUDE))) {
            return null;
        }
        LatLng latLng = null;
        if (intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE)) {
            latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        }
        return new Place(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_ADDRESS), latLng);
    }
}
