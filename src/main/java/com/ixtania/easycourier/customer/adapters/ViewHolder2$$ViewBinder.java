/*
 * Finds and casts the six views of a ViewHolder2 row and assigns them to the holder's fields: the
 * code, location and status texts, the status icon, the status layout and the clickable item
 * layout. ViewHolder2's constructor reaches this class through ButterKnife.bind(this, view), and
 * unbind sets all six fields back to null.
 */
package com.ixtania.easycourier.customer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class ViewHolder2$$ViewBinder<T extends ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent, so every id here
    // must exist in the row layout the holder is built from.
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
    view = finder.findRequiredView(source, R.id.relaItem, "field 'relaItem'");
    target.relaItem = finder.castView(view, R.id.relaItem, "field 'relaItem'");
  }

  /**
   * After unbind the holder's view fields are null, so setContent must not run until the holder is
   * bound again.
   */
  @Override public void unbind(T target) {
    target.txtCode = null;
    target.txtLocation = null;
    target.imgStatus = null;
    target.txtStatus = null;
    target.linStatus = null;
    target.relaItem = null;
  }
}
