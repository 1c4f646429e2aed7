package com.ixtania.easycourier.customer.wrappers;

/**
 * A favourite courier of the user.
 */
public class CourierWrapper {

    private String id;

    public String getId() {
        return id;
    }
}
