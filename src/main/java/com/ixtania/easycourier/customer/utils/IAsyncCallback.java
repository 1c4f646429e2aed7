package com.ixtania.easycourier.customer.utils;

/**
 * Callback of a background task: called on the main thread before it starts and with its result.
 */
public interface IAsyncCallback<T> {
    void handlePreExecute();

    void handlePostExecute(T result);
}
