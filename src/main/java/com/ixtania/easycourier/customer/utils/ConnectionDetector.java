package com.ixtania.easycourier.customer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows the "no connection" alert of a screen. Its one button reloads the screen's fragment
 * (detach and attach, so its view and its loads run again), like a pull to refresh.
 */
public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * @param cancelable whether the back key may close the alert without reloading
     */
    public void showAlertDialog(final Fragment fragment, String title, String message, String buttonText,
                                boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        reload(fragment);
                    }
                })
                .show();
    }

    /**
     * A fragment the user has already left is not reloaded.
     */
    private void reload(Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        if (manager == null || !fragment.isAdded()) {
            return;
        }
        manager.beginTransaction()
                .detach(fragment)
                .attach(fragment)
                .commitAllowingStateLoss();
    }
}
