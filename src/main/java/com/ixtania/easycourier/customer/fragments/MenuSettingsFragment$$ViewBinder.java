/*
 * Binds MenuSettingsFragment's views for ButterKnife. The two labels are looked up and cast into
 * the target's fields, and a debounced click on the language row calls selectLanguage.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class MenuSettingsFragment$$ViewBinder<T extends MenuSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so each bound
    // view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.lblLanguage, "field 'lblLanguage'");
    target.lblLanguage = finder.castView(view, R.id.lblLanguage, "field 'lblLanguage'");
    view = finder.findRequiredView(source, R.id.txtLanguage, "field 'txtLanguage'");
    target.txtLanguage = finder.castView(view, R.id.txtLanguage, "field 'txtLanguage'");
    view = finder.findRequiredView(source, R.id.relLanguage, "method 'selectLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.selectLanguage();
      }
    });
  }

  /**
   * Only the two field references are cleared; the click listener stays on the row view.
   */
  @Override public void unbind(T target) {
    target.lblLanguage = null;
    target.txtLanguage = null;
  }
}
