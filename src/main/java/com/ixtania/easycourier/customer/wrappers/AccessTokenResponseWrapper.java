package com.ixtania.easycourier.customer.wrappers;

/**
 * The tokens the OAuth token request returns.
 */
public class AccessTokenResponseWrapper {

    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
