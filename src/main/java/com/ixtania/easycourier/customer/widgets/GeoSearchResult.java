/*
 * Wraps an android.location.Address for search results. It can build a comma-joined string of the
 * address lines, or a toString made from the feature name followed by the lines.
 */
package com.ixtania.easycourier.customer.widgets;

import android.location.Address;

public class GeoSearchResult {

    private  Address address;

    public void setAddress(Address address) {
        this.address = address;
    }

    public Address getFullAddress() {
        return address;
    }



    public GeoSearchResult(Address address) {

        this.address =  address;

    }



    public String getAddress() {
        String display_address = "";
        display_address += address.getAddressLine(0) + ", ";

        for (int i = 1; i <= address.getMaxAddressLineIndex(); i++){
            display_address += address.getAddressLine(i) + ", ";
        }
        return display_address.substring(0, display_address.length()-2);
    }





    @Override
    public String toString() {
        String display_address = "";
        if (address.getFeatureName() != null){
            display_address += address.getFeatureName() + ", ";
        }
        // Lines are appended with no separator here. For feature "F" and lines "A" and "B",
        // toString gives "F, AB".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++){
            display_address += address.getAddressLine(i);
        }
        return display_address;
    }
}
