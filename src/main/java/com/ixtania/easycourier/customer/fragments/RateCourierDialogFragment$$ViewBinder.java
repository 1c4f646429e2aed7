/*
 * Connects the rating dialog's seven views to the matching fields of the fragment by view id, and
 * makes a click on the rate button call the fragment's rate method. unbind clears the same seven
 * fields. Each lookup uses findRequiredView, which throws when the layout has no view with that
 * id, so the layout and these ids must stay in step.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class RateCourierDialogFragment$$ViewBinder<T extends RateCourierDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lblCourier, "field 'lblCourier'");
    target.lblCourier = finder.castView(view, R.id.lblCourier, "field 'lblCourier'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.etComment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.lblRateCourier, "field 'lblRateCourier'");
    target.lblRateCourier = finder.castView(view, R.id.lblRateCourier, "field 'lblRateCourier'");
    // The view found here is used for the field and for the click listener, so the listener has to
    // be attached before view is reassigned by the next lookup.
    view = finder.findRequiredView(source, R.id.btnRate, "field 'btnRate' and method 'rate'");
    target.btnRate = finder.castView(view, R.id.btnRate, "field 'btnRate'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled on the main thread, so a fast double tap sends only one rating.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.rate();
      }
    });
    view = finder.findRequiredView(source, R.id.checkFavorite, "field 'checkFavorite'");
    target.checkFavorite = finder.castView(view, R.id.checkFavorite, "field 'checkFavorite'");
    view = finder.findRequiredView(source, R.id.lblFavoriteDescription, "field 'lblFavoriteDescription'");
    target.lblFavoriteDescription = finder.castView(view, R.id.lblFavoriteDescription, "field 'lblFavoriteDescription'");
  }

  /**
   * Each field bound above is set to null, but the click listener stays on the button; the fields
   * must be bound again before they are used.
   */
  @Override public void unbind(T target) {
    target.lblCourier = null;
    target.ratingBar = null;
    target.etComment = null;
    target.lblRateCourier = null;
    target.btnRate = null;
    target.checkFavorite = null;
    target.lblFavoriteDescription = null;
  }
}
