/*
 * A Parcelable that carries the sender's pickup form values: six strings, set one by one through
 * setters and flattened after the BaseBundleData fields. It has no getters, so within this class
 * the values are only written and moved. They are read back only through the Parcel constructor on
 * the receiving side.
 */
package com.ixtania.easycourier.customer.models.BundleData;

import android.os.Parcel;

/**
 * What the sender typed on the pickup screen.
 */
public class PickUpBundleData extends BaseBundleData {

    /**
     * Any of these may be null, and writeString and readString carry null through, so form fields
     * that were never set stay null after the transfer.
     */
    String countryCodeFrom;
    String streetAddressFrom;
    String noteFrom;
    String phoneSender;
    String fullNameSender;
    String email;

    public static final Creator<PickUpBundleData> CREATOR = new Creator<PickUpBundleData>() {
        @Override
        public PickUpBundleData createFromParcel(Parcel source) {
            return new PickUpBundleData(source);
        }

        @Override
        public PickUpBundleData[] newArray(int size) {
            return new PickUpBundleData[size];
        }
    };

    public void setCountryCodeFrom(String countryCodeFrom) {
        this.countryCodeFrom = countryCodeFrom;
    }

    public void setStreetAddressFrom(String streetAddressFrom) {
        this.streetAddressFrom = streetAddressFrom;
    }

    public void setNoteFrom(String noteFrom) {
        this.noteFrom = noteFrom;
    }

    public void setPhoneSender(String phoneSender) {
        this.phoneSender = phoneSender;
    }

    public void setFullNameSender(String fullNameSender) {
        this.fullNameSender = fullNameSender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings are written one after another with no tags, so the constructor must read
        // them in exactly this order. A new field must go at the same position in both methods.
        // All of them are strings, so a mismatch would not throw, it would only put values in the
        // wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.countryCodeFrom);
        dest.writeString(this.streetAddressFrom);
        dest.writeString(this.noteFrom);
        dest.writeString(this.phoneSender);
        dest.writeString(this.fullNameSender);
        dest.writeString(this.email);
    }

    /**
     * Empty constructor for building the object before the setters fill it.
     */
    public PickUpBundleData() {
    }

    protected PickUpBundleData(Parcel in) {
        super(in);
        this.countryCodeFrom = in.readString();
        this.streetAddressFrom = in.readString();
        this.noteFrom = in.readString();
        this.phoneSender = in.readString();
        this.fullNameSender = in.readString();
        this.email = in.readString();
    }
}
