/*
 * Finds the lvGroupOrder ListView in a MyOrdersListAdapterVI row and assigns it to the holder's
 * field. ButterKnife.bind(this, view) in that holder resolves to this class, and unbind drops the
 * reference.
 */
package com.ixtania.easycourier.customer.adapters;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class MyOrdersListAdapterVI$ViewHolder$$ViewBinder<T extends MyOrdersListAdapterVI.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvGroupOrder, "field 'lvGroupOrder'");
    target.lvGroupOrder = finder.castView(view, R.id.lvGroupOrder, "field 'lvGroupOrder'");
  }

  @Override public void unbind(T target) {
    target.lvGroupOrder = null;
  }
}
