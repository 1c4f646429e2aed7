package com.ixtania.easycourier.customer.wrappers;

/**
 * Body of the OAuth token request.
 */
public class AccessTokenRequestWrapper {

    private String grant_type;
    private String username;
    private String email;
    private String password;

    /**
     * Password grant: the account's email as the user name, and its password.
     */
    public static AccessTokenRequestWrapper passwordRequest(String email, String password) {
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        wrapper.grant_type = "password";
        wrapper.username = email;
        wrapper.email = email;
        wrapper.password = password;
        return wrapper;
    }
}
