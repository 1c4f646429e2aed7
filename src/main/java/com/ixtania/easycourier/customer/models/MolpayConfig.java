/*
 * Carries the settings for a MolPay payment together with bill name, email and mobile, an amount,
 * an order id and a nested payment entity that may be null. The class is Parcelable so one object
 * can be passed between Android components. Plain getters and setters hold all state; the parcel
 * format is a fixed sequence of strings plus one int, one double and a nested Parcelable.
 * writeToParcel and the Parcel constructor must stay in lockstep: the nested entity sits between
 * order_id and amount, and the three bill fields come last.
 */
package com.ixtania.easycourier.customer.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MolpayConfig implements Parcelable{
    private String mp_app_name;
    private String mp_username;
    private String mp_verification_key;
    private String mp_merchant_ID;
    private String mp_password;
    private String mp_channel;
    /**
     * The only int among these settings, so it is parcelled with writeInt and readInt while the
     * flags around it use strings.
     */
    private int mp_channel_editing;
    private String mp_country;
    private String mp_currency;
    private String mp_editing_enabled;
    private String mp_is_secure;
    private String mp_url_scheme;


    /**
     * Package-private, unlike the private fields around them, so other classes in this package can
     * read and write them directly.
     */
    String mp_bill_email, mp_bill_mobile;
    private String mp_bill_name;

    public String getMp_bill_name() {
        return mp_bill_name;
    }

    public void setMp_bill_name(String mp_bill_name) {
        this.mp_bill_name = mp_bill_name;
    }

    public String getMp_bill_email() {
        return mp_bill_email;
    }

    public void setMp_bill_email(String mp_bill_email) {
        this.mp_bill_email = mp_bill_email;
    }

    public String getMp_bill_mobile() {
        return mp_bill_mobile;
    }

    public void setMp_bill_mobile(String mp_bill_mobile) {
        this.mp_bill_mobile = mp_bill_mobile;
    }

    /**
     * Held as a double while MolpayEntity keeps amount as a string; nothing in this class converts
     * between the two.
     */
    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    private String order_id;

    /**
     * Package-private and may be null; writeParcelable records a null marker, so the constructor
     * reads it back as null.
     */
    MolPayRequest.MolpayEntity molpayEntity;

    public MolPayRequest.MolpayEntity getMolpayEntity() {
        return molpayEntity;
    }

    public void setMolpayEntity(MolPayRequest.MolpayEntity molpayEntity) {
        this.molpayEntity = molpayEntity;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMp_app_name() {
        return mp_app_name;
    }

    public void setMp_app_name(String mp_app_name) {
        this.mp_app_name = mp_app_name;
    }

    public String getMp_username() {
        return mp_username;
    }

    public void setMp_username(String mp_username) {
        this.mp_username = mp_username;
    }

    public String getMp_verification_key() {
        return mp_verification_key;
    }

    public void setMp_verification_key(String mp_verification_key) {
        this.mp_verification_key = mp_verification_key;
    }

    public String getMp_merchant_ID() {
        return mp_merchant_ID;
    }

    public void setMp_merchant_ID(String mp_merchant_ID) {
        this.mp_merchant_ID = mp_merchant_ID;
    }

    public String getMp_password() {
        return mp_password;
    }

    public void setMp_password(String mp_password) {
        this.mp_password = mp_password;
    }

    public String getMp_channel() {
        return mp_channel;
    }

    public void setMp_channel(String mp_channel) {
        this.mp_channel = mp_channel;
    }

    public int getMp_channel_editing() {
        return mp_channel_editing;
    }

    public void setMp_channel_editing(int mp_channel_editing) {
        this.mp_channel_editing = mp_channel_editing;
    }

    public String getMp_country() {
        return mp_country;
    }

    public void setMp_country(String mp_country) {
        this.mp_country = mp_country;
    }

    public String getMp_currency() {
        return mp_currency;
    }

    public void setMp_currency(String mp_currency) {
        this.mp_currency = mp_currency;
    }

    public String getMp_editing_enabled() {
        return mp_editing_enabled;
    }

    public void setMp_editing_enabled(String mp_editing_enabled) {
        this.mp_editing_enabled = mp_editing_enabled;
    }

    public String getMp_is_secure() {
        return mp_is_secure;
    }

    public void setMp_is_secure(String mp_is_secure) {
        this.mp_is_secure = mp_is_secure;
    }

    public String getMp_url_scheme() {
        return mp_url_scheme;
    }

    public void setMp_url_scheme(String mp_url_scheme) {
        this.mp_url_scheme = mp_url_scheme;
    }


    /**
     * Needed because declaring the protected Parcel constructor removes the implicit no-arg
     * constructor.
     */
    public MolpayConfig() {

    }

    // ============PARCELABLE============================================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel format; each write must match the read at the same position in
        // the Parcel constructor.
        dest.writeString(this.mp_app_name);
        dest.writeString(this.mp_username);
        dest.writeString(this.mp_verification_key);
        dest.writeString(this.mp_merchant_ID);
        dest.writeString(this.mp_password);
        dest.writeString(this.mp_channel);
        // The one int in the stream; reading it as a string would shift every value after it.
        dest.writeInt(this.mp_channel_editing);
        dest.writeString(this.mp_country);
        dest.writeString(this.mp_currency);
        dest.writeString(this.mp_editing_enabled);
        dest.writeString(this.mp_is_secure);
        dest.writeString(this.mp_url_scheme);
        dest.writeString(this.order_id);
        // Writes the nested entity's class name and then its own fifteen strings, all inline in
        // this same parcel.
        dest.writeParcelable(this.molpayEntity, flags);
        // The double follows the nested entity; its position must match readDouble in the
        // constructor.
        dest.writeDouble(this.amount);
        // Bill name, email and mobile are appended after amount, in this order, as the last three
        // values.
        dest.writeString(this.mp_bill_name);
        dest.writeString(this.mp_bill_email);
        dest.writeString(this.mp_bill_mobile);
    }

    protected MolpayConfig(Parcel in) {
        this.mp_app_name = in.readString();
        this.mp_username = in.readString();
        this.mp_verification_key = in.readString();
        this.mp_merchant_ID = in.readString();
        this.mp_password = in.readString();
        this.mp_channel = in.readString();
        this.mp_channel_editing = in.readInt();
        this.mp_country = in.readString();
        this.mp_currency = in.readString();
        this.mp_editing_enabled = in.readString();
        this.mp_is_secure = in.readString();
        this.mp_url_scheme = in.readString();
        this.order_id = in.readString();
        // Passes the entity's own class loader so the class name stored in the parcel can be
        // resolved to MolpayEntity.
        this.molpayEntity = in.readParcelable(MolPayRequest.MolpayEntity.class.getClassLoader());
        this.amount = in.readDouble();
        this.mp_bill_name = in.readString();
        this.mp_bill_email = in.readString();
        this.mp_bill_mobile = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild a MolpayConfig from a
     * parcel.
     */
    public static final Parcelable.Creator<MolpayConfig> CREATOR = new Parcelable.Creator<MolpayConfig>() {
        @Override
        public MolpayConfig createFromParcel(Parcel source) {
            return new MolpayConfig(source);
        }

        @Override
        public MolpayConfig[] newArray(int size) {
            return new MolpayConfig[size];
        }
    };
}
