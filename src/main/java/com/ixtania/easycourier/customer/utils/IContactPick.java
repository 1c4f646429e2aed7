package com.ixtania.easycourier.customer.utils;

/**
 * A picked contact: data[0] is the phone number and data[1..] the name parts; null when nothing
 * was picked.
 */
public interface IContactPick {
    void handleContactPicked(String[] data);
}
