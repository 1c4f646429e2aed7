/*
 * Empty class; inside this package the simple name Error refers to it, not java.lang.Error.
 */
package com.ixtania.easycourier.customer.models;

public class Error {
}
