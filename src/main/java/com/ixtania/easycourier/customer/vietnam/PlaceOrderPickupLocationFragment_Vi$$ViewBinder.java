/*
 * Binds each view of the pickup-location layout to its field in the fragment, wires the click
 * handlers, and clears those fields again on unbind. bind looks up each id in the source with
 * findRequiredView and casts it into the target field. For the map, contact and next views it also
 * installs a click listener that calls the fragment's handler methods. unbind nulls the same
 * seventeen fields, so the fragment keeps no views once ButterKnife.unbind runs in its
 * onDestroyView.
 */
package com.ixtania.easycourier.customer.vietnam;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class PlaceOrderPickupLocationFragment_Vi$$ViewBinder<T extends com.ixtania.easycourier.customer.vietnam.PlaceOrderPickupLocationFragment_Vi> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each lookup names the field and methods that need the view. ButterKnife
   * puts this text in the error it raises when a required view is absent from the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.etStreetAddressSender, "field 'etStreetAddressSender'");
    target.etStreetAddressSender = finder.castView(view, R.id.etStreetAddressSender, "field 'etStreetAddressSender'");
    // The text names both handler methods because the fragment annotates chooseLocation and
    // onClick for this id.
    view = finder.findRequiredView(source, R.id.imgMapSender, "field 'imgMapSender', method 'chooseLocation', and method 'onClick'");
    target.imgMapSender = finder.castView(view, R.id.imgMapSender, "field 'imgMapSender'");
    // The listener runs chooseLocation before onClick, so the map chooser is set up first.
    // DebouncingOnClickListener suppresses rapid repeat clicks, which stops the chooser from being
    // started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseLocation(p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etOptionalInstructionsSender, "field 'etOptionalInstructionsSender'");
    target.etOptionalInstructionsSender = finder.castView(view, R.id.etOptionalInstructionsSender, "field 'etOptionalInstructionsSender'");
    view = finder.findRequiredView(source, R.id.etFullNameSender, "field 'etFullNameSender'");
    target.etFullNameSender = finder.castView(view, R.id.etFullNameSender, "field 'etFullNameSender'");
    // Like the map icon, the contact icon is required and feeds two annotated handler methods.
    view = finder.findRequiredView(source, R.id.imgContactSender, "field 'imgContactSender', method 'pickFromPhonebook', and method 'onClick'");
    target.imgContactSender = finder.castView(view, R.id.imgContactSender, "field 'imgContactSender'");
    // pickFromPhonebook runs before onClick, so isContactSender is already set before the contact
    // picker result can arrive.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pickFromPhonebook(p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etCountryPhoneSender, "field 'etCountryPhoneSender'");
    target.etCountryPhoneSender = finder.castView(view, R.id.etCountryPhoneSender, "field 'etCountryPhoneSender'");
    view = finder.findRequiredView(source, R.id.etMobileSender, "field 'etMobileSender'");
    target.etMobileSender = finder.castView(view, R.id.etMobileSender, "field 'etMobileSender'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.linMain, "field 'linMain'");
    target.linMain = finder.castView(view, R.id.linMain, "field 'linMain'");
    view = finder.findRequiredView(source, R.id.txtWhat, "field 'txtWhat'");
    target.txtWhat = finder.castView(view, R.id.txtWhat, "field 'txtWhat'");
    view = finder.findRequiredView(source, R.id.txtDelivery, "field 'txtDelivery'");
    target.txtDelivery = finder.castView(view, R.id.txtDelivery, "field 'txtDelivery'");
    view = finder.findRequiredView(source, R.id.txtDone, "field 'txtDone'");
    target.txtDone = finder.castView(view, R.id.txtDone, "field 'txtDone'");
    view = finder.findRequiredView(source, R.id.progressText, "field 'progressText'");
    target.progressText = finder.castView(view, R.id.progressText, "field 'progressText'");
    view = finder.findRequiredView(source, R.id.imgSteps, "field 'imgSteps'");
    target.imgSteps = finder.castView(view, R.id.imgSteps, "field 'imgSteps'");
    // The Next button has a single handler. A debounced double tap cannot start two validations
    // and geocodes.
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'navigation'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.navigation(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linBottomBar, "field 'linBottomBar'");
    target.linBottomBar = finder.castView(view, R.id.linBottomBar, "field 'linBottomBar'");
  }

  /**
   * The fields are cleared in the same set that bind filled. Code that runs after the view is gone
   * can test a field such as etStreetAddressSender for null before it touches any view.
   */
  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.etStreetAddressSender = null;
    target.imgMapSender = null;
    target.etOptionalInstructionsSender = null;
    target.etFullNameSender = null;
    target.imgContactSender = null;
    target.etCountryPhoneSender = null;
    target.etMobileSender = null;
    target.etEmail = null;
    target.linMain = null;
    target.txtWhat = null;
    target.txtDelivery = null;
    target.txtDone = null;
    target.progressText = null;
    target.imgSteps = null;
    target.btnNext = null;
    target.linBottomBar = null;
  }
}
