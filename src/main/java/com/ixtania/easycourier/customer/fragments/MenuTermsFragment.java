/*
 * Only extends BaseMenuWebFragment, adding no fields or overrides.
 */
package com.ixtania.easycourier.customer.fragments;

public class MenuTermsFragment extends BaseMenuWebFragment {
}
