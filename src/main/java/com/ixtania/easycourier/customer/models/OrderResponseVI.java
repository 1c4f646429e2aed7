package com.ixtania.easycourier.customer.models;

import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import java.util.List;

/**
 * The orders created by one group request, in the order they were sent.
 */
public class OrderResponseVI {

    private List<OrderWrapperVI.OrdersEntity> orders;

    public List<OrderWrapperVI.OrdersEntity> getOrders() {
        return orders;
    }
}
