/*
 * Callback pair reporting a registration outcome: success, or failure with an error string.
 */
package com.ixtania.easycourier.customer.interfaces;

public interface IRegisterListener {
    void onRegisterSuccess();

    void onRegisterFail(String error);
}
