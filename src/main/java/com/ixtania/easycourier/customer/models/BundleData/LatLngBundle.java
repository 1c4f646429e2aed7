/*
 * A Parcelable coordinate pair, appended to the BaseBundleData fields and read back in the same
 * order by the protected constructor.
 */
package com.ixtania.easycourier.customer.models.BundleData;

import android.os.Parcel;

/**
 * A position (the courier's) sent to the tracking screen.
 */
public class LatLngBundle extends BaseBundleData {

    /**
     * Doubles default to 0.0, so a bundle whose setters were never called describes the point 0,0
     * rather than no position.
     */
    double lat;
    double lng;

    public static final Creator<LatLngBundle> CREATOR = new Creator<LatLngBundle>() {
        @Override
        public LatLngBundle createFromParcel(Parcel source) {
            return new LatLngBundle(source);
        }

        @Override
        public LatLngBundle[] newArray(int size) {
            return new LatLngBundle[size];
        }
    };

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is super fields, then lat, then lng. Both values are doubles, so reading
        // lng first in the constructor would swap them silently instead of failing.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    public LatLngBundle() {
    }

    protected LatLngBundle(Parcel in) {
        super(in);
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }
}
