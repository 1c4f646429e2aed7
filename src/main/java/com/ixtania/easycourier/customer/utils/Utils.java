package com.ixtania.easycourier.customer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.easycourier.customer.data.JsonHelper;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.models.Address;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Small shared helpers: date display and the saved location lists.
 */
public class Utils {

    /**
     * Epoch milliseconds as local date and time, e.g. "25/12/2016 14:05".
     */
    public static String dateFromMilliseconds(long milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        return format.format(new Date(milliseconds));
    }

    /**
     * The locations saved as JSON under the preference key; null when nothing is saved.
     */
    public static List<Address> getLocations(Context context, String key) {
        String json = SharedPreferencesHelper.getSharedPreferencesString(context, key, null);
        return JsonHelper.getLocationsFromJson(json);
    }

    /**
     * Puts a used address first in the list saved under the key (the one getLocations reads); an
     * earlier entry with the same address text is dropped.
     */
    public static void saveLocation(Context context, String key, String fullAddress, double lat, double lng,
                                    String city, String countryCode) {
        List<Address> locations = getLocations(context, key);
        if (locations == null) {
            locations = new ArrayList<>();
        }
        for (Iterator<Address> it = locations.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getFull_address(), fullAddress)) {
                it.remove();
            }
        }
        Address location = new Address();
        location.setFull_address(fullAddress);
        location.setLat(lat);
        location.setLng(lng);
        location.setCity(city);
        location.setCountry_code(countryCode);
        locations.add(0, location);
        SharedPreferencesHelper.putSharedPreferencesString(context, key, JsonHelper.locationsToJson(locations));
    }
}
