package com.ixtania.easycourier.customer.models;

/**
 * An uploaded picture in its two sizes (URLs).
 */
public class Picture {

    private String original;
    private String small;

    public String getOriginal() {
        return original;
    }

    public String getSmall() {
        return small;
    }
}
