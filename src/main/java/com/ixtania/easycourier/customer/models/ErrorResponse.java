/*
 * Pairs an attribute name with a list of full message strings, exposed through plain setters and
 * getters. Nothing here checks for a null attribute, a null list or an empty list, so callers
 * reading the messages must handle those cases.
 */
package com.ixtania.easycourier.customer.models;

import java.util.List;

public class ErrorResponse {
    private String attribute;
    private List<String> full_messages;

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setFull_messages(List<String> full_messages) {
        this.full_messages = full_messages;
    }

    public String getAttribute() {
        return attribute;
    }

    public List<String> getFull_messages() {
        return full_messages;
    }
}
