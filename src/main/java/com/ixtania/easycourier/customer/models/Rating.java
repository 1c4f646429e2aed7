package com.ixtania.easycourier.customer.models;

/**
 * A customer's rating of the courier of one order; stars as text, e.g. "4.0".
 */
public class Rating {

    private String order_id;
    private String comment;
    private String stars;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }
}
