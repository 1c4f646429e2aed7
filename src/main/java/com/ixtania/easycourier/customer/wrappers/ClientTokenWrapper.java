package com.ixtania.easycourier.customer.wrappers;

/**
 * The token the card payment form needs.
 */
public class ClientTokenWrapper {

    private String client_token;

    public String getClient_token() {
        return client_token;
    }
}
