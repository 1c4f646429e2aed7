package com.ixtania.easycourier.customer.utils;

import com.amplitude.api.Amplitude;

/**
 * Logs analytics events through Amplitude; the Application initialises Amplitude with its key.
 */
public class AmplitudeUtils {

    private static AmplitudeUtils instance;

    public static synchronized AmplitudeUtils getInstance() {
        if (instance == null) {
            instance = new AmplitudeUtils();
        }
        return instance;
    }

    public void logEvent(String eventType) {
        Amplitude.getInstance().logEvent(eventType);
    }
}
