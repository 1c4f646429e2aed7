// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesRepairableException
// (declared by PlacePicker.IntentBuilder.build; this host never throws it).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
