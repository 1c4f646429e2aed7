/*
 * Connects a ForgotPasswordDialogFragment to its inflated layout. bind finds the email field and
 * the send button by id and stores them in the fragment, then sends button clicks to sendEmail.
 * unbind nulls both fields so the fragment no longer holds the views.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class ForgotPasswordDialogFragment$$ViewBinder<T extends com.ixtania.easycourier.customer.fragments.ForgotPasswordDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.btnSendEmail, "field 'btnSendEmail' and method 'sendEmail'");
    target.btnSendEmail = finder.castView(view, R.id.btnSendEmail, "field 'btnSendEmail'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap does not reach sendEmail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendEmail();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etEmail = null;
    target.btnSendEmail = null;
  }
}
