package com.ixtania.easycourier.customer.models;

/**
 * Row type of BaseArrayAdapter.
 */
public class BaseModel {

}
