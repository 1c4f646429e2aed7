/*
 * A Parcelable wrapper around one image address string, so that ImageBundle can carry a typed list
 * of them.
 */
package com.ixtania.easycourier.customer.models.BundleData;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image address (URL or local file path) for the gallery.
 */
public class ImagePath implements Parcelable {

    String url;

    /**
     * ImageBundle's createTypedArrayList uses this creator to rebuild each element of its list.
     */
    public static final Creator<ImagePath> CREATOR = new Creator<ImagePath>() {
        @Override
        public ImagePath createFromParcel(Parcel source) {
            return new ImagePath(source);
        }

        @Override
        public ImagePath[] newArray(int size) {
            return new ImagePath[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // url is the only field written and the only one the Parcel constructor reads back, and
        // writeString and readString pass null through unchanged.
        dest.writeString(this.url);
    }

    public ImagePath() {
    }

    protected ImagePath(Parcel in) {
        this.url = in.readString();
    }
}
