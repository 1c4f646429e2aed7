/*
 * Declares an empty dialog fragment that adds nothing to DialogFragment.
 */
package com.ixtania.easycourier.customer.fragments;

import android.support.v4.app.DialogFragment;

public class CancelOrderDialogFragment extends DialogFragment {
}
