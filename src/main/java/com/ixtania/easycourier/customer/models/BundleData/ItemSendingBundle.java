/*
 * Parcelable payload holding one order entity and an int position on top of the base key; the
 * parcel is written as key, position, order, and the Parcel constructor reads the three back in
 * that exact order.
 */
package com.ixtania.easycourier.customer.models.BundleData;

import android.os.Parcel;

import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

public class ItemSendingBundle extends BaseBundleData {

    int position;
    OrderWrapperVI.OrdersEntity ordersEntity;

    /**
     * Needed by the Parcelable contract to rebuild instances from a Parcel, delegating to the
     * protected constructor.
     */
    public static final Creator<ItemSendingBundle> CREATOR = new Creator<ItemSendingBundle>() {
        @Override
        public ItemSendingBundle createFromParcel(Parcel source) {
            return new ItemSendingBundle(source);
        }

        @Override
        public ItemSendingBundle[] newArray(int size) {
            return new ItemSendingBundle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public OrderWrapperVI.OrdersEntity getOrdersEntity() {
        return ordersEntity;
    }

    public void setOrdersEntity(OrderWrapperVI.OrdersEntity ordersEntity) {
        this.ordersEntity = ordersEntity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.position);
        // Flags are passed as 0 instead of the incoming flags; a null entity is written and read
        // back as null.
        dest.writeParcelable(this.ordersEntity, 0);
    }

    public ItemSendingBundle() {
    }

    protected ItemSendingBundle(Parcel in) {
        super(in);
        this.position = in.readInt();
        this.ordersEntity = in.readParcelable(OrderWrapperVI.OrdersEntity.class.getClassLoader());
    }
}
