/*
 * Holds a status code together with an attribute name and a list of full messages, using plain
 * accessors only.
 */
package com.ixtania.easycourier.customer.wrappers;

import java.util.List;

public class OrderWraperRespone {

    private String attribute;
    private List<String> full_messages;

    /**
     * status is a primitive int and is package-private, unlike the other fields; it reads 0 when
     * never set.
     */
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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
