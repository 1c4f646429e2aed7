/*
 * No fields or methods here; BaseMenuWebFragment supplies all the behaviour.
 */
package com.ixtania.easycourier.customer.fragments;

public class MenuRatesFragment extends BaseMenuWebFragment {
}
