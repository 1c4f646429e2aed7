/*
 * Connects the verification fragment's code input, resend text, card and verify button to its
 * fields. Clicks on the resend text and the verify button go to the fragment's onClick, and
 * unbinding clears all four fields.
 */
package com.ixtania.easycourier.customer.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class VerificationDialogFragment$$ViewBinder<T extends com.ixtania.easycourier.customer.fragments.VerificationDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The code input is looked up under the etName id, so the layout's code field must carry that
    // id.
    view = finder.findRequiredView(source, R.id.etName, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.etName, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tvTapResend, "field 'tvTapResend' and method 'onClick'");
    target.tvTapResend = finder.castView(view, R.id.tvTapResend, "field 'tvTapResend'");
    // Rapid repeat taps on the resend text are debounced into a single onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The card is bound as a field only and gets no click handler.
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.btnVerify, "field 'btnVerify' and method 'onClick'");
    target.btnVerify = finder.castView(view, R.id.btnVerify, "field 'btnVerify'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the fragment drop its views when its view is destroyed.
    target.etCode = null;
    target.tvTapResend = null;
    target.cardView = null;
    target.btnVerify = null;
  }
}
