/*
 * Holds a single Courier under favorite_courier with a plain getter and setter; the field is null
 * until it is set.
 */
package com.ixtania.easycourier.customer.wrappers;

import com.ixtania.easycourier.customer.models.Courier;

public class FavoriteCourierWrapper {

    private Courier favorite_courier;

    public Courier getFavorite_courier() {
        return favorite_courier;
    }

    public void setFavorite_courier(Courier favorite_courier) {
        this.favorite_courier = favorite_courier;
    }

}
