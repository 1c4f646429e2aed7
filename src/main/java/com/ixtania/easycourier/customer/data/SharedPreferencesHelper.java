/*
 * Static wrappers over the default SharedPreferences of the given context, so every caller shares
 * one store and one key space. Writes use apply, which updates memory at once and saves to disk in
 * the background, so a read right after a put already sees the new value.
 */
package com.ixtania.easycourier.customer.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes values in the app's default shared preferences.
 */
public class SharedPreferencesHelper {

    public static void putSharedPreferencesString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getSharedPreferencesString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putSharedPreferencesBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSharedPreferencesBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
