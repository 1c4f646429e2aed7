/*
 * Binds the five view fields of the order-tracking fragment to views in an inflated layout, and
 * clears them again. bind looks up each id as a required view and casts it to the field's declared
 * type. unbind sets the same five fields back to null, so the fragment keeps no references to
 * views once its view is gone.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class MyOrdersTrackOrderFragment$$ViewBinder<T extends MyOrdersTrackOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is absent, binding fails and reports the quoted field
    // name. The layout must therefore contain every one of these ids.
    view = finder.findRequiredView(source, R.id.tvTrackFrom, "field 'tvTrackFrom'");
    target.tvTrackFrom = finder.castView(view, R.id.tvTrackFrom, "field 'tvTrackFrom'");
    view = finder.findRequiredView(source, R.id.lvDestinate, "field 'lvDestinate'");
    target.lvDestinate = finder.castView(view, R.id.lvDestinate, "field 'lvDestinate'");
    view = finder.findRequiredView(source, R.id.linLocDetail, "field 'linLocDetail'");
    target.linLocDetail = finder.castView(view, R.id.linLocDetail, "field 'linLocDetail'");
    view = finder.findRequiredView(source, R.id.tv_distance_time, "field 'tvDistanceTime'");
    target.tvDistanceTime = finder.castView(view, R.id.tv_distance_time, "field 'tvDistanceTime'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
  }

  @Override public void unbind(T target) {
    target.tvTrackFrom = null;
    target.lvDestinate = null;
    target.linLocDetail = null;
    target.tvDistanceTime = null;
    target.tvDistance = null;
  }
}
