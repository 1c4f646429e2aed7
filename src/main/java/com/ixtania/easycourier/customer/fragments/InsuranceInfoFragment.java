/*
 * Adds nothing of its own; all behavior comes from BaseMenuWebFragment.
 */
package com.ixtania.easycourier.customer.fragments;

public class InsuranceInfoFragment extends BaseMenuWebFragment {
}
