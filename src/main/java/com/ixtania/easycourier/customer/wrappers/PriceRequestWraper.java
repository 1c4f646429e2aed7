/*
 * Has the same shape as OrderWrapperRequest: a single package-private OrdersEntity under order,
 * which is null until setOrder is called.
 */
package com.ixtania.easycourier.customer.wrappers;

import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

public class PriceRequestWraper {

    OrderWrapperVI.OrdersEntity order;

    public OrderWrapperVI.OrdersEntity getOrder() {
        return order;
    }

    public void setOrder(OrderWrapperVI.OrdersEntity order) {
        this.order = order;
    }
}
