/*
 * Shows a registration dialog that collects a name, email, phone with country prefix, and a
 * password entered twice. setContent fills in name, email and phone from the current order's
 * customer data and fills the prefix from the country found from the IP address. On a click,
 * signUp checks that no field is empty and that the phone is valid, then that the passwords match,
 * creates the user, and requests an access token with the returned email and the typed password.
 * On success it stores the user in app, tells the listener, and closes the dialog after a short
 * delay; app and the loading and error helpers come from BaseDialogFragment.
 */
package com.ixtania.easycourier.customer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.interfaces.CheckEmptyCallback;
import com.ixtania.easycourier.customer.models.Country;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.models.UserResponse;
import com.ixtania.easycourier.customer.models.request.UserRequest;
import com.ixtania.easycourier.customer.utils.PhoneChecker;
import com.ixtania.easycourier.customer.utils.ToastUtils;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.wrappers.AccessTokenRequestWrapper;
import com.ixtania.easycourier.customer.wrappers.AccessTokenResponseWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPopUpFragment extends BaseDialogFragment {

    /**
     * Holds the six inputs that checkAny scans, so any empty one blocks sign-up.
     */
    @Bind({R.id.etName, R.id.etPassword, R.id.etEmail, R.id.etPhone, R.id.etConfirmPassword, R.id.etCountryPhone})
    List<EditText> edts;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etPassword)
    EditText etPassword;
    @Bind(R.id.etEmail)
    EditText etEmail;
    @Bind(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @Bind(R.id.btnSignUp)
    Button btnLogin;
    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.etCountryPhone)
    EditText etCountryPhone;
    /**
     * Given through setRegisterListener or, if still null at attach time, taken from the host
     * activity.
     */
    RegisterPopUpFragmentListener listener;
    String countryCode;

    /**
     * onFinish gets the user after the token has been stored in app and before the dialog closes.
     */
    public interface RegisterPopUpFragmentListener {
        public void onFinish(User user);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_register, container, false);
        getDialog().setTitle(R.string.register_title);
        ButterKnife.bind(this, v);
        // Must run after bind, because setContent writes to the bound fields.
        setContent();
        return v;
    }

    void setContent() {
        // show basic registration information (name, email, phone) if was entered before
        if (app.getOrder() != null && app.getOrder().getCustomer_attributes() != null) {
            OrderWrapperVI.OrdersEntity.CustomerAttributesEntity customerAttributes = new OrderWrapperVI.OrdersEntity.CustomerAttributesEntity();
            customerAttributes = app.getOrder().getCustomer_attributes();
            try {
                // The flag works only once: the fields are locked and the flag is cleared, so the
                // next time the dialog opens they stay editable.
                if (app.isLoginFromSummary) {
                    disableEdt(customerAttributes.getFirst_name());
                    app.isLoginFromSummary = false;
                }
                etName.setText(customerAttributes.getFirst_name());
                etEmail.setText(customerAttributes.getEmail());
                // A NullPointerException anywhere in this block is swallowed, so fields filled
                // before it keep their text and the rest stay as they were.
                etPhone.setText(customerAttributes.getPhone());
            } catch (NullPointerException e) {
                //nothing
            }
        }
        // show phone code based on country from IP
        if (app.getCountryFromIP() != null && app.getCountryFromIP().getCountryPhone() != null) {
            etCountryPhone.setText(app.getCountryFromIP().getCountryPhone());
            etCountryPhone.setEnabled(false);

        } else if (app.getCountryFromIP() != null && "my".equalsIgnoreCase(app.getCountryFromIP().getCountryCode())) {
            etCountryPhone.setText("60");
            etCountryPhone.setEnabled(false);

        } else if (app.getCountryFromIP() != null && "vn".equalsIgnoreCase(app.getCountryFromIP().getCountryCode())) {
            etCountryPhone.setText("84");
            etCountryPhone.setEnabled(false);
        }

    }

    /**
     * The name is locked only when a name was supplied; phone and email are always locked.
     */
    void disableEdt(String name) {
        if (name != null) {
            etName.setEnabled(false);
        }
        etPhone.setEnabled(false);
        etEmail.setEnabled(false);
    }

    /**
     * Unlocks the three fields locked by disableEdt; the prefix field is left as it is.
     */
    void enableEdt() {
        etPhone.setEnabled(true);
        etEmail.setEnabled(true);
        etName.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields when the view is torn down; onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * A listener set earlier through setRegisterListener is kept. If the activity does not
     * implement the interface, the cast error is caught and the listener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null) {
            try {
                listener = (RegisterPopUpFragmentListener) getActivity();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    void signUp() {
        PhoneChecker phoneCheckerSender = new PhoneChecker(getActivity());
        // The phone check runs only when no field is empty, and a failed phone check leads to the
        // same "fill in all fields" message below.
        if (!checkAny(edts, EMPTY) && phoneCheckerSender.isValid(etCountryPhone, etPhone, "")) {
            final UserRequest userRequest = new UserRequest();
            final UserRequest.UserEntity userEntity = new UserRequest.UserEntity();
            userEntity.setFull_name(etName.getText().toString());
            userEntity.setEmail(etEmail.getText().toString());
            // The prefix and the local number are joined with no separator, so "84" and
            // "912345678" become "84912345678".
            userEntity.setPhone_number(etCountryPhone.getText().toString() + etPhone.getText().toString());
            userEntity.setType("customer");
            userRequest.setUser(userEntity);

            final String password = etPassword.getText().toString();
            // A password mismatch is caught after the request body is built but before anything is
            // sent.
            if (password.equals(etConfirmPassword.getText().toString())) {
                showLoadingDialog();
                userEntity.setPassword(password);
                app.getApiService().createUsers(userRequest).enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        hideLoadingDialog();
                        final UserResponse userResponse = response.body();
                        // A success with an empty body shows an error and closes the dialog
                        // without a token.
                        if (getErrorRespone(response) == null) {
                            if (userResponse == null) {
                                ToastUtils.showError("something is wrong. please retry", getActivity());
                                dismissAllowingStateLoss();
                            } else { //success
                                //generate Access Token
                                final AccessTokenRequestWrapper wrapper = AccessTokenRequestWrapper.passwordRequest(
                                        userResponse.getEmail(), password);
                                // The token is requested with the email from the server response
                                // and the password that was sent, as the field may be gone by now.
                                app.getApiService().generateAccessToken(wrapper).enqueue(new Callback<AccessTokenResponseWrapper>() {
                                    @Override
                                    public void onResponse(Call<AccessTokenResponseWrapper> call, Response<AccessTokenResponseWrapper> response) {
                                        // Both the full name and the first name are set from the
                                        // full name the server returns.
                                        if (getErrorRespone(response) == null) {
                                            User user = new User();
                                            user.setAccess_token(response.body().getAccess_token());
                                            user.setRefresh_token(response.body().getRefresh_token());
                                            user.setEmail(userResponse.getEmail());
                                            user.setFull_name(userResponse.getFull_name());
                                            user.setFirst_name(userResponse.getFull_name());
                                            app.setUser(user);
                                            // The listener is told before the dialog closes.
                                            listener.onFinish(user);

                                            final Handler handler = new Handler();
                                            final Runnable r = new Runnable() {
                                                public void run() {
                                                    dismissAllowingStateLoss();

                                                }
                                            };
                                            // The dialog closes 200 ms later;
                                            // dismissAllowingStateLoss lets it close even after
                                            // the activity has saved its state.
                                            handler.postDelayed(r, 200);

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<AccessTokenResponseWrapper> call, Throwable t) {
                                        // The account already exists at this point, but the dialog
                                        // stays open and shows the error text only when there is
                                        // one.
                                        if (t.getMessage() != null) {
                                            ToastUtils.showError(t.getMessage(), getActivity());
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        // A failed sign-up closes the dialog without showing a message.
                        hideLoadingDialog();
                        dismissAllowingStateLoss();
                    }
                });
            } else {
                ToastUtils.showError("Passowrd does not match", getActivity());
            }

        } else {
            ToastUtils.showError("Please fill in all fields", getActivity());
        }


    }

    /**
     * Treats a field as empty when its text is empty; the position is ignored.
     */
    public final CheckEmptyCallback<EditText> EMPTY = new CheckEmptyCallback<EditText>() {
        @Override
        public boolean checkViewProperty(EditText v, int position) {
            return TextUtils.isEmpty(v.getText());
        }
    };

    @Override
    public <V extends View> boolean checkAny(List<V> views, CheckEmptyCallback<V> checker) {
        // every view is checked; true if any of them has the property
        boolean hasProperty = false;
        // An empty list returns false, so it does not block sign-up.
        for (int i = 0; i < views.size(); i++) {
            if (checker.checkViewProperty(views.get(i), i)) {
                hasProperty = true;
            }
        }
        return hasProperty;
    }

    /**
     * Calling this before attach stops onAttach from replacing the listener with the activity.
     */
    void setRegisterListener(RegisterPopUpFragmentListener listener) {
        this.listener = listener;
    }


    @OnClick(R.id.btnSignUp)
    public void onClick() {
        signUp();
    }

    /**
     * Searches app's country list for a case-sensitive match on alpha2. It returns null when there
     * is no match, and a null code or a null list ends up as null through the caught
     * NullPointerException.
     */
    private Country getCountryByAddress(String code) {
        try {
            List<Country> countries = this.app.getCountries();
            for (Country country : countries) {
                if (code.equals(country.getAlpha2())) {
                    return country;
                }
            }
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }
}
