/*
 * Shows a dialog where a courier picks a cancellation reason from a hint spinner and may add a
 * free-text note, then hands a composed reason string to a caller-supplied callback. onCreate
 * inflates the layout and binds views before initView fills the spinner. The spinner callback
 * stores the pick in reason, and onContinue reads it together with the note. The dialog never
 * dismisses itself on submit; instead the callback receives the dialog so it can do that.
 */
package com.ixtania.easycourier.customer.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.BaseActivity;

import java.util.ArrayList;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

public class CancellationReasonDialog extends Dialog {

    private final BaseActivity activity;


    @Bind(R.id.dialog_update_available_llt)
    LinearLayout llt;
    @Bind(R.id.cancel_reason)
    LinearLayout cancel_reason;
    @Bind(R.id.rvSpinner)
    Spinner rvSpinner;
    @Bind(R.id.other_reason)
    EditText other_reason;
    @Bind(R.id.btn_submit)
    TextView tvContinue;

    String mEmail;
    String reason;

    private OnSubmitCode onSubmitCode;
    public CancellationReasonDialog(BaseActivity context,String email, OnSubmitCode onSubmitCode) {
        super(context);
        this.activity = context;
        this.mEmail = email;
        this.onSubmitCode = onSubmitCode;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_cancel_reason);
        // Binding runs after setContentView so that the bound ids exist in the window.
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        ArrayList<String> cancel_reason_list = new ArrayList<String>();
        cancel_reason_list.add(getContext().getString(R.string.cancel_reason_content_1));
        cancel_reason_list.add(getContext().getString(R.string.cancel_reason_content_2));
        cancel_reason_list.add(getContext().getString(R.string.cancel_reason_content_3));
        HintAdapter<String> hintAdapter = new HintAdapter<>(activity, R.string.please_select_the_reason, cancel_reason_list);
        HintSpinner<String> hintSpinner = new HintSpinner<>(rvSpinner,
                hintAdapter,
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {

                        // Negative positions are ignored, so reason keeps its earlier value or
                        // stays null.
                        if (position >= 0) {
                            reason = itemAtPosition;
                        }
                    }
                });
        hintSpinner.init();
    }


    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        dismiss();
    }


    @OnClick(R.id.btn_submit)
    public void onContinue() {


        // Submitting needs a spinner pick or a non-empty note; with neither, only a message is
        // shown.
        if (TextUtils.isEmpty(reason) && TextUtils.isEmpty(other_reason.getText().toString())) {
            activity.showShortMessage(R.string.please_input_cancel_reason);
        } else {
            // The placeholder is written into the field itself, so it persists for later submits
            // on this dialog.
            if(TextUtils.isEmpty(reason))
                reason = "N/A";
            // For email E with no pick and the note late, the result is Cancelled by Courier: E
            // with Reason: N/A - Note : late.
            String full_reason = "Cancelled by Courier: "+mEmail + " with Reason: "+reason;
            if(!TextUtils.isEmpty(other_reason.getText().toString()))
                full_reason += " - Note : "+ other_reason.getText().toString();

            onSubmitCode.onSubmit(full_reason, this);
        }


    }

    public interface OnSubmitCode {
        void onSubmit(String reason, Dialog dialog);
    }
}
