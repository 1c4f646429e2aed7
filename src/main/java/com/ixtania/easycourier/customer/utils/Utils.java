package com.ixtania.easycourier.customer.utils;

import android.content.Context;

import com.ixtania.easycourier.customer.data.JsonHelper;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.models.Address;

import java.text.SimpleDateFormat;
import java.util.Date;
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
}
