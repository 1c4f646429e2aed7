/*
 * Binds the details screen's views to the fields of a MyOrdersDetailsFragment and wires its click
 * handlers, then clears those fields again on unbind. bind looks up each view by resource id in
 * the source, casts it to the field's type and stores it on the target. For six clickable views it
 * attaches a DebouncingOnClickListener that calls a method on the target. unbind only nulls the
 * stored fields, so the listeners stay on their views until the view hierarchy itself is dropped.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

// Generated code from Butter Knife. Do not modify!
public class MyOrdersDetailsFragment$$ViewBinder<T extends com.ixtania.easycourier.customer.fragments.MyOrdersDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids makes bind
   * fail right away, with the quoted description naming the missing field or method. Nothing is
   * bound on the target before that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for every lookup. Each field is assigned straight after its
    // own find, so the cast always applies to the view just found.
    view = finder.findRequiredView(source, R.id.txtStatus, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txtStatus, "field 'txtStatus'");
    view = finder.findRequiredView(source, R.id.txtOrderId, "field 'txtOrderId'");
    target.txtOrderId = finder.castView(view, R.id.txtOrderId, "field 'txtOrderId'");
    view = finder.findRequiredView(source, R.id.lblPickupLocation, "field 'lblPickupLocation'");
    target.lblPickupLocation = finder.castView(view, R.id.lblPickupLocation, "field 'lblPickupLocation'");
    view = finder.findRequiredView(source, R.id.txtFrom, "field 'txtFrom'");
    target.txtFrom = finder.castView(view, R.id.txtFrom, "field 'txtFrom'");
    view = finder.findRequiredView(source, R.id.lblDeliveryLocation, "field 'lblDeliveryLocation'");
    target.lblDeliveryLocation = finder.castView(view, R.id.lblDeliveryLocation, "field 'lblDeliveryLocation'");
    view = finder.findRequiredView(source, R.id.txtTo, "field 'txtTo'");
    target.txtTo = finder.castView(view, R.id.txtTo, "field 'txtTo'");
    view = finder.findRequiredView(source, R.id.relLetters, "field 'relLetters'");
    target.relLetters = finder.castView(view, R.id.relLetters, "field 'relLetters'");
    view = finder.findRequiredView(source, R.id.txtLetters, "field 'txtLetters'");
    target.txtLetters = finder.castView(view, R.id.txtLetters, "field 'txtLetters'");
    view = finder.findRequiredView(source, R.id.relBoxes, "field 'relBoxes'");
    target.relBoxes = finder.castView(view, R.id.relBoxes, "field 'relBoxes'");
    view = finder.findRequiredView(source, R.id.txtBoxes, "field 'txtBoxes'");
    target.txtBoxes = finder.castView(view, R.id.txtBoxes, "field 'txtBoxes'");
    view = finder.findRequiredView(source, R.id.relLuggage, "field 'relLuggage'");
    target.relLuggage = finder.castView(view, R.id.relLuggage, "field 'relLuggage'");
    view = finder.findRequiredView(source, R.id.txtLuggage, "field 'txtLuggage'");
    target.txtLuggage = finder.castView(view, R.id.txtLuggage, "field 'txtLuggage'");
    view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
    view = finder.findRequiredView(source, R.id.txtWhat, "field 'txtWhat'");
    target.txtWhat = finder.castView(view, R.id.txtWhat, "field 'txtWhat'");
    view = finder.findRequiredView(source, R.id.relCourier, "field 'relCourier'");
    target.relCourier = finder.castView(view, R.id.relCourier, "field 'relCourier'");
    view = finder.findRequiredView(source, R.id.txtCourier, "field 'txtCourier'");
    target.txtCourier = finder.castView(view, R.id.txtCourier, "field 'txtCourier'");
    view = finder.findRequiredView(source, R.id.txtPhone, "field 'txtPhone'");
    target.txtPhone = finder.castView(view, R.id.txtPhone, "field 'txtPhone'");
    // The description names both the field and the method because this view is stored and also
    // gets a click listener. If the view is missing, the message covers both bindings.
    view = finder.findRequiredView(source, R.id.relTrackOrder, "field 'relTrackOrder' and method 'trackOrder'");
    target.relTrackOrder = finder.castView(view, R.id.relTrackOrder, "field 'relTrackOrder'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has just handled,
    // so a double tap reaches trackOrder once. The target is captured as final, so the listener
    // keeps calling the fragment bound here.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.trackOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.txtTrackOrder, "field 'txtTrackOrder'");
    target.txtTrackOrder = finder.castView(view, R.id.txtTrackOrder, "field 'txtTrackOrder'");
    view = finder.findRequiredView(source, R.id.txtCallCourier, "field 'txtCallCourier'");
    target.txtCallCourier = finder.castView(view, R.id.txtCallCourier, "field 'txtCallCourier'");
    view = finder.findRequiredView(source, R.id.txtCourierProfile, "field 'txtCourierProfile'");
    target.txtCourierProfile = finder.castView(view, R.id.txtCourierProfile, "field 'txtCourierProfile'");
    // The cancel, rate, pay and activate buttons follow the same pattern as the track row: store
    // the field, then forward the debounced click to the fragment method of the same purpose.
    view = finder.findRequiredView(source, R.id.btnCancelOrder, "field 'btnCancelOrder' and method 'cancelOrder'");
    target.btnCancelOrder = finder.castView(view, R.id.btnCancelOrder, "field 'btnCancelOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.btnRateCourier, "field 'btnRateCourier' and method 'rateCourier'");
    target.btnRateCourier = finder.castView(view, R.id.btnRateCourier, "field 'btnRateCourier'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.rateCourier();
        }
      });
    view = finder.findRequiredView(source, R.id.btnPayCreditCard, "field 'btnPayCreditCard' and method 'payCreditCard'");
    target.btnPayCreditCard = finder.castView(view, R.id.btnPayCreditCard, "field 'btnPayCreditCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.payCreditCard();
        }
      });
    view = finder.findRequiredView(source, R.id.btnActivateOrder, "field 'btnActivateOrder' and method 'activateOrder'");
    target.btnActivateOrder = finder.castView(view, R.id.btnActivateOrder, "field 'btnActivateOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activateOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.imgCourierProfile, "field 'imgCourierProfile'");
    target.imgCourierProfile = finder.castView(view, R.id.imgCourierProfile, "field 'imgCourierProfile'");
    view = finder.findRequiredView(source, R.id.gridImages, "field 'gridImages'");
    target.gridImages = finder.castView(view, R.id.gridImages, "field 'gridImages'");
    view = finder.findRequiredView(source, R.id.txtVerificationCode, "field 'txtVerificationCode'");
    target.txtVerificationCode = finder.castView(view, R.id.txtVerificationCode, "field 'txtVerificationCode'");
    // relCallCourier is looked up only to attach the call handler. There is no field for it, so
    // unbind has nothing to clear for this view.
    view = finder.findRequiredView(source, R.id.relCallCourier, "method 'call'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.call();
        }
      });
    // relCourierProfile is also bound only by method. Its click opens the courier profile through
    // viewCourier.
    view = finder.findRequiredView(source, R.id.relCourierProfile, "method 'viewCourier'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.viewCourier();
        }
      });
  }

  /**
   * Nulls each field that bind assigned, and no others: the two method-only views never had a
   * field. Listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.txtStatus = null;
    target.txtOrderId = null;
    target.lblPickupLocation = null;
    target.txtFrom = null;
    target.lblDeliveryLocation = null;
    target.txtTo = null;
    target.relLetters = null;
    target.txtLetters = null;
    target.relBoxes = null;
    target.txtBoxes = null;
    target.relLuggage = null;
    target.txtLuggage = null;
    target.txtPrice = null;
    target.txtWhat = null;
    target.relCourier = null;
    target.txtCourier = null;
    target.txtPhone = null;
    target.relTrackOrder = null;
    target.txtTrackOrder = null;
    target.txtCallCourier = null;
    target.txtCourierProfile = null;
    target.btnCancelOrder = null;
    target.btnRateCourier = null;
    target.btnPayCreditCard = null;
    target.btnActivateOrder = null;
    target.imgCourierProfile = null;
    target.gridImages = null;
    target.txtVerificationCode = null;
  }
}
