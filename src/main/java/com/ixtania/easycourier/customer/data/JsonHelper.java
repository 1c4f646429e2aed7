/*
 * Converts a User and a list of Address objects to and from JSON text with Gson, creating a new
 * Gson instance on each call. All four methods catch any exception, log its message under TAG and
 * return null instead, so callers must check for null.
 */
package com.ixtania.easycourier.customer.data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtania.easycourier.customer.models.Address;
import com.ixtania.easycourier.customer.models.User;

import java.util.List;

/**
 * Helper object to deserialize the JSON
 */
public class JsonHelper {

    private static final String TAG = "JsonHelper";

    public JsonHelper() {
    }

    /**
     * Creates an object from JSON
     *
     * @param userJson
     *            json representation of the object
     */
    public static User getUserfromJson(String userJson) {
        User user = null;
        try {
            Gson gson = new Gson();
            // Gson returns null for a null or empty input string, so a null result here does not
            // always mean a parse failure was logged.
            user = gson.fromJson(userJson, User.class);
        } catch (Exception ex) {
            Log.e(TAG, "Exception : " + ex.getMessage());
        }
        return user;
    }

    /**
     * Creates JSON from object.
     */
    public static String userToJson(User user) {
        String userJson = null;
        try {
            Gson gson = new Gson();
            // A null user is written as the four-character text null rather than returned as null.
            userJson = gson.toJson(user);
        } catch (Exception ex) {
            Log.e(TAG, "Exception : " + ex.getMessage());
        }
        return userJson;

    }
    /**
     * Creates an object from JSON
     */

    public static List<Address> getLocationsFromJson(String addressesJson){
        List<Address> addresses  = null;
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the element type, so Gson builds Address
            // objects rather than generic maps.
            addresses = gson.fromJson(addressesJson, new TypeToken<List<Address>>(){}.getType());
        } catch(Exception ex) {
            Log.e(TAG, "Exception: " + ex.getMessage());
        }
        return addresses;
    }

    /**
     * Creates JSON
     */
    public static String locationsToJson(List<Address> addresses) {
        String addressesJson = null;
        try {
            Gson gson = new Gson();
            addressesJson = gson.toJson(addresses);
        } catch (Exception ex) {
            Log.e(TAG, "Exception : " + ex.getMessage());
        }
        return addressesJson;

    }
}
