/*
 * Shows a dialog announcing a new app version. It always offers Update, and it also offers
 * Continue with a "do not show again" checkbox when the update is optional. The int argument
 * force_update decides which controls are visible. Button clicks go to the listener set through
 * setListener, and the dialog then dismisses itself. A listener must be set before either button
 * can be clicked.
 */
package com.ixtania.easycourier.customer.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.utils.StringUtils;

public class UpdateVersionDialog extends DialogFragment {

    UpdateVersionDialogListener listener;


    /**
     * onUpdate reports the Update button; onContinue also carries the checkbox state at the moment
     * Continue was pressed.
     */
    public interface UpdateVersionDialogListener {
        void onUpdate();
        void onContinue(Boolean notShowAgain);
    }

    @Bind(R.id.lbUpdate)
    TextView lbUpdate;

    @Bind(R.id.tvUpdateContent)
    TextView tvUpdateContent;

    @Bind(R.id.chkNotShow)
    CheckBox chkNotShow;

    @Bind(R.id.btnContinue)
    Button btnContinue;

    @Bind(R.id.btnUpdate)
    Button btnUpdate;



    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog's content is set, which happens
        // only after onCreateDialog returns.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.dialog_update, container, false);
        // Views must be bound before initView, which reads the bound fields.
        ButterKnife.bind(this, root);

        initView();

        ButterKnife.bind(this, root);

        return root;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so initView and onClick must not run once the view
        // is gone.
        ButterKnife.unbind(this);
    }


    public UpdateVersionDialogListener getListener() {
        return listener;
    }

    public void setListener(UpdateVersionDialogListener listener) {
        this.listener = listener;
    }

    void initView() {
        // With no arguments, the checkbox and Continue keep whatever visibility the layout gives
        // them.
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so a bundle without force_update counts as
            // optional. For example, force_update=1 hides both controls and leaves only Update.
            if (getArguments().getInt("force_update") == 0) {
                chkNotShow.setVisibility(View.VISIBLE);
                btnContinue.setVisibility(View.VISIBLE);
            }
            else{
                chkNotShow.setVisibility(View.GONE);
                btnContinue.setVisibility(View.GONE);
            }
        }

        StringUtils.setText(lbUpdate, getString(R.string.updat_available));
        // The message is built from three strings joined by single spaces, with the app name in
        // the middle.
        StringUtils.setText(tvUpdateContent, getString(R.string.a_new_version) + " " + getString(R.string.app_name) + " " + getString(R.string.is_available));
    }

    @OnClick({R.id.btnContinue, R.id.btnUpdate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                // The checkbox state is autoboxed into the Boolean parameter. The listener is
                // notified before the dialog dismisses.
                listener.onContinue(chkNotShow.isChecked());
                dismiss();
                break;
            case R.id.btnUpdate:
                listener.onUpdate();
                dismiss();
                break;
        }
    }
}
