package com.ixtania.easycourier.customer.wrappers;

import com.ixtania.easycourier.customer.models.Rating;

/**
 * {"rating": {...}}: body and answer of the courier rating.
 */
public class RatingsWrapper {

    private Rating rating;

    public void setRating(Rating rating) {
        this.rating = rating;
    }
}
