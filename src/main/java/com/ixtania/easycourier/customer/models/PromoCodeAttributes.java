package com.ixtania.easycourier.customer.models;

/**
 * The promo code part of an order request; only its type is used.
 */
public class PromoCodeAttributes {

}
