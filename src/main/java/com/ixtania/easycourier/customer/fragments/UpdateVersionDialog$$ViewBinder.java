/*
 * Connects the update dialog's layout views to the target's fields and sends clicks on the
 * continue and update buttons to the target's single onClick method. Unbinding clears those fields
 * again.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class UpdateVersionDialog$$ViewBinder<T extends com.ixtania.easycourier.customer.fragments.UpdateVersionDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from source, so
    // the layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.lbUpdate, "field 'lbUpdate'");
    target.lbUpdate = finder.castView(view, R.id.lbUpdate, "field 'lbUpdate'");
    view = finder.findRequiredView(source, R.id.tvUpdateContent, "field 'tvUpdateContent'");
    target.tvUpdateContent = finder.castView(view, R.id.tvUpdateContent, "field 'tvUpdateContent'");
    view = finder.findRequiredView(source, R.id.chkNotShow, "field 'chkNotShow'");
    target.chkNotShow = finder.castView(view, R.id.chkNotShow, "field 'chkNotShow'");
    view = finder.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = finder.castView(view, R.id.btnContinue, "field 'btnContinue'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Both buttons share this target method, which tells them apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = finder.castView(view, R.id.btnUpdate, "field 'btnUpdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field keeps the dialog from holding views after its view hierarchy is
    // destroyed.
    target.lbUpdate = null;
    target.tvUpdateContent = null;
    target.chkNotShow = null;
    target.btnContinue = null;
    target.btnUpdate = null;
  }
}
