/*
 * Binds the views of CancellationReasonDialog to its fields by resource id and wires its submit
 * and cancel buttons to onContinue and onCancel. Every lookup is required, so a layout lacking one
 * of these ids makes bind fail with a message naming the field. unbind clears the view fields but
 * leaves the click listeners attached to the views.
 */
package com.ixtania.easycourier.customer.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class CancellationReasonDialog$$ViewBinder<T extends CancellationReasonDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dialog_update_available_llt, "field 'llt'");
        target.llt = finder.castView(view, R.id.dialog_update_available_llt, "field 'llt'");
        view = finder.findRequiredView(source, R.id.cancel_reason, "field 'cancel_reason'");
        target.cancel_reason = finder.castView(view, R.id.cancel_reason, "field 'cancel_reason'");
        view = finder.findRequiredView(source, R.id.rvSpinner, "field 'rvSpinner'");
        target.rvSpinner = finder.castView(view, R.id.rvSpinner, "field 'rvSpinner'");
        view = finder.findRequiredView(source, R.id.other_reason, "field 'other_reason'");
        target.other_reason = finder.castView(view, R.id.other_reason, "field 'other_reason'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'tvContinue' and method 'onContinue'");
        target.tvContinue = finder.castView(view, R.id.btn_submit, "field 'tvContinue'");
        // A tap that arrives before the main thread has processed the previous click is ignored,
        // so a quick double tap runs onContinue once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onContinue();
            }
        });
        // The cancel button gets only a listener, and no field keeps a reference to it.
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onCancel();
            }
        });
    }

    @Override public void unbind(T target) {
        target.llt = null;
        target.cancel_reason = null;
        target.rvSpinner = null;
        target.other_reason = null;
        target.tvContinue = null;
    }
}
