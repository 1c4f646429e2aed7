package com.ixtania.easycourier.customer.utils;

/**
 * Called once the courier rating has been sent.
 */
public interface IRatingCallback {
    void handleRatingFinished();
}
