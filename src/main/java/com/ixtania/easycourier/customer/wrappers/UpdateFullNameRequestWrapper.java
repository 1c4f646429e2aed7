/*
 * Wraps a CustomUser for a request that updates the user's full name.
 */
package com.ixtania.easycourier.customer.wrappers;

import com.ixtania.easycourier.customer.models.CustomUser;

public class UpdateFullNameRequestWrapper {

    /**
     * The field is created eagerly, so getUser returns an object before any setUser call, unless
     * setUser(null) later replaces it.
     */
    private CustomUser user = new CustomUser();

    public CustomUser getUser() {
        return user;
    }

    public void setUser(CustomUser user) {
        this.user = user;
    }

}
