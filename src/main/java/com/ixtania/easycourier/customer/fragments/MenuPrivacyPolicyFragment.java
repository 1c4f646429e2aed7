/*
 * An empty subclass that takes every behaviour from BaseMenuWebFragment.
 */
package com.ixtania.easycourier.customer.fragments;

public class MenuPrivacyPolicyFragment extends BaseMenuWebFragment {
}
