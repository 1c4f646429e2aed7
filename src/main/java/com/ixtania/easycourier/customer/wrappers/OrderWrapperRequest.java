/*
 * Carries one OrdersEntity under order with plain accessors. The field is package-private and null
 * until setOrder is called.
 */
package com.ixtania.easycourier.customer.wrappers;

import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

public class OrderWrapperRequest {

    OrderWrapperVI.OrdersEntity order;

    public OrderWrapperVI.OrdersEntity getOrder() {
        return order;
    }

    public void setOrder(OrderWrapperVI.OrdersEntity order) {
        this.order = order;
    }
}
