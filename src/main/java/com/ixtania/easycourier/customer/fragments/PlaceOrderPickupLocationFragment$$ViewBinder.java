/*
 * Connects a PlaceOrderPickupLocationFragment to its inflated layout. bind looks up each required
 * view by id, casts it into the matching field on the target, and attaches click listeners that
 * forward to the target's navigation, pickFromPhonebook and chooseLocation handlers. unbind later
 * clears the same fields so the target no longer holds the views. Every lookup in bind must
 * succeed, so the layout must contain each id used here.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class PlaceOrderPickupLocationFragment$$ViewBinder<T extends com.ixtania.easycourier.customer.fragments.PlaceOrderPickupLocationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, such as the fragment's root view.
   * findRequiredView fails when an id is not found and puts the description string into its error,
   * so a layout missing any of these ids stops binding at that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every lookup. castView checks the found view against the
    // declared type of the field it is assigned to.
    view = finder.findRequiredView(source, R.id.etStreetAddressSender, "field 'etStreetAddressSender'");
    target.etStreetAddressSender = finder.castView(view, R.id.etStreetAddressSender, "field 'etStreetAddressSender'");
    view = finder.findRequiredView(source, R.id.etCountryPhoneSender, "field 'etCountryPhoneSender'");
    target.etCountryPhoneSender = finder.castView(view, R.id.etCountryPhoneSender, "field 'etCountryPhoneSender'");
    view = finder.findRequiredView(source, R.id.etMobileSender, "field 'etMobileSender'");
    target.etMobileSender = finder.castView(view, R.id.etMobileSender, "field 'etMobileSender'");
    view = finder.findRequiredView(source, R.id.etFullNameSender, "field 'etFullNameSender'");
    target.etFullNameSender = finder.castView(view, R.id.etFullNameSender, "field 'etFullNameSender'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etOptionalInstructionsSender, "field 'etOptionalInstructionsSender'");
    target.etOptionalInstructionsSender = finder.castView(view, R.id.etOptionalInstructionsSender, "field 'etOptionalInstructionsSender'");
    view = finder.findRequiredView(source, R.id.etOptionalInstructionsReceiver, "field 'etOptionalInstructionsReceiver'");
    target.etOptionalInstructionsReceiver = finder.castView(view, R.id.etOptionalInstructionsReceiver, "field 'etOptionalInstructionsReceiver'");
    view = finder.findRequiredView(source, R.id.txtWhat, "field 'txtWhat'");
    target.txtWhat = finder.castView(view, R.id.txtWhat, "field 'txtWhat'");
    view = finder.findRequiredView(source, R.id.txtDelivery, "field 'txtDelivery'");
    target.txtDelivery = finder.castView(view, R.id.txtDelivery, "field 'txtDelivery'");
    view = finder.findRequiredView(source, R.id.txtDone, "field 'txtDone'");
    target.txtDone = finder.castView(view, R.id.txtDone, "field 'txtDone'");
    // A single lookup serves both the btnBack field and its click handler, and the description
    // names both so a missing id reports each use.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'navigation'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener ignores a repeated click until it re-enables itself on the main
        // thread, so a quick double tap calls navigation once.
        @Override public void doClick(
          View p0
        ) {
          target.navigation(p0);
        }
      });
    // btnNext and btnBack share navigation. The handler tells them apart by the id of the view it
    // receives.
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'navigation'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.navigation(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.etFullNameReceiver, "field 'etFullNameReceiver'");
    target.etFullNameReceiver = finder.castView(view, R.id.etFullNameReceiver, "field 'etFullNameReceiver'");
    // imgContactSender and imgContactReceiver both forward to pickFromPhonebook, which decides
    // from the clicked id whether the sender or the receiver fields are filled.
    view = finder.findRequiredView(source, R.id.imgContactSender, "field 'imgContactSender' and method 'pickFromPhonebook'");
    target.imgContactSender = finder.castView(view, R.id.imgContactSender, "field 'imgContactSender'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pickFromPhonebook(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtTitleReceiver, "field 'txtTitleReceiver'");
    target.txtTitleReceiver = finder.castView(view, R.id.txtTitleReceiver, "field 'txtTitleReceiver'");
    view = finder.findRequiredView(source, R.id.etStreetAddressReceiver, "field 'etStreetAddressReceiver'");
    target.etStreetAddressReceiver = finder.castView(view, R.id.etStreetAddressReceiver, "field 'etStreetAddressReceiver'");
    view = finder.findRequiredView(source, R.id.etCountryPhoneReceiver, "field 'etCountryPhoneReceiver'");
    target.etCountryPhoneReceiver = finder.castView(view, R.id.etCountryPhoneReceiver, "field 'etCountryPhoneReceiver'");
    view = finder.findRequiredView(source, R.id.etMobileReceiver, "field 'etMobileReceiver'");
    target.etMobileReceiver = finder.castView(view, R.id.etMobileReceiver, "field 'etMobileReceiver'");
    // imgMapSender has no field on the target, so only its listener is attached. The same holds
    // for imgMapReceiver and imgContactReceiver below, which is why unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.imgMapSender, "method 'chooseLocation'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.chooseLocation(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgMapReceiver, "method 'chooseLocation'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.chooseLocation(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgContactReceiver, "method 'pickFromPhonebook'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pickFromPhonebook(p0);
        }
      });
  }

  /**
   * Only the references bind assigned are nulled here. The click listeners stay set on their
   * views.
   */
  @Override public void unbind(T target) {
    target.etStreetAddressSender = null;
    target.etCountryPhoneSender = null;
    target.etMobileSender = null;
    target.etFullNameSender = null;
    target.etEmail = null;
    target.etOptionalInstructionsSender = null;
    target.etOptionalInstructionsReceiver = null;
    target.txtWhat = null;
    target.txtDelivery = null;
    target.txtDone = null;
    target.btnBack = null;
    target.btnNext = null;
    target.txtTitle = null;
    target.etFullNameReceiver = null;
    target.imgContactSender = null;
    target.txtTitleReceiver = null;
    target.etStreetAddressReceiver = null;
    target.etCountryPhoneReceiver = null;
    target.etMobileReceiver = null;
  }
}
