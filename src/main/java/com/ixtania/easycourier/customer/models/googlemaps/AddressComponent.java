package com.ixtania.easycourier.customer.models.googlemaps;

import java.util.List;

/**
 * One part of a geocoded address, e.g. the locality, with its kinds in types.
 */
public class AddressComponent {

    private String long_name;
    private String short_name;
    private List<String> types;

    public String getLong_name() {
        return long_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public List<String> getTypes() {
        return types;
    }
}
