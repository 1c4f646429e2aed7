/*
 * Holds no code; behaviour is entirely that of BaseMenuWebFragment.
 */
package com.ixtania.easycourier.customer.fragments;

public class MenuSoftwareLicenceFragment extends BaseMenuWebFragment {
}
