package com.ixtania.easycourier.customer.models;

import java.util.List;

/**
 * Answer to the SMS code check: success, or the reasons it failed.
 */
public class VerifyRespone {

    private boolean success;
    private List<String> errors;

    public boolean isSuccess() {
        return success;
    }

    public List<String> getErrors() {
        return errors;
    }
}
