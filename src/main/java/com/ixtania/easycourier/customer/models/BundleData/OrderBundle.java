/*
 * Parcelable payload that carries one order entity between screens, writing the base key and then
 * the order, and reading them back in that order.
 */
package com.ixtania.easycourier.customer.models.BundleData;

import android.os.Parcel;

import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

public class OrderBundle extends BaseBundleData {

    OrderWrapperVI.OrdersEntity order;

    public static final Creator<OrderBundle> CREATOR = new Creator<OrderBundle>() {
        @Override
        public OrderBundle createFromParcel(Parcel source) {
            return new OrderBundle(source);
        }

        @Override
        public OrderBundle[] newArray(int size) {
            return new OrderBundle[size];
        }
    };

    public OrderWrapperVI.OrdersEntity getOrder() {
        return order;
    }

    public void setOrder(OrderWrapperVI.OrdersEntity order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.order, flags);
    }

    public OrderBundle() {
    }

    protected OrderBundle(Parcel in) {
        super(in);
        // Must run after super(in) has consumed the key, otherwise the order would be read from
        // the key's bytes; the entity class loader resolves the app type.
        this.order = in.readParcelable(OrderWrapperVI.OrdersEntity.class.getClassLoader());
    }
}
