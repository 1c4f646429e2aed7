/*
 * Generated ButterKnife binder that finds the transaction RecyclerView in
 * MyTransactionListActivity's layout, assigns it to listTransaction on bind and clears it on
 * unbind.
 */
package com.ixtania.easycourier.customer.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

/**
 * A {@linkplain butterknife.ButterKnife.ViewBinder view binder} which binds views to
 * the annotated fields of {@link MyTransactionListActivity}.
 */
@SuppressWarnings("ConstantConditions")
public class MyTransactionListActivity$$ViewBinder<T extends MyTransactionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if listTransaction is missing from the layout; the text names the field.
    view = finder.findRequiredView(source, R.id.listTransaction, "field 'listTransaction'");
    target.listTransaction = finder.castView(view, R.id.listTransaction, "field 'listTransaction'");
  }

  @Override public void unbind(T target) {
    // Releasing the reference lets the view be collected after unbind.
    target.listTransaction = null;
  }
}
