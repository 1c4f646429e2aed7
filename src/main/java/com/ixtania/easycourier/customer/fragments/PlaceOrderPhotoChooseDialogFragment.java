package com.ixtania.easycourier.customer.fragments;

/**
 * The photo chooser as the order and top-up screens name it: the same camera/gallery choice,
 * handing back an absolute file path or null.
 */
public class PlaceOrderPhotoChooseDialogFragment extends PhotoChooseDialogFragment {
}
