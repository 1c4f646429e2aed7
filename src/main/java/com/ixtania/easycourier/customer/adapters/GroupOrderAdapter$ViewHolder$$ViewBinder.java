/*
 * Butter Knife binder for the GroupOrderAdapter row holder. bind finds each of seven views by id
 * in the row and casts it into the matching holder field, and unbind sets those seven fields back
 * to null. The card view is looked up by the card_view id but stored in cardView, and the
 * description string names the field rather than the id.
 */
package com.ixtania.easycourier.customer.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class GroupOrderAdapter$ViewHolder$$ViewBinder<T extends GroupOrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field description when the row layout lacks an id, and
   * castView reports a view whose type does not match its field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtPosition, "field 'txtPosition'");
    target.txtPosition = finder.castView(view, R.id.txtPosition, "field 'txtPosition'");
    view = finder.findRequiredView(source, R.id.txtCode, "field 'txtCode'");
    target.txtCode = finder.castView(view, R.id.txtCode, "field 'txtCode'");
    view = finder.findRequiredView(source, R.id.txtLocation, "field 'txtLocation'");
    target.txtLocation = finder.castView(view, R.id.txtLocation, "field 'txtLocation'");
    view = finder.findRequiredView(source, R.id.imgStatus, "field 'imgStatus'");
    target.imgStatus = finder.castView(view, R.id.imgStatus, "field 'imgStatus'");
    view = finder.findRequiredView(source, R.id.txtStatus, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txtStatus, "field 'txtStatus'");
    view = finder.findRequiredView(source, R.id.linStatus, "field 'linStatus'");
    target.linStatus = finder.castView(view, R.id.linStatus, "field 'linStatus'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
  }

  @Override public void unbind(T target) {
    target.txtPosition = null;
    target.txtCode = null;
    target.txtLocation = null;
    target.imgStatus = null;
    target.txtStatus = null;
    target.linStatus = null;
    target.cardView = null;
  }
}
