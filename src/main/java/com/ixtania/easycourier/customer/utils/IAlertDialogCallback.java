package com.ixtania.easycourier.customer.utils;

import android.content.DialogInterface;

/**
 * Answers of an OK alert: the OK button, or the dialog cancelled (back key, outside touch).
 */
public interface IAlertDialogCallback {
    void handleOk(DialogInterface alertDialog);

    void handleCancel(DialogInterface alertDialog);
}
