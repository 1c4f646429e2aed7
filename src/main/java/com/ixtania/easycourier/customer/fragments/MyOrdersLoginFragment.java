/*
 * This is the login screen shown under the orders section. It checks that the email and password
 * were entered, asks the API for an access token and then fetches the user's details. A verified
 * user is stored on the app, saved as JSON under "keyUser" in shared preferences and registered
 * for push. The screen then opens the orders list, or goes back to the payment summary when
 * app.isLoginFromSummary is set. An unverified user, and a sign-up through RegisterPopUpFragment,
 * go through VerificationDialogFragment before the same storing steps run. All of these paths read
 * and replace app.getCurrentUser() and rely on the view fields that ButterKnife binds in
 * onCreateView.
 */
package com.ixtania.easycourier.customer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.data.JsonHelper;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.models.VerifyRespone;
import com.ixtania.easycourier.customer.utils.AmplitudeUtils;
import com.ixtania.easycourier.customer.utils.StringUtils;
import com.ixtania.easycourier.customer.wrappers.AccessTokenRequestWrapper;
import com.ixtania.easycourier.customer.wrappers.AccessTokenResponseWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The onFinish override at the bottom serves callers that register this fragment as the sign-up
 * listener. signUp does not do that: it passes its own anonymous listener.
 */
public class MyOrdersLoginFragment extends BaseFragment implements RegisterPopUpFragment.RegisterPopUpFragmentListener {

    /**
     * The bound fields below are null until ButterKnife.bind runs in onCreateView, and null again
     * after onDestroyView unbinds them.
     */
    @Bind(R.id.txtPleaseLogin)
    TextView txtPleaseLogin;
    @Bind(R.id.etEmail)
    EditText etEmail;
    @Bind(R.id.etPassword)
    EditText etPassword;
    @Bind(R.id.btnSignUp)
    Button btnLogin;
    @Bind(R.id.linLogin)
    LinearLayout linLogin;
    @Bind(R.id.chekShowPassword)
    CheckBox chekShowPassword;
    @Bind(R.id.relLogo)
    RelativeLayout relLogo;
    @Bind(R.id.txtForgotPassword)
    TextView txtForgotPassword;
    @Bind(R.id.txtDontHaveAccount)
    TextView txtDontHaveAccount;

    /**
     * If setLoginListener runs before onAttach, its listener is kept. Otherwise onAttach casts the
     * activity to this type.
     */
    private ILoginCallback iLoginCallback;

    public static boolean isLoginFromSumary;

    public MyOrdersLoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot set to false because the fragment manager
        // attaches the returned root itself.
        View rootView = inflater.inflate(R.layout.fragment_my_orders_login, container, false);
        // Binding has to come before any of the field accesses below, or they would hit null
        // views.
        ButterKnife.bind(this, rootView);
        AmplitudeUtils.getInstance().logEvent("LOGIN");
        txtPleaseLogin.setTypeface(app.getRobotoRegular());
        etEmail.setTypeface(app.getRobotoRegular());
        etPassword.setTypeface(app.getRobotoRegular());
        btnLogin.setTypeface(app.getRobotoBold());
        // The email is prefilled only when the order, its customer attributes and the email are
        // all non-null. Otherwise the field keeps the layout's text.
        if (app.getOrder() != null) {
            if (app.getOrder().getCustomer_attributes() != null) {
                if (app.getOrder().getCustomer_attributes().getEmail() != null) {
                    etEmail.setText(app.getOrder().getCustomer_attributes().getEmail());
                }
            }
        }
        // setChecked inside showPassword can fire onChecked, which writes back the same preference
        // value it just read.
        showPassword();
        // bringToFront makes the login block draw above the sibling views in its parent.
        linLogin.bringToFront();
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (iLoginCallback == null) {
            // This cast throws ClassCastException when the activity is an object that does not
            // implement ILoginCallback.
            iLoginCallback = (ILoginCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Applies the saved "show_password" flag, which defaults to false. A null transformation
     * method shows the password as plain text; PasswordTransformationMethod masks it.
     */
    void showPassword() {
        if (SharedPreferencesHelper.getSharedPreferencesBoolean(activity, "show_password", false)) {
            etPassword.setTransformationMethod(null);
            chekShowPassword.setChecked(true);
        } else {
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
            chekShowPassword.setChecked(false);
        }
        // The cursor is moved to the end of the text so that typing continues after the last
        // character once the display changes.
        etPassword.setSelection(etPassword.getText().length());
    }

    @OnCheckedChanged(R.id.chekShowPassword)
    public void onChecked(boolean checked) {
        if (checked) {
            etPassword.setTransformationMethod(null);
            SharedPreferencesHelper.putSharedPreferencesBoolean(activity, "show_password", true);
        } else {
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
            SharedPreferencesHelper.putSharedPreferencesBoolean(activity, "show_password", false);
        }
        etPassword.setSelection(etPassword.getText().length());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call every bound field is null, so code that touches the views must run while
        // the view exists.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btnSignUp)
    public void login() {
        // Nothing is sent unless validate passes. validate has already shown its own message.
        if (validate()) {

            // A new User is set only when app.getCurrentUser() returns null. The token callback below
            // writes into app.getCurrentUser().
            if (app.getCurrentUser() == null) {
                app.setUser(new User());
            }
            // Builds a password-grant token request from the raw field texts. The texts are not
            // trimmed, so a trailing space is sent as typed.
            AccessTokenRequestWrapper wrapper = AccessTokenRequestWrapper.passwordRequest(etEmail.getText().toString(), etPassword.getText().toString());

            // The loading dialog is hidden in both onResponse and onFailure of the token call. The
            // details call that follows shows no dialog.
            activity.showLoadingDialogWithMessage(activity.getString(R.string.info_signing_in));
            apiService.generateAccessToken(wrapper).enqueue(new Callback<AccessTokenResponseWrapper>() {
                @Override
                public void onResponse(Call<AccessTokenResponseWrapper> call, Response<AccessTokenResponseWrapper> response) {
                    activity.hideLoadingDialog();
                    // A response counts as a success only when getErrorRespone returns null.
                    // Otherwise this callback does nothing more.
                    if (getErrorRespone(response) == null) {

                        // The tokens are kept in final locals because app.setUser below replaces
                        // the current user, and the tokens have to be put back onto the new
                        // object.
                        final String accessToken = response.body().getAccess_token();
                        final String refreshToken = response.body().getRefresh_token();

                        app.getCurrentUser().setAccess_token(accessToken);
                        app.getCurrentUser().setRefresh_token(refreshToken);

                        // The user's details are requested only after the token step succeeded,
                        // with the tokens already set on the current user.
                        apiService.getMeDetails().enqueue(new Callback<User>() {
                            @Override
                            public void onResponse(Call<User> call, Response<User> response) {
                                final User userWrapper = response.body();
                                if (getErrorRespone(response) == null) {
                                    // Only a verified account is logged in straight away. An
                                    // unverified one goes to the verification dialog in the else
                                    // branch.
                                    if (userWrapper.is_verification()) {
                                        app.sendEvent("Login screen", "User experience", "User logged in", "User has logged in successfully");
                                        // The fetched user replaces the placeholder, and the
                                        // tokens captured above are written onto it again.
                                        app.setUser(userWrapper);

                                        app.getCurrentUser().setAccess_token(accessToken);
                                        app.getCurrentUser().setRefresh_token(refreshToken);

                                        // The saved JSON includes the tokens because they were set
                                        // just before the user was serialised.
                                        String userJson = JsonHelper.userToJson(app.getCurrentUser());
                                        SharedPreferencesHelper.putSharedPreferencesString(activity, "keyUser", userJson);
                                        // A login started from the order summary goes back to the
                                        // payment step, once. Any other login opens the orders list.
                                        if (app.isLoginFromSummary) {
                                            app.isLoginFromSummary = false;
                                            // Goes back to the summary first, then starts placing
                                            // the order when the host is HomeActivity. Any other
                                            // host opens the orders list instead.
                                            backToSummary();
                                            if (getActivity() instanceof HomeActivity) {
                                                ((HomeActivity) getActivity()).startPlaceOrder();
                                            } else {
                                                MyOrdersListFragment fragment2 = new MyOrdersListFragment();
                                                app.getMyOrders().ezyFragmentChildManager.startFragment(fragment2, "tagListOrders");
                                            }
                                        } else {
                                            MyOrdersListFragment fragment = new MyOrdersListFragment();
                                            app.getMyOrders().ezyFragmentChildManager.startFragment(fragment, "tagListOrders");
                                        }
                                        ((HomeActivity) activity).registerDeviceForPush();
                                    } else {

                                        // For an unverified user, login finishes only after the
                                        // code is entered. The tokens and the fetched user stay in
                                        // this closure until then.
                                        VerificationDialogFragment verifyFragment = new VerificationDialogFragment();
                                        verifyFragment.setVerifyListener(new VerificationDialogFragment.VerificationFragmentListener() {
                                            @Override
                                            public void onSuccess(VerifyRespone respone) {

                                                verifyFragment.dismissAllowingStateLoss();
                                                app.sendEvent("Login screen", "User experience", "User logged in", "User has logged in successfully");
                                                // The answer was read before the code was checked.
                                                userWrapper.setIs_verification(true);
                                                app.setUser(userWrapper);

                                                app.getCurrentUser().setAccess_token(accessToken);
                                                app.getCurrentUser().setRefresh_token(refreshToken);

                                                // is_verification was just set to true, so in
                                                // practice only the email is checked. With a null
                                                // email the user stays set in memory but is not
                                                // saved, registered or taken to another screen.
                                                if (userWrapper.is_verification() && userWrapper.getEmail() != null) {
                                                    String userJson = JsonHelper.userToJson(app.getCurrentUser());
                                                    SharedPreferencesHelper.putSharedPreferencesString(activity, "keyUser", userJson);
                                                    ((HomeActivity) activity).registerDeviceForPush();
                                                    if (app.isLoginFromSummary) {
                                                        app.isLoginFromSummary = false;
                                                        backToSummary();
                                                        if (getActivity() instanceof HomeActivity) {
                                                            ((HomeActivity) getActivity()).startPlaceOrder();
                                                        } else {
                                                            MyOrdersListFragment fragment2 = new MyOrdersListFragment();
                                                            app.getMyOrders().ezyFragmentChildManager.startFragment(fragment2, "tagListOrders");
                                                        }
                                                    } else {
                                                        MyOrdersListFragment fragment = new MyOrdersListFragment();
                                                        app.getMyOrders().ezyFragmentChildManager.startFragment(fragment, "tagListOrders");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFail(VerifyRespone respone) {
                                                // On failure the errors are shown and the dialog is
                                                // closed. app.setUser was not called on this path,
                                                // so the current user still holds only the tokens.
                                                showError(respone.getErrors());
                                                verifyFragment.dismissAllowingStateLoss();
                                            }
                                        });

                                        // The dialog goes on the activity's fragment manager, not
                                        // a child manager, so it stays above the orders section.
                                        verifyFragment.show(activity.getSupportFragmentManager(), "tagVerification");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<User> call, Throwable t) {
                                // The loading dialog was already hidden when the token response
                                // arrived, so this only logs the error.
                                logRetrofitError(t);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<AccessTokenResponseWrapper> call, Throwable t) {
                    activity.hideLoadingDialog();
                    logRetrofitError(t);
                }
            });
        }
    }

    /**
     * The group summary is still on top of the place-order steps and places the group now; a
     * single order's summary is started again.
     */
    private void backToSummary() {
        // The lookup runs in the place-order child fragment manager by the tag that the else
        // branch also uses. onLogin gets null because there is no message to pass.
        Fragment summary = app.getPlaceOrder().ezyFragmentChildManager.mFragmentManager.findFragmentByTag("tagSummaryPayment");
        if (summary instanceof PlaceOrderSummaryPaymentFragmentVI) {
            ((PlaceOrderSummaryPaymentFragmentVI) summary).onLogin(null);
        } else {
            PlaceOrderSummaryPaymentFragment fragment = new PlaceOrderSummaryPaymentFragment();
            app.getPlaceOrder().ezyFragmentChildManager.startFragment(fragment, "tagSummaryPayment");
        }
    }

    @OnClick(R.id.txtForgotPassword)
    public void forgotPassword() {
        // Shows the dialog on the orders child fragment manager first and falls back to this
        // fragment's own manager if that throws. If both throw, the dialog is not shown.
        DialogFragment df = new ForgotPasswordDialogFragment();
        try {
            df.show(app.getMyOrders().ezyFragmentChildManager.mFragmentManager, "tagDialogForgotPassword");
        } catch (Exception e) {
            try {
                df.show(getFragmentManager(), "tagDialogForgotPassword");

            } catch (Exception e2) {
            }
        }
    }

    /**
     * Shows at most one message. Empty fields are checked before the email format. For example,
     * email "a@b" with an empty password gives only err_fill_data, and the email format is not
     * checked.
     */
    private boolean validate() {
        boolean valid = true;

        if (etEmail.getText().toString().isEmpty() || etPassword.getText().toString().isEmpty()) {
            valid = false;
            showShortMessage(R.string.err_fill_data);
        } else {
            if (!StringUtils.validateEmail(etEmail.getText().toString())) {
                valid = false;
                showShortMessage(R.string.err_invalid_email);
            }
        }

        return valid;
    }

    @OnClick(R.id.txtDontHaveAccount)
    public void onClick() {
        signUp();
    }

    /**
     * Sign-up chain: register pop-up, then verification dialog, then details fetch. A verified
     * result is stored and opens the orders list. app.isLoginFromSummary is not checked here, so a
     * sign-up started from the summary also lands on the list.
     */
    void signUp() {
        RegisterPopUpFragment fragment = new RegisterPopUpFragment();
        fragment.setRegisterListener(new RegisterPopUpFragment.RegisterPopUpFragmentListener() {
            @Override
            public void onFinish(User user) {
                VerificationDialogFragment verifyFragment = new VerificationDialogFragment();
                verifyFragment.setVerifyListener(new VerificationDialogFragment.VerificationFragmentListener() {
                    @Override
                    public void onSuccess(VerifyRespone respone) {
                        verifyFragment.dismissAllowingStateLoss();
                        // After registration and verification, the field shows the email of
                        // app.getCurrentUser().
                        etEmail.setText(app.getCurrentUser().getEmail());
                        apiService.getMeDetails().enqueue(new Callback<User>() {
                            @Override
                            public void onResponse(Call<User> call, Response<User> response) {
                                final User userWrapper = response.body();
                                if (getErrorRespone(response) == null) {
                                    if (userWrapper.is_verification()) {
                                        app.sendEvent("Login screen", "User experience", "User logged in", "User has logged in successfully");

                                        // The calling code is copied only after the countries have
                                        // loaded. A NullPointerException from the copy is ignored,
                                        // and the flow goes on.
                                        if(app.getCountries() != null) {
                                            try {
                                                app.getCurrentUser().setCountry_calling_code(userWrapper.getCountry_calling_code());
                                            }catch (NullPointerException ignore){
                                            }
                                        }
                                        // The verified user replaces the one the register pop-up built.
                                        userWrapper.setAccess_token(app.getCurrentUser().getAccess_token());
                                        // The new user takes over the tokens from the current
                                        // user, so the saved JSON below carries them.
                                        userWrapper.setRefresh_token(app.getCurrentUser().getRefresh_token());
                                        app.setUser(userWrapper);
                                        String userJson = JsonHelper.userToJson(app.getCurrentUser());
                                        SharedPreferencesHelper.putSharedPreferencesString(activity, "keyUser", userJson);
                                        ((HomeActivity) activity).registerDeviceForPush();

                                        MyOrdersListFragment fragment = new MyOrdersListFragment();
                                        app.getMyOrders().ezyFragmentChildManager.startFragment(fragment, "tagListOrders");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<User> call, Throwable t) {
                                logRetrofitError(t);
                            }
                        });
                    }

                    @Override
                    public void onFail(VerifyRespone respone) {
                        // On failure the errors are shown but this dialog is not dismissed, unlike
                        // the login path.
                        showError(respone.getErrors());
                    }
                });
                // The verification dialog is shown before the register pop-up is dismissed, so one
                // of the two is always on screen.
                verifyFragment.show(activity.getSupportFragmentManager(), "tagVerification");
                fragment.dismissAllowingStateLoss();

            }
        });
        fragment.show(activity.getSupportFragmentManager(), "RegisterPopUp");
    }

    /**
     * Call this before the fragment is attached to keep this listener. onAttach only fills the
     * field while it is still null.
     */
    public void setLoginListener(ILoginCallback listener) {
        iLoginCallback = listener;
    }

    public ILoginCallback getLoginListener() {
        return iLoginCallback;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        txtPleaseLogin.setText(activity.getResources().getString(R.string.please_login));
        txtForgotPassword.setText(activity.getResources().getString(R.string.forgot_password));
        chekShowPassword.setText(activity.getResources().getString(R.string.show_password));
    }

    /**
     * This fragment stores the callback but never calls onLogin on it itself.
     */
    public interface ILoginCallback {
        public void onLogin(String message);
    }

    @Override
    public void onFinish(User user) {
        VerificationDialogFragment verifyFragment = new VerificationDialogFragment();
        verifyFragment.setVerifyListener(new VerificationDialogFragment.VerificationFragmentListener() {
            @Override
            public void onSuccess(VerifyRespone respone) {
                verifyFragment.dismissAllowingStateLoss();
                etEmail.setText(app.getCurrentUser().getEmail());
                String userJson = JsonHelper.userToJson(user);
                SharedPreferencesHelper.putSharedPreferencesString(activity, "keyUser", userJson);
                ((HomeActivity) activity).registerDeviceForPush();
                if (!app.isLoginFromSummary) {
                    MyOrdersListFragment fragment = new MyOrdersListFragment();
                    app.getMyOrders().ezyFragmentChildManager.startFragment(fragment, "tagListOrders");
                } else {
                    app.getPlaceOrder().ezyFragmentChildManger.popBackStack();
                    app.isLoginFromSummary = false;
                }
            }

            @Override
            public void onFail(VerifyRespone respone) {
                // The verification dialog stays open after a failure, so the code can be entered
                // again.
                showError(respone.getErrors());
            }
        });

        verifyFragment.show(activity.getSupportFragmentManager(), "tagVerification");
    }
}
