/*
 * Parcelable payload that carries a MolpayConfig between screens, writing the base key first and
 * then the config, and reading both back in the same order.
 */
package com.ixtania.easycourier.customer.models.BundleData;

import android.os.Parcel;

import com.ixtania.easycourier.customer.models.MolpayConfig;

public class MolpayBundle extends BaseBundleData {


    MolpayConfig molpayConfig;

    public static final Creator<MolpayBundle> CREATOR = new Creator<MolpayBundle>() {
        @Override
        public MolpayBundle createFromParcel(Parcel source) {
            return new MolpayBundle(source);
        }

        @Override
        public MolpayBundle[] newArray(int size) {
            return new MolpayBundle[size];
        }
    };

    public MolpayConfig getMolpayConfig() {
        return molpayConfig;
    }

    public void setMolpayConfig(MolpayConfig molpayConfig) {
        this.molpayConfig = molpayConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Forwards the caller's flags to the nested write.
        dest.writeParcelable(this.molpayConfig, flags);
    }

    public MolpayBundle() {
    }

    protected MolpayBundle(Parcel in) {
        super(in);
        // The config's class loader lets readParcelable find the app class while unparcelling; a
        // config written as null comes back as null.
        this.molpayConfig = in.readParcelable(MolpayConfig.class.getClassLoader());
    }
}
