/*
 * Wraps one MolPay payment entity under a single molpay field; the entity carries bill details,
 * result fields and a checksum, every one stored as a string. The entity implements Parcelable so
 * it can be placed in an Android Intent or Bundle, and MolpayConfig nests it with writeParcelable.
 * Its parcel format is a fixed sequence of fifteen strings: writeToParcel and the Parcel
 * constructor must read and write them in the same order, and CREATOR rebuilds instances from that
 * stream. toString prints only part of the fields.
 */
package com.ixtania.easycourier.customer.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MolPayRequest {

    private MolpayEntity molpay;

    public MolpayEntity getMolpay() {
        return molpay;
    }

    public void setMolpay(MolpayEntity molpay) {
        this.molpay = molpay;
    }

    public static class MolpayEntity implements Parcelable{

        /**
         * Amount is a string here, so no parsing, rounding or currency handling happens in this
         * class.
         */
        private String amount;
        private String app_code;
        private String bill_name;
        private String bill_email;
        private String bill_desc;
        private String bill_mobile;
        private String err_desc;
        private String channel;
        private String order_id;
        private String p_instruction;
        private String status_code;
        private String mol_transaction_id;
        private String pay_date;
        private String chksum;
        private String msgType;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getApp_code() {
            return app_code;
        }

        public void setApp_code(String app_code) {
            this.app_code = app_code;
        }

        public String getBill_name() {
            return bill_name;
        }

        public void setBill_name(String bill_name) {
            this.bill_name = bill_name;
        }

        public String getBill_email() {
            return bill_email;
        }

        public void setBill_email(String bill_email) {
            this.bill_email = bill_email;
        }

        public String getBill_desc() {
            return bill_desc;
        }

        public void setBill_desc(String bill_desc) {
            this.bill_desc = bill_desc;
        }

        public String getBill_mobile() {
            return bill_mobile;
        }

        public void setBill_mobile(String bill_mobile) {
            this.bill_mobile = bill_mobile;
        }

        public String getErr_desc() {
            return err_desc;
        }

        public void setErr_desc(String err_desc) {
            this.err_desc = err_desc;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getP_instruction() {
            return p_instruction;
        }

        public void setP_instruction(String p_instruction) {
            this.p_instruction = p_instruction;
        }

        public String getStatus_code() {
            return status_code;
        }

        public void setStatus_code(String status_code) {
            this.status_code = status_code;
        }

        public String getMol_transaction_id() {
            return mol_transaction_id;
        }

        public void setMol_transaction_id(String mol_transaction_id) {
            this.mol_transaction_id = mol_transaction_id;
        }

        public String getPay_date() {
            return pay_date;
        }

        public void setPay_date(String pay_date) {
            this.pay_date = pay_date;
        }
        // ============PARCELABLE============================================================

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel format; a new field must be appended at the same position
            // here and in the Parcel constructor, or each later field is read into the wrong slot.
            dest.writeString( this.amount);
            dest.writeString( this.app_code);
            dest.writeString( this.bill_name);
            dest.writeString( this.bill_email);
            dest.writeString( this.bill_desc);
            dest.writeString( this.bill_mobile);
            dest.writeString( this.err_desc);
            dest.writeString( this.channel);
            dest.writeString( this.order_id);
            dest.writeString( this.p_instruction);
            dest.writeString( this.status_code);
            dest.writeString( this.mol_transaction_id);
            dest.writeString( this.pay_date);
            // chksum and msgType are written last, matching the last two reads in the Parcel
            // constructor.
            dest.writeString( this.chksum);
            dest.writeString( this.msgType);
        }

        /**
         * Needed for building an entity through setters, since declaring the Parcel constructor
         * removes the implicit default constructor.
         */
        public MolpayEntity() {
        }

        /**
         * Reads the fifteen strings in exactly the order writeToParcel wrote them; a null string
         * round-trips as null because Parcel writeString and readString both support null.
         */
        protected MolpayEntity(Parcel in) {
            this.amount = in.readString();
            this.app_code = in.readString();
            this.bill_name = in.readString();
            this.bill_email = in.readString();
            this.bill_desc = in.readString();
            this.bill_mobile = in.readString();
            this.err_desc = in.readString();
            this.channel = in.readString();
            this.order_id = in.readString();
            this.p_instruction = in.readString();
            this.status_code = in.readString();
            this.mol_transaction_id = in.readString();
            this.pay_date = in.readString();
            this.chksum = in.readString();
            this.msgType = in.readString();
        }

        /**
         * Android finds this public static CREATOR field by name when unparcelling, including the
         * readParcelable call in MolpayConfig.
         */
        public static final Parcelable.Creator<MolpayEntity> CREATOR = new Parcelable.Creator<MolpayEntity>() {
            @Override
            public MolpayEntity createFromParcel(Parcel source) {
                return new MolpayEntity(source);
            }

            @Override
            public MolpayEntity[] newArray(int size) {
                // Returns an array of nulls with the requested length, which Parcel uses when
                // reading typed arrays.
                return new MolpayEntity[size];
            }
        };

        public String getChksum() {
            return chksum;
        }

        public void setChksum(String chksum) {
            this.chksum = chksum;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        @Override
        public String toString() {
            // Leaves out bill_name, bill_email, bill_desc, bill_mobile and order_id, so those
            // values never appear in this string form.
            return "MolpayEntity{" +
                    "amount='" + amount + '\'' +
                    ", app_code='" + app_code + '\'' +
                    ", err_desc='" + err_desc + '\'' +
                    ", channel='" + channel + '\'' +
                    ", p_instruction='" + p_instruction + '\'' +
                    ", status_code='" + status_code + '\'' +
                    ", mol_transaction_id='" + mol_transaction_id + '\'' +
                    ", pay_date='" + pay_date + '\'' +
                    ", chksum='" + chksum + '\'' +
                    ", msgType='" + msgType + '\'' +
                    '}';
        }

    }
}
