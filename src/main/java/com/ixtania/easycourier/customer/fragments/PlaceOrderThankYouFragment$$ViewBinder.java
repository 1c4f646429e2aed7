/*
 * Binds the six text fields of the thank-you screen to required views in the inflated layout: a
 * heading, a steps label and four step lines. Every id must be present, or binding fails and
 * reports the quoted field name. unbind clears all six fields to null.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class PlaceOrderThankYouFragment$$ViewBinder<T extends PlaceOrderThankYouFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtThankYou, "field 'txtThankYou'");
    target.txtThankYou = finder.castView(view, R.id.txtThankYou, "field 'txtThankYou'");
    view = finder.findRequiredView(source, R.id.txtSteps, "field 'txtSteps'");
    target.txtSteps = finder.castView(view, R.id.txtSteps, "field 'txtSteps'");
    view = finder.findRequiredView(source, R.id.txtStep1, "field 'txtStep1'");
    target.txtStep1 = finder.castView(view, R.id.txtStep1, "field 'txtStep1'");
    view = finder.findRequiredView(source, R.id.txtStep2, "field 'txtStep2'");
    target.txtStep2 = finder.castView(view, R.id.txtStep2, "field 'txtStep2'");
    view = finder.findRequiredView(source, R.id.txtStep3, "field 'txtStep3'");
    target.txtStep3 = finder.castView(view, R.id.txtStep3, "field 'txtStep3'");
    view = finder.findRequiredView(source, R.id.txtStep4, "field 'txtStep4'");
    target.txtStep4 = finder.castView(view, R.id.txtStep4, "field 'txtStep4'");
  }

  @Override public void unbind(T target) {
    target.txtThankYou = null;
    target.txtSteps = null;
    target.txtStep1 = null;
    target.txtStep2 = null;
    target.txtStep3 = null;
    target.txtStep4 = null;
  }
}
