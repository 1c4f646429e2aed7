/*
 * Binds the orders list fragment's RecyclerView and three TextViews to its fields by resource id,
 * and clears those fields on unbind.
 */
package com.ixtania.easycourier.customer.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class MyOrdersListFragment$$ViewBinder<T extends MyOrdersListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and then cast to the field's type. findRequiredView throws if the id is
   * missing from the layout, and the quoted field name is used in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listOrders, "field 'listOrders'");
    target.listOrders = finder.castView(view, R.id.listOrders, "field 'listOrders'");
    view = finder.findRequiredView(source, R.id.txtCode, "field 'txtCode'");
    target.txtCode = finder.castView(view, R.id.txtCode, "field 'txtCode'");
    view = finder.findRequiredView(source, R.id.txtDeliveryLocation, "field 'txtDeliveryLocation'");
    target.txtDeliveryLocation = finder.castView(view, R.id.txtDeliveryLocation, "field 'txtDeliveryLocation'");
    view = finder.findRequiredView(source, R.id.txtStatus, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txtStatus, "field 'txtStatus'");
  }

  /**
   * Nulling the fields drops the fragment's references to the old view hierarchy. A later bind
   * fills them again.
   */
  @Override public void unbind(T target) {
    target.listOrders = null;
    target.txtCode = null;
    target.txtDeliveryLocation = null;
    target.txtStatus = null;
  }
}
