/*
 * Declares no methods, so implementing it adds no required behavior.
 */
package com.ixtania.easycourier.customer.interfaces;

public interface IHandleActivityResult {
}
