// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesNotAvailableException
// (declared by PlacePicker.IntentBuilder.build; this host never throws it).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
