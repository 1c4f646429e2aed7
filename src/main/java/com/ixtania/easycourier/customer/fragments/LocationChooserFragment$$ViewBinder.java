/*
 * Connects a LocationChooserFragment to its layout. bind finds seven views by id: the pager, the
 * tab strip, the address panel, three text views and the use-location button. It casts each view
 * to its field's type, stores it, and sends the button's clicks to useLocation. unbind nulls the
 * same seven fields; the fragment calls it through ButterKnife.unbind in onDestroyView, so it
 * stops holding views of a destroyed layout.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class LocationChooserFragment$$ViewBinder<T extends com.ixtania.easycourier.customer.fragments.LocationChooserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.locationsPager, "field 'locationsPager'");
    // castView checks the found view against the field's declared type, here ViewPager, and
    // reports the id and field name on a mismatch.
    target.locationsPager = finder.castView(view, R.id.locationsPager, "field 'locationsPager'");
    view = finder.findRequiredView(source, R.id.pagerTabs, "field 'pagerTabs'");
    target.pagerTabs = finder.castView(view, R.id.pagerTabs, "field 'pagerTabs'");
    view = finder.findRequiredView(source, R.id.linAddress, "field 'linAddress'");
    target.linAddress = finder.castView(view, R.id.linAddress, "field 'linAddress'");
    view = finder.findRequiredView(source, R.id.txtPickupLocation, "field 'txtPickupLocation'");
    target.txtPickupLocation = finder.castView(view, R.id.txtPickupLocation, "field 'txtPickupLocation'");
    view = finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.txtAddress, "field 'txtAddress'");
    view = finder.findRequiredView(source, R.id.txtAdditionalInfo, "field 'txtAdditionalInfo'");
    target.txtAdditionalInfo = finder.castView(view, R.id.txtAdditionalInfo, "field 'txtAdditionalInfo'");
    view = finder.findRequiredView(source, R.id.btnUseLocation, "field 'btnUseLocation' and method 'useLocation'");
    target.btnUseLocation = finder.castView(view, R.id.btnUseLocation, "field 'btnUseLocation'");
    // Debounced, so a second quick tap does not call useLocation again before the listener
    // re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.useLocation();
      }
    });
  }

  @Override public void unbind(T target) {
    target.locationsPager = null;
    target.pagerTabs = null;
    target.linAddress = null;
    target.txtPickupLocation = null;
    target.txtAddress = null;
    target.txtAdditionalInfo = null;
    target.btnUseLocation = null;
  }
}
