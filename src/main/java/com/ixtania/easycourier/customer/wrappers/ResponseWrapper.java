package com.ixtania.easycourier.customer.wrappers;

import java.util.List;

/**
 * A plain answer that may list errors.
 */
public class ResponseWrapper {

    private List<String> errors;

    public List<String> getErrors() {
        return errors;
    }
}
