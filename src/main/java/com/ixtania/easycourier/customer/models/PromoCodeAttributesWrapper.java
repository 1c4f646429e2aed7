/*
 * Holds one PromoCodeAttributes value in a field named promo_code_attributes, with a plain getter
 * and setter.
 */
package com.ixtania.easycourier.customer.models;

public class PromoCodeAttributesWrapper {
    private PromoCodeAttributes promo_code_attributes;

    public PromoCodeAttributes getPromo_code_attributes() {
        return promo_code_attributes;
    }

    public void setPromo_code_attributes(PromoCodeAttributes promo_code_attributes) {
        this.promo_code_attributes = promo_code_attributes;
    }
}
