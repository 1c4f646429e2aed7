package com.ixtania.easycourier.customer.utils;

import android.content.Context;
import android.widget.EditText;

import com.ixtania.easycourier.customer.R;

/**
 * Checks a phone entered as a calling code field plus a number field. A failed check marks the
 * field and shows a toast, prefixed with the label (e.g. "Sender") when one is given.
 */
public class PhoneChecker {

    private final Context context;

    public PhoneChecker(Context context) {
        this.context = context;
    }

    /**
     * The calling code is 1 to 4 digits with or without "+", e.g. "+60" or "84"; the number is
     * 6 to 12 digits.
     */
    public boolean isValid(EditText countryCodeField, EditText numberField, String label) {
        String code = countryCodeField.getText().toString().trim();
        if (!code.matches("\\+?\\d{1,4}")) {
            showError(countryCodeField, R.string.err_invalid_country_code, label);
            return false;
        }
        String number = numberField.getText().toString().trim();
        if (!number.matches("\\d{6,12}")) {
            showError(numberField, R.string.err_invalid_phone_number, label);
            return false;
        }
        return true;
    }

    private void showError(EditText field, int messageId, String label) {
        String message = context.getString(messageId);
        if (label != null && !label.isEmpty()) {
            message = label + ": " + message;
        }
        field.setError(message);
        ToastUtils.showShortMessage(message, context);
    }
}
