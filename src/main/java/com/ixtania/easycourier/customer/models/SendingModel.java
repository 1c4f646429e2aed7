/*
 * Empty class that declares no fields and no methods.
 */
package com.ixtania.easycourier.customer.models;

public class SendingModel {
}
