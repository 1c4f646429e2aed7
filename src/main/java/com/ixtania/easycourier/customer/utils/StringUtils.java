package com.ixtania.easycourier.customer.utils;

import android.util.Patterns;
import android.widget.TextView;

/**
 * Text helpers for views and form fields.
 */
public class StringUtils {

    /**
     * Shows the text, or clears the view when the text is null.
     */
    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * True when the text has the form of an email address, e.g. "name@example.com".
     */
    public static boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
