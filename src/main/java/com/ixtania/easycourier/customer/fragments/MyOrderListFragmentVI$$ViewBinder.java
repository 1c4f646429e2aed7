/*
 * Binds the lvGroupOrder list view found in a source to the lvGroupOrder field of a
 * MyOrderListFragmentVI, and clears that field again on unbind.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class MyOrderListFragmentVI$$ViewBinder<T extends MyOrderListFragmentVI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is missing, so the field is never left null
    // after a successful bind.
    view = finder.findRequiredView(source, R.id.lvGroupOrder, "field 'lvGroupOrder'");
    target.lvGroupOrder = finder.castView(view, R.id.lvGroupOrder, "field 'lvGroupOrder'");
  }

  @Override public void unbind(T target) {
    target.lvGroupOrder = null;
  }
}
