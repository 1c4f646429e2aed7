/*
 * Binds the payment fragment's single WebView field to its required view in the layout, and sets
 * the field back to null on unbind.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class PlaceOrderPaymentFragment$$ViewBinder<T extends PlaceOrderPaymentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webPayment, "field 'webPayment'");
    target.webPayment = finder.castView(view, R.id.webPayment, "field 'webPayment'");
  }

  @Override public void unbind(T target) {
    target.webPayment = null;
  }
}
