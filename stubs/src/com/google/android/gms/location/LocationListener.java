// Stand-in for Google Play services' com.google.android.gms.location.LocationListener
// (fused location updates; the project implements it but never registers it).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
