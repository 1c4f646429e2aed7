/*
 * Runs one HTTP GET on a background thread: the URL prefix given to execute() is joined with the
 * URL-encoded query, and the whole body is read as UTF-8. handlePreExecute runs before the
 * request, and handlePostExecute gets the body on the main thread, or null for a non-200 status or
 * an I/O error. Each instance serves only one request, because an AsyncTask can be executed just
 * once.
 */
package com.ixtania.easycourier.customer.service;

import android.os.AsyncTask;
import android.util.Log;

import com.ixtania.easycourier.customer.utils.IAsyncCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One geocoding request: GET of the URL given to execute() with the URL-encoded query appended
 * (an address, or "lat,lng"). The callback gets the response body, or null when the request
 * failed.
 */
public class GoogleMapsService extends AsyncTask<String, Void, String> {

    private static final String TAG = "GoogleMapsService";

    private final IAsyncCallback<String> callback;
    private final String query;

    public GoogleMapsService(IAsyncCallback<String> callback, String query) {
        this.callback = callback;
        this.query = query;
    }

    @Override
    protected void onPreExecute() {
        callback.handlePreExecute();
    }

    @Override
    protected String doInBackground(String... urlPrefix) {
        HttpURLConnection connection = null;
        try {
            // Only the query is encoded, so the prefix must already end where the query begins;
            // with a prefix ending in address=, the query 3.1,101.6 is appended as 3.1%2C101.6.
            URL url = new URL(urlPrefix[0] + URLEncoder.encode(query, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Any status other than 200, redirects included, returns null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "Geocoding request failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String body) {
        callback.handlePostExecute(body);
    }
}
