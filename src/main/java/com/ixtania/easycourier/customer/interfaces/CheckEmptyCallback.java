package com.ixtania.easycourier.customer.interfaces;

import android.view.View;

/**
 * Interface is to help when validating some specific views you use on your
 * application
 */

public interface CheckEmptyCallback<V extends View> {
    /**
     * Method invoked when validating views.
     *
     * @param view     the View to be validated
     * @param position the view's position in the list being checked
     *
     * @return the expected result if the object is empty or not.
     */
    boolean checkViewProperty(V view, int position);
}
