/*
 * Wires the receiver-location fragment's layout to its fields. `bind` looks up each required view
 * by ID under `source`, casts it to the field's type and stores it on the target. It also gives
 * the back, next and add-receiver buttons click listeners that forward to the target's single
 * `onClick`. `unbind` clears the same eleven fields, so it must run only after `bind` and once the
 * views are no longer used.
 */
package com.ixtania.easycourier.customer.vietnam;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class PlaceOrderReceiverLocationFragment$$ViewBinder<T extends PlaceOrderReceiverLocationFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * `source` is the inflated root view that the finder searches. Each lookup pairs
     * `findRequiredView` with `castView`, and the quoted description names the field in the
     * failure message if an ID is missing or the view has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup: if the layout lacks this ID, binding fails right here instead of
        // leaving the field null.
        view = finder.findRequiredView(source, R.id.listReceiver, "field 'listReceiver'");
        target.listReceiver = finder.castView(view, R.id.listReceiver, "field 'listReceiver'");
        view = finder.findRequiredView(source, R.id.txtWhat, "field 'txtWhat'");
        target.txtWhat = finder.castView(view, R.id.txtWhat, "field 'txtWhat'");
        view = finder.findRequiredView(source, R.id.txtDelivery, "field 'txtDelivery'");
        target.txtDelivery = finder.castView(view, R.id.txtDelivery, "field 'txtDelivery'");
        view = finder.findRequiredView(source, R.id.txtDone, "field 'txtDone'");
        target.txtDone = finder.castView(view, R.id.txtDone, "field 'txtDone'");
        view = finder.findRequiredView(source, R.id.progressText, "field 'progressText'");
        target.progressText = finder.castView(view, R.id.progressText, "field 'progressText'");
        view = finder.findRequiredView(source, R.id.imgProgressBar, "field 'imgProgressBar'");
        target.imgProgressBar = finder.castView(view, R.id.imgProgressBar, "field 'imgProgressBar'");
        // The description mentions the method as well, because this view feeds both a field and
        // the click handler.
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        // The debouncing listener drops clicks that come in quick succession, so a double tap on
        // Next or Back does not run `onClick` twice. All three buttons route to the same
        // `target.onClick`, which tells them apart by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
        target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.linBottomBar, "field 'linBottomBar'");
        target.linBottomBar = finder.castView(view, R.id.linBottomBar, "field 'linBottomBar'");
        view = finder.findRequiredView(source, R.id.imgSteps, "field 'imgSteps'");
        target.imgSteps = finder.castView(view, R.id.imgSteps, "field 'imgSteps'");
        view = finder.findRequiredView(source, R.id.btnAddReceiver, "field 'btnAddReceiver' and method 'onClick'");
        target.btnAddReceiver = finder.castView(view, R.id.btnAddReceiver, "field 'btnAddReceiver'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every bound field so the fragment stops holding its view hierarchy after the view is
     * destroyed. The click listeners stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.listReceiver = null;
        target.txtWhat = null;
        target.txtDelivery = null;
        target.txtDone = null;
        target.progressText = null;
        target.imgProgressBar = null;
        target.btnBack = null;
        target.btnNext = null;
        target.linBottomBar = null;
        target.imgSteps = null;
        target.btnAddReceiver = null;
    }
}
