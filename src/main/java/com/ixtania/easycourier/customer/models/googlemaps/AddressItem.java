package com.ixtania.easycourier.customer.models.googlemaps;

import java.util.List;

/**
 * One geocoded place. Street number, city, state and country are read from its address
 * components; each is null when the place has no such component.
 */
public class AddressItem {

    private String formatted_address;
    private Geometry geometry;
    private List<AddressComponent> address_components;

    public String getFormatted_address() {
        return formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public String getStreetNumber() {
        AddressComponent component = findComponent("street_number");
        return component == null ? null : component.getLong_name();
    }

    public String getCity() {
        AddressComponent component = findComponent("locality");
        return component == null ? null : component.getLong_name();
    }

    public String getState() {
        AddressComponent component = findComponent("administrative_area_level_1");
        return component == null ? null : component.getLong_name();
    }

    /**
     * ISO alpha-2 code of the country, e.g. "MY".
     */
    public String getCountryCode() {
        AddressComponent component = findComponent("country");
        return component == null ? null : component.getShort_name();
    }

    private AddressComponent findComponent(String type) {
        if (address_components != null) {
            for (AddressComponent component : address_components) {
                if (component.getTypes() != null && component.getTypes().contains(type)) {
                    return component;
                }
            }
        }
        return null;
    }
}
