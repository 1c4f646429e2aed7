package com.ixtania.easycourier.customer.models;

/**
 * The user part of a full name update; only its type is used.
 */
public class CustomUser {

}
