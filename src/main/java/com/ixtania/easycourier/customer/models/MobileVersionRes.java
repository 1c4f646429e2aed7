package com.ixtania.easycourier.customer.models;

/**
 * The latest app version (versionCode) and whether users must update to it.
 */
public class MobileVersionRes {

    private int version;
    private boolean force_update;

    public int getVersion() {
        return version;
    }

    public boolean isForce_update() {
        return force_update;
    }
}
