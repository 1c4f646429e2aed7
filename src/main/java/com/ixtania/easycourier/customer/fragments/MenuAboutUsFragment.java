/*
 * Adds nothing of its own; all behaviour comes from BaseMenuWebFragment.
 */
package com.ixtania.easycourier.customer.fragments;

public class MenuAboutUsFragment extends BaseMenuWebFragment {
}
