/*
 * Wraps a single order entity as the `order` field of a price request.
 */
package com.ixtania.easycourier.customer.vietnam;

public class OrderPriceRequest {
    OrderWrapperVI.OrdersEntity order;

    public OrderWrapperVI.OrdersEntity getOrder() {
        return order;
    }

    public void setOrder(OrderWrapperVI.OrdersEntity order) {
        this.order = order;
    }
}
