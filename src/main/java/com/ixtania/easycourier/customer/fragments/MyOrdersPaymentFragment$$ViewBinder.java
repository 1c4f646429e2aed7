/*
 * Connects the payment fragment's layout views to its fields and sends taps on the four buttons to
 * its single click method. bind looks up each view by id, and ButterKnife throws if a required
 * view is missing. It then casts the view into the matching target field and, for buttons,
 * attaches a debouncing listener. unbind clears the same six fields. The fragment calls bind from
 * onCreateView and unbind from onDestroyView, so the fields are only non-null while its view
 * exists.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class MyOrdersPaymentFragment$$ViewBinder<T extends MyOrdersPaymentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtPaymentType, "field 'txtPaymentType'");
    target.txtPaymentType = finder.castView(view, R.id.txtPaymentType, "field 'txtPaymentType'");
    // Cash, credit card, account and pay all call the same target.click; the fragment tells them
    // apart by view id, not by which listener fired.
    view = finder.findRequiredView(source, R.id.btnCash, "field 'btnCash' and method 'click'");
    target.btnCash = finder.castView(view, R.id.btnCash, "field 'btnCash'");
    // DebouncingOnClickListener drops further taps until the main thread has processed the current
    // one, so a fast double tap on a button runs click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnCreditCard, "field 'btnCreditCard' and method 'click'");
    target.btnCreditCard = finder.castView(view, R.id.btnCreditCard, "field 'btnCreditCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnAccount, "field 'btnAccount' and method 'click'");
    target.btnAccount = finder.castView(view, R.id.btnAccount, "field 'btnAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtCreditCardInfo, "field 'txtCreditCardInfo'");
    target.txtCreditCardInfo = finder.castView(view, R.id.txtCreditCardInfo, "field 'txtCreditCardInfo'");
    view = finder.findRequiredView(source, R.id.btnPayOrder, "field 'btnPayOrder' and method 'click'");
    target.btnPayOrder = finder.castView(view, R.id.btnPayOrder, "field 'btnPayOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears exactly the six fields that bind set; the click listeners are not removed here and stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
    target.txtPaymentType = null;
    target.btnCash = null;
    target.btnCreditCard = null;
    target.btnAccount = null;
    target.txtCreditCardInfo = null;
    target.btnPayOrder = null;
  }
}
