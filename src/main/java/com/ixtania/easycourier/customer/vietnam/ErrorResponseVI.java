/*
 * Holds an error reply as a list of entries, each pairing one attribute name with the list of full
 * messages reported for it; both classes are plain fields with setters and getters.
 */
package com.ixtania.easycourier.customer.vietnam;

import java.util.List;

public class ErrorResponseVI {
    private List<ErrorEntity> error;

    public void setError(List<ErrorEntity> error) {
        this.error = error;
    }

    public List<ErrorEntity> getError() {
        return error;
    }

    public static class ErrorEntity {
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
}
