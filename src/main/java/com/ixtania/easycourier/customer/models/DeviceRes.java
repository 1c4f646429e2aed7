package com.ixtania.easycourier.customer.models;

/**
 * Answer to the push device registration; nothing of it is read.
 */
public class DeviceRes {

}
