/*
 * OkHttp interceptor that rebuilds every outgoing request with JSON Accept and Content-Type
 * headers and, when one exists, a bearer token from the application object, then continues the
 * chain.
 */
package com.ixtania.easycourier.customer.service;

import com.ixtania.easycourier.customer.EasyCourier;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class EasyCourierRequestInterceptor implements Interceptor {

    private final EasyCourier app;

    public EasyCourierRequestInterceptor(EasyCourier app) {
        this.app = app;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder ongoing = chain.request().newBuilder();
        // addHeader appends, so an Accept already on the request stays alongside this one, whereas
        // header() below replaces any existing Content-Type.
        ongoing.addHeader("Accept", "application/json");
        ongoing.header("Content-Type", "application/json");

        // Prefer the signed-in user's token, fall back to the app-level access token
        if (app.getCurrentUser() != null && app.getCurrentUser().getAccess_token() != null) {
            ongoing.addHeader("Authorization", "Bearer " + app.getCurrentUser().getAccess_token());
        } else if (app.getAccessToken() != null && !app.getAccessToken().isEmpty()){
            ongoing.addHeader("Authorization", "Bearer " + app.getAccessToken());
        }

        return chain.proceed(ongoing.build());
    }

}
