/*
 * Binds the top-up screen's views and click handlers onto a MyTopUpActivity instance, and clears
 * them again. bind looks up each required view in the given source, casts it to the field's type
 * and stores it. It also wires the submit and transaction buttons to the target's submit and
 * gotoTransaction methods. unbind nulls the same view fields. bind must run before the target
 * touches any of these fields, which MyTopUpActivity ensures by calling ButterKnife.bind right
 * after setContentView.
 */
package com.ixtania.easycourier.customer.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class MyTopUpActivity$$ViewBinder<T extends MyTopUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description passed with each lookup names the field or method. findRequiredView throws
   * rather than returning null, so a missing view ID fails with a message saying which binding
   * needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtReferNumber, "field 'edtReferNumber'");
    target.edtReferNumber = finder.castView(view, R.id.edtReferNumber, "field 'edtReferNumber'");
    view = finder.findRequiredView(source, R.id.edtBankName, "field 'edtBankName'");
    target.edtBankName = finder.castView(view, R.id.edtBankName, "field 'edtBankName'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.btnMoPay, "field 'btnMoPay'");
    target.btnMoPay = finder.castView(view, R.id.btnMoPay, "field 'btnMoPay'");
    view = finder.findRequiredView(source, R.id.edtAmount, "field 'edtAmount'");
    target.edtAmount = finder.castView(view, R.id.edtAmount, "field 'edtAmount'");
    view = finder.findRequiredView(source, R.id.txtbalance, "field 'txtbalance'");
    target.txtbalance = finder.castView(view, R.id.txtbalance, "field 'txtbalance'");
    view = finder.findRequiredView(source, R.id.bankInfo, "field 'bankInfo'");
    target.bankInfo = finder.castView(view, R.id.bankInfo, "field 'bankInfo'");
    view = finder.findRequiredView(source, R.id.bankInfo2, "field 'bankInfo2'");
    target.bankInfo2 = finder.castView(view, R.id.bankInfo2, "field 'bankInfo2'");
    view = finder.findRequiredView(source, R.id.bankInfo3, "field 'bankInfo3'");
    target.bankInfo3 = finder.castView(view, R.id.bankInfo3, "field 'bankInfo3'");
    view = finder.findRequiredView(source, R.id.bankInfo4, "field 'bankInfo4'");
    target.bankInfo4 = finder.castView(view, R.id.bankInfo4, "field 'bankInfo4'");
    view = finder.findRequiredView(source, R.id.edtTransferAmount, "field 'edtTransferAmount'");
    target.edtTransferAmount = finder.castView(view, R.id.edtTransferAmount, "field 'edtTransferAmount'");
    view = finder.findRequiredView(source, R.id.edtTransferDate, "field 'edtTransferDate'");
    target.edtTransferDate = finder.castView(view, R.id.edtTransferDate, "field 'edtTransferDate'");
    view = finder.findRequiredView(source, R.id.edtTransferNumber, "field 'edtTransferNumber'");
    target.edtTransferNumber = finder.castView(view, R.id.edtTransferNumber, "field 'edtTransferNumber'");
    view = finder.findRequiredView(source, R.id.lnMoPay, "field 'lnMoPay'");
    target.lnMoPay = finder.castView(view, R.id.lnMoPay, "field 'lnMoPay'");
    view = finder.findRequiredView(source, R.id.lnBankTransfer, "field 'lnBankTransfer'");
    target.lnBankTransfer = finder.castView(view, R.id.lnBankTransfer, "field 'lnBankTransfer'");
    // This one lookup serves both as the btn_submit field and as the click source for submit, so
    // the same view feeds the cast and the listener.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick, so a double tap
    // calls submit once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.gridImages, "field 'gridImages'");
    target.gridImages = finder.castView(view, R.id.gridImages, "field 'gridImages'");
    // btn_transaction is bound only for its click and has no field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_transaction, "method 'gotoTransaction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoTransaction();
        }
      });
  }

  /**
   * Nulls every view field assigned in bind so the target no longer holds these views; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.edtReferNumber = null;
    target.edtBankName = null;
    target.radioGroup = null;
    target.btnMoPay = null;
    target.edtAmount = null;
    target.txtbalance = null;
    target.bankInfo = null;
    target.bankInfo2 = null;
    target.bankInfo3 = null;
    target.bankInfo4 = null;
    target.edtTransferAmount = null;
    target.edtTransferDate = null;
    target.edtTransferNumber = null;
    target.lnMoPay = null;
    target.lnBankTransfer = null;
    target.btn_submit = null;
    target.gridImages = null;
  }
}
