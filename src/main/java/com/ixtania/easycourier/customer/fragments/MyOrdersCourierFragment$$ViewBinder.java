/*
 * Binds the seven courier and vehicle views of MyOrdersCourierFragment by id from a source, and
 * sets the same seven fields back to null on unbind. Each lookup is required, so a layout that
 * lacks any one of these ids fails the whole bind rather than leaving that field null.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class MyOrdersCourierFragment$$ViewBinder<T extends MyOrdersCourierFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgCourier, "field 'imgCourier'");
    // castView converts the found view to the field's declared type, here an ImageView. The id and
    // the field description are passed so that a failure can name the view involved.
    target.imgCourier = finder.castView(view, R.id.imgCourier, "field 'imgCourier'");
    view = finder.findRequiredView(source, R.id.txtCourierName, "field 'txtCourierName'");
    target.txtCourierName = finder.castView(view, R.id.txtCourierName, "field 'txtCourierName'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.txtContent, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txtContent, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.txtVehicle, "field 'txtVehicle'");
    target.txtVehicle = finder.castView(view, R.id.txtVehicle, "field 'txtVehicle'");
    view = finder.findRequiredView(source, R.id.txtVehicleContent, "field 'txtVehicleContent'");
    target.txtVehicleContent = finder.castView(view, R.id.txtVehicleContent, "field 'txtVehicleContent'");
    view = finder.findRequiredView(source, R.id.imgVehicle, "field 'imgVehicle'");
    target.imgVehicle = finder.castView(view, R.id.imgVehicle, "field 'imgVehicle'");
  }

  @Override public void unbind(T target) {
    // Clearing every field lets the fragment drop its view references once its view is destroyed.
    target.imgCourier = null;
    target.txtCourierName = null;
    target.ratingBar = null;
    target.txtContent = null;
    target.txtVehicle = null;
    target.txtVehicleContent = null;
    target.imgVehicle = null;
  }
}
