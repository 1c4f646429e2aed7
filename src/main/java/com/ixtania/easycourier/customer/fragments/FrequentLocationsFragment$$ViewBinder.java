/*
 * Connects a FrequentLocationsFragment to its layout by finding the locations list and the
 * empty-state label by id and storing them in the fragment. findRequiredView fails at bind time if
 * either id is missing, and unbind nulls both fields.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class FrequentLocationsFragment$$ViewBinder<T extends com.ixtania.easycourier.customer.fragments.FrequentLocationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listLocations, "field 'listLocations'");
    target.listLocations = finder.castView(view, R.id.listLocations, "field 'listLocations'");
    view = finder.findRequiredView(source, R.id.lblNoFrequentLocations, "field 'lblNoFrequentLocations'");
    target.lblNoFrequentLocations = finder.castView(view, R.id.lblNoFrequentLocations, "field 'lblNoFrequentLocations'");
  }

  @Override public void unbind(T target) {
    target.listLocations = null;
    target.lblNoFrequentLocations = null;
  }
}
