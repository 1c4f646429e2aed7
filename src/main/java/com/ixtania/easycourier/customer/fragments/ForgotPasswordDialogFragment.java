/*
 * Shows a dialog that takes an email address and asks the API to send password instructions for
 * the "customer" scope. onCreate caches the hosting activity and the application, and onCreateView
 * inflates and binds the views. A click on the send button runs sendEmail, which posts the request
 * asynchronously. The dialog closes only when the response is judged error-free; a network failure
 * only shows a message.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.BaseActivity;
import com.ixtania.easycourier.customer.wrappers.ForgotPasswordRequestWrapper;
import com.ixtania.easycourier.customer.wrappers.ResponseWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordDialogFragment extends DialogFragment {


    @Bind(R.id.etEmail)
    EditText etEmail;
    @Bind(R.id.btnSendEmail)
    Button btnSendEmail;

    private BaseActivity activity;
    private EasyCourier app;

    public ForgotPasswordDialogFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity or this cast fails; both cached references are used
        // later inside the request callbacks.
        activity = (BaseActivity) getActivity();
        app = (EasyCourier) activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dialog_forgot_password, container, false);
        ButterKnife.bind(this, rootView);

        getDialog().setTitle(R.string.forgot_password);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @OnClick(R.id.btnSendEmail)
    public void sendEmail() {
        ForgotPasswordRequestWrapper w = new ForgotPasswordRequestWrapper();
        // The typed text is sent as it is, with no local format check, so a bad address can only
        // be rejected by the server response.
        w.setEmail(etEmail.getText().toString());
        w.setScope("customer");

        app.getApiService().forgotPassword(w).enqueue(new Callback<ResponseWrapper>() {
            @Override
            public void onResponse(Call<ResponseWrapper> call, Response<ResponseWrapper> response) {
                // A null result from getErrorRespone is treated as success; any other result
                // leaves the dialog open so the user can try again.
                if (app.getErrorRespone(activity, response) == null) {
                    activity.showShortMessage(R.string.password_instructions_sent);
                    dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseWrapper> call, Throwable t) {
                // A transport failure leaves the dialog open and shows the network error message.
                activity.showShortMessage(R.string.err_network);
            }
        });
    }


}
