/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.ixtania.easycourier.customer.wrappers;

public class SuccessWrapper {

}
