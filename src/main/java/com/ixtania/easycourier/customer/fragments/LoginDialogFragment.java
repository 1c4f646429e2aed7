/*
 * Shows a login dialog pre-filled with the "email" argument, checks the email and password
 * locally, and exchanges them for access and refresh tokens through the API. On success it stores
 * the tokens on the current user, registers the device for push through HomeActivity and saves the
 * user as JSON under "keyUser". If a listener is still set, it then closes itself and notifies the
 * DialogLoginListener. It then fetches the account profile and, if that profile is verified,
 * replaces the saved user with it. The listener comes from setDialogLoginListener or from the
 * target fragment on attach, and is cleared when the view is destroyed.
 */
package com.ixtania.easycourier.customer.fragments;

import android.app.Activity;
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

import com.amplitude.api.Amplitude;
import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.BaseActivity;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.data.JsonHelper;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.utils.StringUtils;
import com.ixtania.easycourier.customer.wrappers.AccessTokenRequestWrapper;
import com.ixtania.easycourier.customer.wrappers.AccessTokenResponseWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginDialogFragment extends DialogFragment {


    @Bind(R.id.etEmail)
    EditText etEmail;
    @Bind(R.id.etPassword)
    EditText etPassword;
    @Bind(R.id.btnSignUp)
    Button btnLogin;

    private EasyCourier app;
    private BaseActivity activity;

    /**
     * Called after a successful login, right after the dialog is dismissed.
     */
    public interface DialogLoginListener {
        public void onLoginSuccess();
    }

    DialogLoginListener listener;

    public LoginDialogFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity; the success path of login also casts it to
        // HomeActivity.
        activity = (BaseActivity) getActivity();

        // Every creation of the dialog, including re-creation, logs a "LOGIN DIALOG" event to
        // Amplitude.
        Amplitude.getInstance().logEvent("LOGIN DIALOG");

        app = (EasyCourier) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dialog_login, container, false);
        ButterKnife.bind(this, rootView);

        getDialog().setTitle(R.string.please_login);

        // getArguments() is dereferenced directly, so the dialog needs an arguments bundle before
        // its view is created.
        final String email = getArguments().getString("email");
        etEmail.setText(email);

        btnLogin.setTypeface(app.getRobotoBold());


        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A listener set beforehand is kept. Otherwise the target fragment is cast, which throws
        // if it does not implement DialogLoginListener and gives null when there is no target.
        if (listener == null) {
            listener = (DialogLoginListener) getTargetFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Drops the reference to the opener together with the views when the view goes away.
        listener = null;

    }

    @OnClick(R.id.txtForgotPassword)
    public void forgotPassword() {
        DialogFragment df = new ForgotPasswordDialogFragment();
        // Shown on the activity's fragment manager rather than a child manager, so its lifetime is
        // not tied to this dialog.
        df.show(activity.getSupportFragmentManager(), "tagDialogForgotPassword");
    }

    @OnClick(R.id.btnSignUp)
    public void login() {
        // validate already shows its own message on failure, so nothing else happens here in that
        // case.
        if (validate()) {

            AccessTokenRequestWrapper wrapper = AccessTokenRequestWrapper.passwordRequest(etEmail.getText().toString(), etPassword.getText().toString());

            // A new User is set only when getCurrentUser() returns null. The response handler writes
            // the tokens into getCurrentUser().
            if (app.getCurrentUser() == null)
                app.setUser(new User());

            // The loading dialog is hidden in both callbacks below.
            activity.showLoadingDialogWithMessage(activity.getString(R.string.info_signing_in));
            app.getApiService().generateAccessToken(wrapper).enqueue(new Callback<AccessTokenResponseWrapper>() {
                @Override
                public void onResponse(Call<AccessTokenResponseWrapper> call, Response<AccessTokenResponseWrapper> response) {
                    activity.hideLoadingDialog();
                    // A null result from getErrorRespone is taken as success, and body() is then
                    // read without a null check.
                    if (app.getErrorRespone(activity, response) == null) {
                        app.getCurrentUser().setAccess_token(response.body().getAccess_token());
                        app.getCurrentUser().setRefresh_token(response.body().getRefresh_token());
                        app.setUser(app.getCurrentUser());
                        ((HomeActivity) activity).registerDeviceForPush();
                        String json = JsonHelper.userToJson(app.getCurrentUser());
                        SharedPreferencesHelper.putSharedPreferencesString(activity, "keyUser", json);
                        activity.showShortMessage(R.string.info_success_login);
                        // A dialog closed or recreated meanwhile has dropped its listener and has
                        // nothing left to dismiss.
                        if (listener != null) {
                            dismiss();
                            listener.onLoginSuccess();
                        }
                        // Runs whether or not the listener was still set, so the profile is
                        // fetched even when the dialog has already gone.
                        saveProfile(response.body());
                    }
                }

                @Override
                public void onFailure(Call<AccessTokenResponseWrapper> call, Throwable t) {
                    activity.hideLoadingDialog();
                    app.logRetrofitError(t);
                }
            });
        }
    }

    /**
     * Saves the account's profile with the new tokens, as the orders tab's login does, so the next
     * start finds a verified user.
     */
    private void saveProfile(final AccessTokenResponseWrapper tokens) {
        app.getApiService().getMeDetails().enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Only a successful, non-empty, verified response replaces the user. The tokens
                // from the login response are copied onto it before it becomes the app's user and
                // the stored JSON. Otherwise the token-only user saved in login stays in place.
                if (response.isSuccessful() && response.body() != null && response.body().is_verification()) {
                    User user = response.body();
                    user.setAccess_token(tokens.getAccess_token());
                    user.setRefresh_token(tokens.getRefresh_token());
                    app.setUser(user);
                    SharedPreferencesHelper.putSharedPreferencesString(activity, "keyUser", JsonHelper.userToJson(user));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // A failure is only logged; the user saved in login remains.
                app.logRetrofitError(t);
            }
        });
    }

    /**
     * Returns true only when both fields are non-empty and StringUtils.validateEmail accepts the
     * email. Emptiness is checked first, so an empty email with a password shows err_fill_data,
     * not err_invalid_email. Exactly one message is shown on failure.
     */
    private boolean validate() {
        boolean validate = false;

        if (etEmail.getText().toString().isEmpty()
                || etPassword.getText().toString().isEmpty()) {
            activity.showShortMessage(R.string.err_fill_data);
        } else {
            if (!StringUtils.validateEmail(etEmail.getText().toString())) {
                activity.showShortMessage(R.string.err_invalid_email);
            } else {
                validate = true;
            }
        }

        return validate;
    }

    /**
     * A listener set here before attach is kept by onAttach instead of the target fragment;
     * onDestroyView clears it again.
     */
    public void setDialogLoginListener(DialogLoginListener listener) {
        this.listener = listener;
    }
}
