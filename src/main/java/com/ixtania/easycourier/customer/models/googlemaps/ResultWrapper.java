package com.ixtania.easycourier.customer.models.googlemaps;

import java.util.List;

/**
 * A geocoding answer: status ("OK", "ZERO_RESULTS", ...) and the places found.
 */
public class ResultWrapper {

    private String status;
    private List<AddressItem> results;

    public String getStatus() {
        return status;
    }

    public List<AddressItem> getResults() {
        return results;
    }
}
