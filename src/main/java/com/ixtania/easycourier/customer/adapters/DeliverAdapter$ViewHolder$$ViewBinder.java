/*
 * Butter Knife view binder for the DeliverAdapter row holder. bind looks up each of ten views by
 * id in the inflated row, casts it to the type of the matching holder field and stores it there.
 * unbind clears the same ten fields. findRequiredView fails with the given field description when
 * an id is absent, so the row layout and the holder's annotated fields must stay in step.
 */
package com.ixtania.easycourier.customer.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class DeliverAdapter$ViewHolder$$ViewBinder<T extends DeliverAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind calls this with the holder as target and the row view as source. Each view is
   * found first and then cast, so a missing id or a wrong view type is reported with the field
   * name it was meant for.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtDeliveryAddress, "field 'txtDeliveryAddress'");
    target.txtDeliveryAddress = finder.castView(view, R.id.txtDeliveryAddress, "field 'txtDeliveryAddress'");
    view = finder.findRequiredView(source, R.id.txtParcel, "field 'txtParcel'");
    target.txtParcel = finder.castView(view, R.id.txtParcel, "field 'txtParcel'");
    view = finder.findRequiredView(source, R.id.relParcel, "field 'relParcel'");
    target.relParcel = finder.castView(view, R.id.relParcel, "field 'relParcel'");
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
    view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
  }

  /**
   * Drops every reference set in bind, field for field, so the holder no longer keeps the row's
   * views. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.txtDeliveryAddress = null;
    target.txtParcel = null;
    target.relParcel = null;
    target.txtLetters = null;
    target.relLetters = null;
    target.txtBoxes = null;
    target.relBoxes = null;
    target.txtLuggage = null;
    target.relLuggage = null;
    target.txtPrice = null;
  }
}
