/*
 * Lets a customer choose how to pay for one order and then runs that payment. The order comes from
 * the fragment arguments in onCreateView. The cash, card and account buttons only restyle
 * themselves and set two flags, and the pay button reads those flags to choose a path. Cash and
 * account payments call confirmPay directly. Card payment goes through MOLPay when the IP-derived
 * country code is MY, and through Braintree via HomeActivity otherwise. The MOLPay path leaves
 * through startActivityForResult, comes back in onActivityResult and finishes in payWithMolPay,
 * which posts the gateway's result to the server.
 */
package com.ixtania.easycourier.customer.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.molpay.molpayxdk.MOLPayActivity;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.interfaces.IHandleActivityResult;
import com.ixtania.easycourier.customer.models.BundleData.MolpayBundle;
import com.ixtania.easycourier.customer.models.MolPayRequest;
import com.ixtania.easycourier.customer.models.MolPayResponse;
import com.ixtania.easycourier.customer.models.MolpayConfig;
import com.ixtania.easycourier.customer.models.TransactionError;
import com.ixtania.easycourier.customer.models.TransactionResult;
import com.ixtania.easycourier.customer.utils.IAlertDialogCallback;
import com.ixtania.easycourier.customer.utils.IBrainTreeCallback;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.wrappers.ClientTokenWrapper;
import com.ixtania.easycourier.customer.wrappers.NonceWrapper;
import com.ixtania.easycourier.customer.wrappers.SuccessWrapper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersPaymentFragment extends BaseFragment implements IHandleActivityResult {
    /**
     * The two flags encode the choice. cash true means the cash path, and it wins whatever
     * accountpayment holds because it is tested first. cash false with accountpayment true means
     * account. Both false means card. Starting with cash true makes a tap on pay without any
     * choice pay in cash.
     */
    private boolean cash = true;
    private boolean accountpayment;
    private double priceMolpay;

    @Bind(R.id.txtPaymentType)
    TextView txtPaymentType;
    @Bind(R.id.btnCash)
    Button btnCash;
    @Bind(R.id.btnCreditCard)
    Button btnCreditCard;
    @Bind(R.id.btnAccount)
    Button btnAccount;
    @Bind(R.id.txtCreditCardInfo)
    TextView txtCreditCardInfo;
    @Bind(R.id.btnPayOrder)
    Button btnPayOrder;

    /**
     * Read from the "order" argument each time the view is created. It is null when that entry is
     * absent, and then the pay button shows the connection alert instead of paying.
     */
    private OrderWrapperVI.OrdersEntity order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_orders_payment, container, false);
        // Binding has to come before initFonts, which dereferences the bound views and would hit
        // null fields otherwise.
        ButterKnife.bind(this, view);

        order = getArguments().getParcelable("order");

        initFonts();
        return view;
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
        // Releases the view references set by bind, so any code that reaches these fields after
        // this point finds null.
        ButterKnife.unbind(this);
    }

    /**
     * The choice buttons only change local state and styling; nothing is sent to the server until
     * btnPayOrder is tapped.
     */
    @OnClick({R.id.btnCash, R.id.btnCreditCard, R.id.btnPayOrder, R.id.btnAccount})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btnCash:
                switchButtons(v.getId());
                cash = true;
                accountpayment = false;
                break;
            case R.id.btnCreditCard:
                switchButtons(v.getId());
                cash = false;
                accountpayment = false;
                break;
            case R.id.btnAccount:
                switchButtons(v.getId());
                cash = false;
                accountpayment = true;
                break;
            case R.id.btnPayOrder:
                // A null order means no order was passed in, so the else branch at the end shows
                // the connection alert instead of calling the server.
                if (order != null) {

                   /*这是现金的支付方式的相关接口。*/
                    if (cash) {
                        // All three server-side methods use the same confirmPay endpoint and
                        // differ only in payment_type: "cash" and "account" here, and "braintree"
                        // with a payment method nonce on the card path.
                        NonceWrapper wrapper = new NonceWrapper();
                        wrapper.setPayment_type("cash");

                        apiService.confirmPay(
                                order.getId(),
                                wrapper).enqueue(new Callback<SuccessWrapper>() {
                            @Override
                            public void onResponse(Call<SuccessWrapper> call, Response<SuccessWrapper> response) {
                                activity.hideLoadingDialog();
                                // Success is taken to mean getErrorRespone returned null. In any
                                // other case this callback does nothing beyond what that helper
                                // does itself.
                                if (getErrorRespone(response) == null) {
                                    showShortMessage(R.string.info_order_activated);
                                    // a screen the user has already left is not popped again
                                    if (isAdded()) app.getMyOrders().ezyFragmentChildManager.popBackStack();
                                }
                            }

                            @Override
                            public void onFailure(Call<SuccessWrapper> call, Throwable t) {
                                activity.hideLoadingDialog();
                                logRetrofitError(t);
                            }
                        });

                    } else if (accountpayment) {
                        NonceWrapper wrapper = new NonceWrapper();
                        wrapper.setPayment_type("account");
                        apiService.confirmPay(
                                order.getId(),
                                wrapper).enqueue(new Callback<SuccessWrapper>() {
                            @Override
                            public void onResponse(Call<SuccessWrapper> call, Response<SuccessWrapper> response) {
                                activity.hideLoadingDialog();
                                if (getErrorRespone(response) == null) {
                                    showShortMessage(R.string.info_order_activated);
                                    // a screen the user has already left is not popped again
                                    if (isAdded()) app.getMyOrders().ezyFragmentChildManager.popBackStack();
                                }
                            }

                            @Override
                            public void onFailure(Call<SuccessWrapper> call, Throwable t) {
                                activity.hideLoadingDialog();
                                logRetrofitError(t);
                            }
                        });
                    } else {
                        /*马来西亚使用MOLPay支付*/
                        if(app.getCountryFromIP().getCountryCode().equals("MY")||app.getCountryFromIP().getCountryCode().equals("my")){

                            // The dialog covers the config request and is hidden in both callbacks
                            // before anything else runs.
                            activity.showLoadingDialog();
                            app.getApiService().getMolPayConfig().enqueue(new Callback<MolpayConfig>() {
                                @Override
                                public void onResponse(Call<MolpayConfig> call, Response<MolpayConfig> response) {
                                    activity.hideLoadingDialog();

                                    if (getErrorRespone(response) == null) {

                                        // The server's config is filled in with the current user's
                                        // and the order's data and then handed to
                                        // gotoMolpayScreen.
                                        MolpayConfig molpayConfig = response.body();
                                        MolPayRequest.MolpayEntity molpayEntity = new MolPayRequest.MolpayEntity();
                                        MolpayBundle molpayBundle = new MolpayBundle();

                                        molpayEntity.setApp_code(molpayConfig.getMp_app_name());

                                        if (app.getCurrentUser().getFull_name() != null) {
                                            molpayEntity.setBill_name(app.getCurrentUser().getFull_name());
                                            molpayConfig.setMp_bill_name(app.getCurrentUser().getFull_name());
                                        }

                                        // First name is applied after full name, so it wins when
                                        // both are present. For example, full name "A B" and first
                                        // name "A" give the bill name "A"; if only the full name
                                        // is set, it stays.
                                        if (app.getCurrentUser().getFirst_name() != null) {
                                            molpayEntity.setBill_name(app.getCurrentUser().getFirst_name());
                                            molpayConfig.setMp_bill_name(app.getCurrentUser().getFirst_name());
                                        }

                                        // Amount and order id are the only config values that
                                        // gotoMolpayScreen reads back out.
                                        molpayConfig.setAmount(order.getPayment_price_value());
                                        molpayConfig.setOrder_id(order.getId());
                                        if (app.getCurrentUser().getEmail() != null) {
                                            molpayConfig.setMp_bill_email(app.getCurrentUser().getEmail());
                                        }
                                        if (app.getCurrentUser().getPhone_number() != null) {
                                            molpayConfig.setMp_bill_mobile(app.getCurrentUser().getPhone_number());
                                        }

                                        molpayBundle.setKey("molpay_config");
                                        molpayBundle.setMolpayConfig(molpayConfig);

                                        gotoMolpayScreen(molpayConfig);
                                    }
                                }

                                @Override
                                public void onFailure(Call<MolpayConfig> call, Throwable t) {
                                    activity.hideLoadingDialog();
                                    logRetrofitError(t);
                                }
                            });

                        /*其他国家使用Braintree支付*/
                        }else {
                            activity.showLoadingDialog();
                            // The loading dialog stays up through the Braintree step. It is hidden
                            // in the confirmPay callbacks, in handleError or when no client token
                            // comes back.
                            apiService.getClientToken("").enqueue(new Callback<ClientTokenWrapper>() {
                                @Override
                                public void onResponse(Call<ClientTokenWrapper> call, Response<ClientTokenWrapper> response) {

                                    // A good token response starts the Braintree flow in
                                    // HomeActivity with the order's formatted price and
                                    // description. The cast requires the host activity to be a
                                    // HomeActivity, or it throws ClassCastException.
                                    if (getErrorRespone(response) == null) {
                                        ((HomeActivity) activity).onBraintreeSubmit(order.getFormatted_payment_price(), order.getDescription(), response.body().getClient_token(), new IBrainTreeCallback() {
                                            @Override
                                            public void handleSuccess(String paymentMethodNonce) {

                                                // The nonce from Braintree goes to confirmPay with
                                                // payment_type "braintree". The success message
                                                // appears only after the server's response passes
                                                // getErrorRespone.
                                                NonceWrapper wrapper = new NonceWrapper();
                                                wrapper.setPayment_type("braintree");
                                                wrapper.setPayment_method_nonce(paymentMethodNonce);

                                                apiService.confirmPay(
                                                        order.getId(),
                                                        wrapper
                                                ).enqueue(new Callback<SuccessWrapper>() {
                                                    @Override
                                                    public void onResponse(Call<SuccessWrapper> call, Response<SuccessWrapper> response) {
                                                        activity.hideLoadingDialog();
                                                        if (getErrorRespone(response) == null) {
                                                            showShortMessage(R.string.info_payment_successful);
                                                            // a screen the user has already left is not popped again
                                                            if (isAdded()) app.getMyOrders().ezyFragmentChildManager.popBackStack();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<SuccessWrapper> call, Throwable t) {
                                                        activity.hideLoadingDialog();
                                                        logRetrofitError(t);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void handleError(int result) {
                                                activity.hideLoadingDialog();
                                                showShortMessage(R.string.err_payment_unsuccessful);
                                            }
                                        });
                                    } else {
                                        // When the token request returns an error response, only
                                        // the dialog is closed and no Braintree screen opens.
                                        activity.hideLoadingDialog();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ClientTokenWrapper> call, Throwable t) {
                                    activity.hideLoadingDialog();
                                    logRetrofitError(t);
                                }
                            });
                        }
                    }
                } else {
                    // Reached only when order is null. The alert is shown with this fragment as
                    // its first argument.
                    activity.hideLoadingDialog();
                    activity.connectionDetector.showAlertDialog(this, getResources().getString(R.string.alert_connect_message),
                            getResources().getString(R.string.alert_connect_leak_connection), getResources().getString(R.string.btn_try_again), false);
                }
                break;
        }
    }

    /**
     * Builds the extras map that MOLPayActivity receives. Only mp_amount and mp_order_ID come from
     * the config, and every other entry is fixed in this method. The bill name, email and mobile
     * are sent as empty strings here, not taken from the config.
     */
    private void gotoMolpayScreen(MolpayConfig molpayConfig) {
        HashMap<String, Object> paymentDetails = new HashMap<>();

        paymentDetails.put("mp_amount", molpayConfig.getAmount());
        paymentDetails.put("mp_username", "YOUR_MOLPAY_USERNAME");
        paymentDetails.put("mp_password", "YOUR_MOLPAY_PASSWORD");
        paymentDetails.put("mp_merchant_ID", "YOUR_MOLPAY_MERCHANT_ID");
        paymentDetails.put("mp_app_name", "YOUR_MOLPAY_APP_NAME");
        paymentDetails.put("mp_order_ID", molpayConfig.getOrder_id());
        paymentDetails.put("mp_currency", "MYR");
        paymentDetails.put("mp_country", "MY");
        paymentDetails.put("mp_verification_key", "YOUR_MOLPAY_VERIFICATION_KEY");
        paymentDetails.put("mp_channel", "multi");
        paymentDetails.put("mp_bill_description", "test");
        paymentDetails.put("mp_bill_name", "");
        paymentDetails.put("mp_bill_email", "");
        paymentDetails.put("mp_bill_mobile", "");
        paymentDetails.put("mp_channel_editing", false);
        paymentDetails.put("mp_editing_enabled", false);
        paymentDetails.put("mp_transaction_id", "");
        paymentDetails.put("mp_request_type", "");

        Intent intent = new Intent(activity, MOLPayActivity.class);
        intent.putExtra("paymentDetails", paymentDetails);
        // onActivityResult does not compare against request code 9999, so any result delivered to
        // this fragment is parsed as a MOLPay result.
        startActivityForResult(intent, 9999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same JSON extra is parsed twice: first as TransactionError to look for an
        // error_message, then, if there is none, as TransactionResult.
        Gson gson = new Gson();
        // A null data Intent throws at getStringExtra. A missing extra makes Gson return null, and
        // reading from that null throws. The catch below turns both cases into the generic failure
        // alert.
        try {

            TransactionError transactionError = gson.fromJson(data.getStringExtra("transactionResult"), TransactionError.class);
            // No error_message means MOLPay sent back a transaction, which may still have failed.
            if (transactionError.getError_message() == null) {
                final TransactionResult transactionResult;
                // A parse failure shows the generic failure alert and returns before the status
                // checks run.
                try {
                    transactionResult = gson.fromJson(data.getStringExtra("transactionResult"), TransactionResult.class);
                } catch (Exception e) {
                    activity.showOkAlert(R.string.braintree_failure_title, R.string.molpay_failure_description, new IAlertDialogCallback() {
                        @Override
                        public void handleOk(DialogInterface alertDialog) {
                            activity.onBackPressed();
                        }

                        @Override
                        public void handleCancel(DialogInterface alertDialog) {
                            activity.onBackPressed();
                        }
                    });
                    return;
                }

                // Status "00" is the only code treated as paid. Any other code, or a null result
                // or status, leads to the failure alert below.
                if (transactionResult != null && transactionResult.getStatus_code() != null
                        && transactionResult.getStatus_code().equals("00")) {
                    payWithMolPay(transactionResult);
                } else {

                    // Uses the gateway's err_desc when it is present and non-empty, and the stock
                    // failure text otherwise.
                    String errror = (activity.getResources().getString(R.string.molpay_failure_description));
                    if (transactionResult != null && transactionResult.getErr_desc() != null
                            && !transactionResult.getErr_desc().isEmpty()) {
                        errror = transactionResult.getErr_desc();
                    }
                    // OK and Cancel both leave the screen through onBackPressed.
                    activity.showOkAlert(R.string.braintree_failure_title, errror, new IAlertDialogCallback() {
                        @Override
                        public void handleOk(DialogInterface alertDialog) {
                            activity.onBackPressed();
                        }

                        @Override
                        public void handleCancel(DialogInterface alertDialog) {
                            activity.onBackPressed();
                        }
                    });
                }
            } else {

                // Here the gateway's error message becomes the dialog title and the stock failure
                // text becomes the body.
                String errorMessage = transactionError.getError_message();
                activity.showOkAlert(errorMessage, R.string.molpay_failure_description, new IAlertDialogCallback() {
                    @Override
                    public void handleOk(DialogInterface alertDialog) {
                        activity.onBackPressed();
                    }

                    @Override
                    public void handleCancel(DialogInterface alertDialog) {
                        activity.onBackPressed();
                    }
                });
            }
        } catch (NullPointerException ex) {
            activity.showOkAlert(R.string.braintree_failure_title, R.string.molpay_failure_description, new IAlertDialogCallback() {
                @Override
                public void handleOk(DialogInterface alertDialog) {
                    activity.onBackPressed();
                }

                @Override
                public void handleCancel(DialogInterface alertDialog) {
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * Copies the gateway's transaction fields into a MolPayRequest and posts it while a loading
     * dialog is shown. Some names change on the way; for example, Txn_ID becomes
     * mol_transaction_id and Paydate becomes pay_date.
     */
    void payWithMolPay(TransactionResult transactionResult) {
        MolPayRequest molPayRequest = new MolPayRequest();
        MolPayRequest.MolpayEntity molpayEntity = new MolPayRequest.MolpayEntity();

        molpayEntity.setAmount(transactionResult.getAmount());
        molpayEntity.setApp_code(transactionResult.getApp_code());
        molpayEntity.setErr_desc(transactionResult.getErr_desc());
        molpayEntity.setChannel(transactionResult.getChannel());
        molpayEntity.setOrder_id(transactionResult.getOrder_id());
        molpayEntity.setP_instruction(transactionResult.getPInstruction());
        molpayEntity.setStatus_code(transactionResult.getStatus_code());
        molpayEntity.setMol_transaction_id(transactionResult.getTxn_ID());
        molpayEntity.setPay_date(transactionResult.getPaydate());

        molPayRequest.setMolpay(molpayEntity);
        activity.showLoadingDialog();
        app.getApiService().payWithMolPay(molPayRequest).enqueue(new Callback<MolPayResponse>() {
            @Override
            public void onResponse(Call<MolPayResponse> call, Response<MolPayResponse> response) {
                activity.hideLoadingDialog();
                MolPayResponse molPayResponse = response.body();
                // An error response or a null body only hides the dialog, and the user stays on
                // this screen.
                if (getErrorRespone(response) == null && molPayResponse != null) {
                    // Server status "00" shows the success message, and any other status shows the
                    // server's err_desc. Both cases then go back.
                    if (molPayResponse.getStatus_code() != null && molPayResponse.getStatus_code().equals("00")) {
                        showShortMessage(R.string.info_payment_successful);
                        activity.onBackPressed();
                    } else {
                        showShortMessage(molPayResponse.getErr_desc());
                        activity.onBackPressed();
                    }
                }
            }

            @Override
            public void onFailure(Call<MolPayResponse> call, Throwable t) {
                activity.hideLoadingDialog();
                activity.showOkAlert(R.string.braintree_failure_title, R.string.molpay_failure_description, new IAlertDialogCallback() {
                    @Override
                    public void handleOk(DialogInterface alertDialog) {
                        activity.onBackPressed();
                    }

                    // Cancel leaves the user on this screen, unlike OK, which goes back.
                    @Override
                    public void handleCancel(DialogInterface alertDialog) {
                    }
                });
            }
        });
    }

    /**
     * The chosen button gets the filled red background and white text, and the other two get the
     * red border and crimson text. An id that matches none of the three changes nothing.
     */
    private void switchButtons(int id) {
        if (id == R.id.btnCash) {
            btnCash.setBackgroundResource(R.drawable.red_rounded_button);
            btnCash.setTextColor(activity.getResources().getColor(R.color.white));

            btnCreditCard.setBackgroundResource(R.drawable.red_border_button);
            btnCreditCard.setTextColor(activity.getResources().getColor(R.color.text_crimson));

            btnAccount.setBackgroundResource(R.drawable.red_border_button);
            btnAccount.setTextColor(activity.getResources().getColor(R.color.text_crimson));

        } else if (id == R.id.btnAccount) {
            btnCreditCard.setBackgroundResource(R.drawable.red_border_button);
            btnCreditCard.setTextColor(activity.getResources().getColor(R.color.text_crimson));

            btnCash.setBackgroundResource(R.drawable.red_border_button);
            btnCash.setTextColor(activity.getResources().getColor(R.color.text_crimson));

            btnAccount.setBackgroundResource(R.drawable.red_rounded_button);
            btnAccount.setTextColor(activity.getResources().getColor(R.color.white));
        } else if (id == R.id.btnCreditCard) {
            btnCreditCard.setBackgroundResource(R.drawable.red_rounded_button);
            btnCreditCard.setTextColor(activity.getResources().getColor(R.color.white));

            btnCash.setBackgroundResource(R.drawable.red_border_button);
            btnCash.setTextColor(activity.getResources().getColor(R.color.text_crimson));

            btnAccount.setBackgroundResource(R.drawable.red_border_button);
            btnAccount.setTextColor(activity.getResources().getColor(R.color.text_crimson));
        }
    }

    /**
     * Depends on the bound views, so it can only run after ButterKnife.bind in onCreateView.
     */
    private void initFonts() {
        txtPaymentType.setTypeface(app.getRobotoRegular());
        btnCash.setTypeface(app.getRobotoBold());
        btnCreditCard.setTypeface(app.getRobotoBold());
        txtCreditCardInfo.setTypeface(app.getRobotoLight());
        btnPayOrder.setTypeface(app.getRobotoRegular());
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        txtPaymentType.setText(activity.getResources().getString(R.string.select_payment_type));

        txtCreditCardInfo.setText(activity.getResources().getString(R.string.credit_card_payment));
        btnCash.setText(activity.getResources().getString(R.string.cash_payment));
        btnCreditCard.setText(activity.getResources().getString(R.string.credit_card_payment));
    }
}
