package com.ixtania.easycourier.customer.models;

/**
 * Answer to the single order creation: the new order's id.
 */
public class OrderRespone {

    private String id;

    public String getId() {
        return id;
    }
}
