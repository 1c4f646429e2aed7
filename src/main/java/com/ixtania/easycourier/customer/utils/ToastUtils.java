package com.ixtania.easycourier.customer.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast messages for screens that are not fragments of BaseFragment.
 */
public class ToastUtils {

    public static void showError(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
