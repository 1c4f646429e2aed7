/*
 * Declares no members; it behaves exactly as BaseMenuWebFragment does.
 */
package com.ixtania.easycourier.customer.fragments;

public class MenuFaqFragment extends BaseMenuWebFragment {
}
