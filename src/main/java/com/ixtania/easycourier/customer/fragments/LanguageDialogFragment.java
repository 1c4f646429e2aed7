package com.ixtania.easycourier.customer.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.utils.ILanguageSelect;

/**
 * A list of the app's languages (R.array.languages); a tap closes the list and hands the index
 * to the callback.
 */
public class LanguageDialogFragment extends DialogFragment {

    private ILanguageSelect callback;

    public void setCallback(ILanguageSelect callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.language)
                .setItems(R.array.languages, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closed first: the callback refreshes the whole screen for the new language.
                        dismiss();
                        callback.handleLanguageSelected(which);
                    }
                })
                .create();
    }
}
