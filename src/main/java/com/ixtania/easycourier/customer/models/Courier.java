/*
 * Holds one courier identifier string, exposed through a plain getter and setter with no checks.
 */
package com.ixtania.easycourier.customer.models;

public class Courier {
    private String courier_id;

    public String getCourier_id() {
        return courier_id;
    }

    public void setCourier_id(String courier_id) {
        this.courier_id = courier_id;
    }
}
