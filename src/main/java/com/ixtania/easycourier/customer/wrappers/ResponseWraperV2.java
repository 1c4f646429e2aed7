/*
 * Holds an attribute name and a list of full messages, the same pair that OrderWraperRespone
 * carries, but without the status code.
 */
package com.ixtania.easycourier.customer.wrappers;

import java.util.List;

public class ResponseWraperV2 {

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
