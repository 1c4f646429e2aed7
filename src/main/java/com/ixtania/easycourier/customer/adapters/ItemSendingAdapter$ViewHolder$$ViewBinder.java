/*
 * Connects the views of one inflated item_sending row to the fields of an
 * ItemSendingAdapter.ViewHolder, and later disconnects them. bind looks up each resource id in the
 * source through the ButterKnife finder and casts the view it finds to the field's declared type.
 * unbind sets the same fields back to null. ButterKnife.bind in the ViewHolder constructor uses
 * this binder, so every id listed here must exist in the row layout before the holder's other code
 * reads its view fields.
 */
package com.ixtania.easycourier.customer.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

/**
 * The type bound lets this binder serve the holder or any subclass. Each field it assigns is
 * package-private in the holder, so this class must stay in the same package, and each field must
 * keep a type the found view can be cast to.
 */
public class ItemSendingAdapter$ViewHolder$$ViewBinder<T extends com.ixtania.easycourier.customer.adapters.ItemSendingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first fetches the view by id and then casts it. findRequiredView throws
   * when the id is absent from the source, and the quoted field description is reused in any
   * lookup or cast error. The assignments are independent of each other, so their order does not
   * change the result.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etStreetAddressReceiver, "field 'etStreetAddressReceiver'");
    target.etStreetAddressReceiver = finder.castView(view, R.id.etStreetAddressReceiver, "field 'etStreetAddressReceiver'");
    view = finder.findRequiredView(source, R.id.imgMapReceiver, "field 'imgMapReceiver'");
    target.imgMapReceiver = finder.castView(view, R.id.imgMapReceiver, "field 'imgMapReceiver'");
    view = finder.findRequiredView(source, R.id.etOptionalInstructionsReceiver, "field 'etOptionalInstructionsReceiver'");
    target.etOptionalInstructionsReceiver = finder.castView(view, R.id.etOptionalInstructionsReceiver, "field 'etOptionalInstructionsReceiver'");
    view = finder.findRequiredView(source, R.id.etFullNameReceiver, "field 'etFullNameReceiver'");
    target.etFullNameReceiver = finder.castView(view, R.id.etFullNameReceiver, "field 'etFullNameReceiver'");
    view = finder.findRequiredView(source, R.id.imgContactReceiver, "field 'imgContactReceiver'");
    target.imgContactReceiver = finder.castView(view, R.id.imgContactReceiver, "field 'imgContactReceiver'");
    view = finder.findRequiredView(source, R.id.etCountryPhoneReceiver, "field 'etCountryPhoneReceiver'");
    target.etCountryPhoneReceiver = finder.castView(view, R.id.etCountryPhoneReceiver, "field 'etCountryPhoneReceiver'");
    view = finder.findRequiredView(source, R.id.etMobileReceiver, "field 'etMobileReceiver'");
    target.etMobileReceiver = finder.castView(view, R.id.etMobileReceiver, "field 'etMobileReceiver'");
    view = finder.findRequiredView(source, R.id.tvSending, "field 'tvSending'");
    target.tvSending = finder.castView(view, R.id.tvSending, "field 'tvSending'");
    // The resource id and the field differ in spelling. The description string always uses the
    // Java field name, so any error names the field rather than the id.
    view = finder.findRequiredView(source, R.id.image_lugage, "field 'imageLugage'");
    target.imageLugage = finder.castView(view, R.id.image_lugage, "field 'imageLugage'");
    view = finder.findRequiredView(source, R.id.img_edit, "field 'imgEdit'");
    target.imgEdit = finder.castView(view, R.id.img_edit, "field 'imgEdit'");
    view = finder.findRequiredView(source, R.id.txtNote, "field 'txtNote'");
    target.txtNote = finder.castView(view, R.id.txtNote, "field 'txtNote'");
    view = finder.findRequiredView(source, R.id.txtLetters, "field 'txtLetters'");
    target.txtLetters = finder.castView(view, R.id.txtLetters, "field 'txtLetters'");
    view = finder.findRequiredView(source, R.id.relLetters, "field 'relLetters'");
    target.relLetters = finder.castView(view, R.id.relLetters, "field 'relLetters'");
    view = finder.findRequiredView(source, R.id.txtBoxes, "field 'txtBoxes'");
    target.txtBoxes = finder.castView(view, R.id.txtBoxes, "field 'txtBoxes'");
    view = finder.findRequiredView(source, R.id.relBoxes, "field 'relBoxes'");
    target.relBoxes = finder.castView(view, R.id.relBoxes, "field 'relBoxes'");
    view = finder.findRequiredView(source, R.id.txtLuggage, "field 'txtLuggage'");
    target.txtLuggage = finder.castView(view, R.id.txtLuggage, "field 'txtLuggage'");
    view = finder.findRequiredView(source, R.id.relLuggage, "field 'relLuggage'");
    target.relLuggage = finder.castView(view, R.id.relLuggage, "field 'relLuggage'");
    view = finder.findRequiredView(source, R.id.linSending, "field 'linSending'");
    target.linSending = finder.castView(view, R.id.linSending, "field 'linSending'");
    view = finder.findRequiredView(source, R.id.linWhatSending, "field 'linWhatSending'");
    target.linWhatSending = finder.castView(view, R.id.linWhatSending, "field 'linWhatSending'");
    view = finder.findRequiredView(source, R.id.tvDelete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tvDelete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.linExit, "field 'linExit'");
    target.linExit = finder.castView(view, R.id.linExit, "field 'linExit'");
    view = finder.findRequiredView(source, R.id.linXoa, "field 'linXoa'");
    target.linXoa = finder.castView(view, R.id.linXoa, "field 'linXoa'");
    view = finder.findRequiredView(source, R.id.linDelete, "field 'linDelete'");
    target.linDelete = finder.castView(view, R.id.linDelete, "field 'linDelete'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
  }

  /**
   * Clears every view reference that bind set, so the holder no longer keeps the row's views
   * alive. After this call the holder's view fields are null and must not be used until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.etStreetAddressReceiver = null;
    target.imgMapReceiver = null;
    target.etOptionalInstructionsReceiver = null;
    target.etFullNameReceiver = null;
    target.imgContactReceiver = null;
    target.etCountryPhoneReceiver = null;
    target.etMobileReceiver = null;
    target.tvSending = null;
    target.imageLugage = null;
    target.imgEdit = null;
    target.txtNote = null;
    target.txtLetters = null;
    target.relLetters = null;
    target.txtBoxes = null;
    target.relBoxes = null;
    target.txtLuggage = null;
    target.relLuggage = null;
    target.linSending = null;
    target.linWhatSending = null;
    target.tvDelete = null;
    target.linExit = null;
    target.linXoa = null;
    target.linDelete = null;
    target.cardView = null;
  }
}
