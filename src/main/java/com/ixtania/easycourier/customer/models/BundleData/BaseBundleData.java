/*
 * Base for Parcelable screen payloads that carry their own lookup key. The object puts itself into
 * a Bundle under that key, and the parcel always starts with the key string. Each subclass
 * therefore writes super first and calls super(in) before reading its own fields in the same
 * order.
 */
package com.ixtania.easycourier.customer.models.BundleData;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.activities.MolPayDemo;
import com.ixtania.easycourier.customer.fragments.BaseFragment;

public class BaseBundleData implements Parcelable {

    /**
     * Stores this object in a fresh Bundle under getKey() and merges it into the intent's extras,
     * so the receiver must read it back with that same key.
     */
    public void setIntent(Intent intent){
        Bundle bundle = new Bundle();
        bundle.putParcelable(getKey(), this);
        intent.putExtras(bundle);
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, this);
        return bundle;
    }

    public void startActivity(EasyCourier app, Context context, String key){
        app.goToActivity(context, key, this);
    }

    public void startActivityForResult(EasyCourier app, Context context, String key, int requestCode){
        app.goToActivityForResult(context, key, this, requestCode);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    String key;

    /**
     * Only the key "MolPayDemo" selects a target screen; the intent is started from the parent
     * fragment so the result with requestCode comes back there.
     */
    public void startActivityForResultFragment(BaseFragment fr, String key, BaseBundleData data, int requestCode){

        Intent intent=null;

        switch (key){
            case "MolPayDemo":
                intent = new Intent(fr.activity, MolPayDemo.class);
                break;

        }

        if(data != null){
            Bundle bundle = new Bundle();
            bundle.putParcelable(data.getKey(), data);
            intent.putExtras(bundle);
        }

        fr.getParentFragment().startActivityForResult(intent,requestCode);
    }


    public BaseBundleData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
    }

    protected BaseBundleData(Parcel in) {
        this.key = in.readString();
    }
}
