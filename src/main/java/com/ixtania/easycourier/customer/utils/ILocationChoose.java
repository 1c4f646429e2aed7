package com.ixtania.easycourier.customer.utils;

import com.ixtania.easycourier.customer.models.Address;

/**
 * The chosen location; null when the chooser closed without a choice.
 */
public interface ILocationChoose {
    void locationSelected(Address location);
}
