/*
 * Shows the summary and payment step for the orders held in app.getOrderWrapperVI(). Creating the
 * view fills the pickup note and delivery list and asks the server for prices, which are written
 * back into the orders and shown with a total. A promo code confirmed with the keyboard's Done
 * action is checked by the server; if accepted, it is attached to every order and prices are
 * fetched again. The cash and card buttons set cashPayment. Next stamps that payment type on the
 * orders, and createOrder posts them, uploads each order's images and moves to the thank-you
 * screen or card payment. A missing login sends the user to the host's login screen, and an email
 * error opens a login dialog whose success calls createOrder again.
 */
package com.ixtania.easycourier.customer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.adapters.DeliverAdapter;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.models.ErrorResponse;
import com.ixtania.easycourier.customer.models.OrderRequest;
import com.ixtania.easycourier.customer.models.OrderResponseVI;
import com.ixtania.easycourier.customer.models.PromoCodeResponse;
import com.ixtania.easycourier.customer.vietnam.ErrorResponseVI;
import com.ixtania.easycourier.customer.vietnam.ImageRespone;
import com.ixtania.easycourier.customer.vietnam.OrderPriceRespone;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.wrappers.NonceWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onLogin and onLoginSuccess implement the two login callbacks, and both end in createOrder, so
 * either login path resumes order creation.
 */
public class PlaceOrderSummaryPaymentFragmentVI extends BaseFragment implements MyOrdersLoginFragment.ILoginCallback, LoginDialogFragment.DialogLoginListener {

    /**
     * Cash is selected until the card button is tapped. navigation reads this to choose the
     * payment type string, and createOrder reads it to choose the screen that follows.
     */
    private boolean cashPayment = true;
    @Bind(R.id.txtTitle) TextView txtTitle;
    @Bind(R.id.txtStreet) TextView txtStreet;
    @Bind(R.id.txtNote) TextView txtNote;
    @Bind(R.id.txtDistanceTitle) TextView txtDistanceTitle;
    @Bind(R.id.txtDistance) TextView txtDistance;
    @Bind(R.id.lvDeliver) ListView lvDeliver;
    @Bind(R.id.linDivide) View linDivide;
    @Bind(R.id.txtPaymentType) TextView txtPaymentType;
    @Bind(R.id.btnCash) Button btnCash;
    @Bind(R.id.btnCreditCard) Button btnCreditCard;
    @Bind(R.id.txtCreditCardInfo) TextView txtCreditCardInfo;
    @Bind(R.id.lblAddInsurance) TextView lblAddInsurance;
    @Bind(R.id.imgNoInsurance) ImageView imgNoInsurance;
    @Bind(R.id.imgInsurance) ImageView imgInsurance;
    @Bind(R.id.txtNoInsurance) TextView txtNoInsurance;
    @Bind(R.id.linInsurance) RelativeLayout linInsurance;
    @Bind(R.id.txtPromoCode) TextView txtPromoCode;
    @Bind(R.id.etPromoCode) EditText etPromoCode;
    @Bind(R.id.txtTotalPrice) TextView txtTotalPrice;
    @Bind(R.id.lblTermsConditions) TextView lblTermsConditions;
    @Bind(R.id.lblPrivacyPolicy) TextView lblPrivacyPolicy;
    @Bind(R.id.and) TextView and;
    @Bind(R.id.lblSoftwareLicense) TextView lblSoftwareLicense;
    @Bind(R.id.txtWhat) TextView txtWhat;
    @Bind(R.id.txtPickUp) TextView txtPickUp;
    @Bind(R.id.txtDone) TextView txtDone;
    @Bind(R.id.progressText) LinearLayout progressText;
    @Bind(R.id.imgSteps) RelativeLayout imgSteps;
    @Bind(R.id.btnBack) Button btnBack;
    @Bind(R.id.btnNext) Button btnNext;
    /**
     * Created in onCreateView only when the order wrapper exists. navigation uses its row count as
     * the loop bound, and the price callback calls notifyDataSetChanged on it after writing prices
     * into the orders.
     */
    DeliverAdapter deliverAdapter;
    @Bind(R.id.linBottomBar) LinearLayout linBottomBar;

    /**
     * Set from the hosting context in onAttach. It receives goToLoginScreen when there is no user
     * with a token, and onFinishLogin after a login has retried order creation.
     */
    SummaryFragmentListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_summary_payment_vi, container, false);
        // Must run before any bound field is used below; it fills the @Bind fields and attaches
        // the click and editor handlers.
        ButterKnife.bind(this, rootView);
        if (app.getOrderWrapperVI() != null) {
            deliverAdapter = new DeliverAdapter(activity, app.getOrderWrapperVI().getOrders());
            // Index 0 requires the order list to be non-empty. The first order's pickup attributes
            // supply the note shown for the whole summary.
            OrderWrapperVI.OrdersEntity.FromAttributesEntity fromAttributes = app.getOrderWrapperVI().getOrders().get(0).getFrom_attributes();
            if (fromAttributes != null) {
                if (!TextUtils.isEmpty(fromAttributes.getAddress_note())) {
                    // Example: a note "Gate 2" is shown as the localized note label, one space,
                    // then "Gate 2".
                    txtNote.setText(getString(R.string.note) + " " + fromAttributes.getAddress_note());
                    txtNote.setVisibility(View.VISIBLE);
                } else {
                    txtNote.setVisibility(View.GONE);
                }

                // The adapter is set only when it has rows. The list is then resized to the full
                // height of all rows, so every delivery shows at once.
                if (deliverAdapter != null && deliverAdapter.getCount() > 0) {
                    lvDeliver.setAdapter(deliverAdapter);
                    setListViewHeightBasedOnItems(lvDeliver);
                }
            }

            lblAddInsurance.setText(Html.fromHtml(activity.getString(R.string.add_insurance)));

            // The first price request carries no promo code; calculatePriceVI shows a loading
            // dialog and fills prices and the total when the reply arrives.
            calculatePriceVI(false, "");
        }
        // These labels are set outside the wrapper check, so they get their text even when there
        // are no orders.
        lblPrivacyPolicy.setText(Html.fromHtml("<b>" + activity.getString(R.string.privacy_policy) + "</b>"));
        lblSoftwareLicense.setText(Html.fromHtml("<b>" + activity.getString(R.string.software_licence) + "</b>"));
        lblTermsConditions.setText(Html.fromHtml(activity.getString(R.string.accept_terms)));
        initFonts();
        app.sendEvent("Payment summary", "User experience", "Payment summary screen entered", "Current screen, payment summary");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.btnCash, R.id.btnNext, R.id.btnBack})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Switches the two buttons' styles so the chosen one is filled with white text and the other
     * is outlined with crimson text. For example, tapping card sets cashPayment to false and fills
     * btnCreditCard.
     */
    @OnClick({R.id.btnCash, R.id.btnCreditCard})
    public void paymentType(View view) {
        switch (view.getId()) {
            case R.id.btnCash:
                cashPayment = true;
                btnCash.setBackgroundResource(R.drawable.red_rounded_button);
                btnCreditCard.setBackgroundResource(R.drawable.red_border_button);
                btnCash.setTextColor(activity.getResources().getColor(R.color.white));
                btnCreditCard.setTextColor(activity.getResources().getColor(R.color.text_crimson));
                break;
            case R.id.btnCreditCard:
                cashPayment = false;
                btnCash.setBackgroundResource(R.drawable.red_border_button);
                btnCreditCard.setBackgroundResource(R.drawable.red_rounded_button);
                btnCash.setTextColor(activity.getResources().getColor(R.color.text_crimson));
                btnCreditCard.setTextColor(activity.getResources().getColor(R.color.white));
                break;
        }
    }

    @OnEditorAction(R.id.etPromoCode)
    protected boolean promoCodeField(int actionId) {
        // Only the Done action sends a lookup and returns true, which consumes the action. Any
        // other action returns false, so the editor keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (app.getOrderWrapperVI() != null) {
                OrderWrapperVI.OrdersEntity first = app.getOrderWrapperVI().getOrders().get(0);
                // The lookup sends the typed code along with the first order's pickup country code
                // and customer email.
                apiService.getPromoCode(etPromoCode.getText().toString(), first.getFrom_attributes().getCountry_code() ,first.getCustomer_attributes().getEmail()).enqueue(new Callback<PromoCodeResponse>() {
                    @Override
                    public void onResponse(Call<PromoCodeResponse> call, Response<PromoCodeResponse> response) {
                        lastResponse = response;

                        if (getErrorRespone(response) == null) {
                            // A null from getErrorRespone is treated as success. Prices are then
                            // recalculated with the code returned in the response body, not the
                            // typed text.
                            calculatePriceVI(true, response.body().getCode());

                            // The keyboard is hidden only after an accepted code; a rejected code
                            // leaves it open for another try.
                            InputMethodManager imm = (InputMethodManager)etPromoCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                            // Hide the soft keyboard
                            imm.hideSoftInputFromWindow(etPromoCode.getWindowToken(), 0);
                        }
                    }

                    @Override
                    public void onFailure(Call<PromoCodeResponse> call, Throwable t) {

                        // A network failure is only logged, and the shown prices stay as they
                        // were.
                        logRetrofitError(t);
                    }
                });
            } else {
                // Without the group's orders no lookup is sent and a connection alert is shown
                // instead.
                activity.hideLoadingDialog();
                activity.connectionDetector.showAlertDialog(this, getResources().getString(R.string.alert_connect_message), getResources().getString(R.string.alert_connect_leak_connection), getResources().getString(R.string.btn_try_again), false);
            }
            // Done is reported as handled even when the else branch sent no lookup.
            return true;
        }
        return false;
    }

    void getImage() {
    }

    Map<String, MultipartBody.Part> getImageParts(OrderWrapperVI.OrdersEntity ordersEntity) {
        Map<String, MultipartBody.Part> files = new HashMap<>();
        int size = ordersEntity.getImagePaths().size();
        for (int i = 0; i < size; i++) {
            File file = new File(ordersEntity.getImagePaths().get(i));
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
            files.put("images[]" + String.valueOf(i), body);
        }
        return files;
    }

    /**
     * The key closes the part name and appends a filename, so for a.jpg the part header reads
     * name="images[]"; filename="0_a.jpg". The file name starts with the image's index, so two
     * paths with the same file name keep two keys.
     */
    Map<String, RequestBody> getImageFiles(OrderWrapperVI.OrdersEntity ordersEntity) {
        // Each path gives one entry keyed by its index, so n paths give n entries. A HashMap does
        // not keep insertion order.
        Map<String, RequestBody> files = new HashMap<>();
        int size = ordersEntity.getImagePaths().size();
        for (int i = 0; i < size; i++) {
            File file = new File(ordersEntity.getImagePaths().get(i));
            // The body is created from the File and read when the request is written, so an
            // unreadable path surfaces as a failure of the upload call.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // The part name carries the file name for the multipart upload
            files.put("images[]\"; filename=\"" + i + "_" + file.getName() + "\"", requestFile);
        }
        return files;
    }

    /**
     * Navigation actions
     *
     * @param view
     */
    @OnClick({R.id.btnNext, R.id.btnBack})
    public void navigation(View view) {
        // The loop bound is the adapter's row count, and index i writes the payment type onto the
        // wrapper's order i.
        int size = deliverAdapter.getCount();
        switch (view.getId()) {
            case R.id.btnNext:
                if (cashPayment) {
                    for (int i = 0; i < size; i++) {
                        // Every counted order gets the same payment type string before createOrder
                        // builds the request from the wrapper.
                        app.getOrderWrapperVI().getOrders().get(i).setPayment_type("cash");
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        app.getOrderWrapperVI().getOrders().get(i).setPayment_type("braintree");
                    }
                }

                createOrder();
                break;
            case R.id.btnBack:
                // Back is left to the activity's own back handling.
                activity.onBackPressed();
                break;
        }
    }

    @OnClick({R.id.lblTermsConditions, R.id.lblPrivacyPolicy, R.id.lblSoftwareLicense})
    public void lblTerms(View view) {
        switch (view.getId()) {
            case R.id.lblTermsConditions:
                MenuTermsFragment termsFragment = new MenuTermsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", app.getMenuLocalizedUrl(getString(R.string.menu_url) + "terms"));
                termsFragment.setArguments(bundle);
                ((HomeActivity) activity).startFragment(termsFragment, "tagTermsOfUse");
                break;
            case R.id.lblPrivacyPolicy:
                MenuPrivacyPolicyFragment policyFragment = new MenuPrivacyPolicyFragment();
                Bundle policyBundle = new Bundle();
                policyBundle.putString("webUrl", app.getMenuLocalizedUrl(getString(R.string.menu_url) + "privacy"));
                policyFragment.setArguments(policyBundle);
                ((HomeActivity) activity).startFragment(policyFragment, "tagPrivacyPolicy");
                break;
            case R.id.lblSoftwareLicense:
                MenuSoftwareLicenceFragment softwareLicenceFragment = new MenuSoftwareLicenceFragment();
                Bundle licenceBundle = new Bundle();
                licenceBundle.putString("webUrl", app.getMenuLocalizedUrl(getString(R.string.menu_url) + "softwarelicence"));
                softwareLicenceFragment.setArguments(licenceBundle);
                ((HomeActivity) activity).startFragment(softwareLicenceFragment, "tagSoftwareLicense");
                break;
        }
    }

    /**
     * Initial font for views
     */
    private void initFonts() {
        // Titles, the total and the navigation buttons use bold; body texts and payment buttons
        // use regular; the legal labels and the no-insurance text use light.
        txtTitle.setTypeface(app.getRobotoBold());
        txtStreet.setTypeface(app.getRobotoBold());
        txtTotalPrice.setTypeface(app.getRobotoBold());

        txtPaymentType.setTypeface(app.getRobotoRegular());
        txtWhat.setTypeface(app.getRobotoRegular());
        txtPickUp.setTypeface(app.getRobotoRegular());
        txtDone.setTypeface(app.getRobotoRegular());
        btnBack.setTypeface(app.getRobotoBold());
        btnNext.setTypeface(app.getRobotoBold());
        lblTermsConditions.setTypeface(app.getRobotoLight());
        btnCreditCard.setTypeface(app.getRobotoRegular());
        btnCash.setTypeface(app.getRobotoRegular());
        txtCreditCardInfo.setTypeface(app.getRobotoRegular());
        lblAddInsurance.setTypeface(app.getRobotoRegular());
        txtNoInsurance.setTypeface(app.getRobotoLight());
        lblPrivacyPolicy.setTypeface(app.getRobotoLight());
        lblSoftwareLicense.setTypeface(app.getRobotoLight());
    }

    /**
     * Create order
     */
    void createOrder() {
        // Without a current user holding an access token, no request is sent and the host is asked
        // to show its login screen.
        if (app.getCurrentUser() == null || app.getCurrentUser().getAccess_token() == null){
            listener.goToLoginScreen();
        } else {
            activity.showLoadingDialogWithMessage(activity.getString(R.string.info_creating_order));
            if(app.getOrderWrapperVI() != null) {
                // The request body is built by getOrderRequest from the current wrapper, so
                // payment types and promo codes set earlier are included.
                apiService.createOrderVI(getOrderRequest()).enqueue(new Callback<OrderResponseVI>() {
                    @Override
                    public void onResponse(Call<OrderResponseVI> call, Response<OrderResponseVI> response) {
                        activity.hideLoadingDialog();
                        Object errorResponse = getErrorRespone(response);
                        // A null from getErrorRespone means the orders were created; any error
                        // goes to the email checks in the else branch.
                        if (errorResponse == null) {
                            app.sendEvent("Payment summary", "User experience", "Order created", "An order has been created");

                            int size = response.body().getOrders().size();
                            final OrderResponseVI orderResponse = response.body();

                            // A non-empty "keyUser" preference is required to continue. Without it
                            // the login dialog is shown, even though the orders were already
                            // created.
                            if (!TextUtils.isEmpty(SharedPreferencesHelper.getSharedPreferencesString(activity, "keyUser", ""))) {

                                // Response order i is paired with local order i by position, so
                                // the local list must hold at least as many orders as the
                                // response.
                                for (int i = 0; i < size; i++) {
                                    // Upload the images attached to each created order
                                    OrderWrapperVI.OrdersEntity ordersEntity = app.getOrderWrapperVI().getOrders().get(i);
                                    if (ordersEntity.getImagePaths() != null && ordersEntity.getImagePaths().size() > 0) {
                                        // The uploads run in the background. The screen change
                                        // below does not wait for them, and their results only go
                                        // through getErrorRespone.
                                        apiService.uploadImageMultipleOrder(response.body().getOrders().get(i).getId(), getImageFiles(ordersEntity)).enqueue(new Callback<ImageRespone>() {
                                            @Override
                                            public void onResponse(Call<ImageRespone> call, Response<ImageRespone> response) {
                                                getErrorRespone(response);
                                            }

                                            @Override
                                            public void onFailure(Call<ImageRespone> call, Throwable t) {
                                                logRetrofitError(t);
                                            }
                                        });
                                    }
                                }

                                // A cash payment moves on to the thank-you screen, a card payment
                                // to the card payment page of the first created order, whose id
                                // is stored in either case.
                                if (cashPayment) {
                                    app.sendEvent("Payment summary", "User experience", "Selected payment: cash", "Cash payment");
                                    new NonceWrapper().setPayment_type("cash");
                                    PlaceOrderThankYouFragment placeOrderThankYouFragment = new PlaceOrderThankYouFragment();
                                    Bundle bundle = new Bundle();
                                    // The first created order's id is stored in app before the
                                    // thank-you screen starts.
                                    app.setOrderId(orderResponse.getOrders().get(0).getId());
                                    app.getPlaceOrder().ezyFragmentChildManager.startFragment(placeOrderThankYouFragment, "tagThankYouShipping");
                                } else {
                                    app.setOrderId(orderResponse.getOrders().get(0).getId());
                                    // Card payment continues through the static startPayment on
                                    // the non-VI fragment, using the id stored just above.
                                    PlaceOrderSummaryPaymentFragment.startPayment(app, app.getOrderId());
                                }

                            } else {
                                showLoginDialog();
                            }
                        } else {
                            // Three error shapes are checked: an ErrorResponse whose attribute
                            // contains "custom.email", an ErrorResponseVI whose first error
                            // attribute contains "customer.email", and a List whose first item is
                            // such an ErrorResponse. Each opens the login dialog; other errors get
                            // no further action here.
                            if (errorResponse instanceof ErrorResponse) {
                                ErrorResponse error = (ErrorResponse) errorResponse;
                                if (error.getAttribute().contains("custom.email")) {
                                    showLoginDialog();
                                }
                            }
                            if (errorResponse instanceof ErrorResponseVI) {
                                ErrorResponseVI error = (ErrorResponseVI) errorResponse;
                                if (error.getError().get(0).getAttribute().contains("customer.email")) {
                                    showLoginDialog();
                                }
                            }
                            if (errorResponse instanceof List) {
                                if (((ErrorResponse) ((List) errorResponse).get(0)).getAttribute().contains("custom.email")) {
                                    showLoginDialog();
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<OrderResponseVI> call, Throwable t) {
                        // After a failure the dialog is closed and the user stays on this screen,
                        // so Next can be tapped again.
                        activity.hideLoadingDialog();
                        logRetrofitError(t);
                    }
                });
            }
        }
    }

    private void showLoginDialog() {
        // The dialog targets this fragment with request code 1, and the first order's customer
        // email is passed in the "email" argument.
        LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
        loginDialogFragment.setTargetFragment(PlaceOrderSummaryPaymentFragmentVI.this, 1);
        Bundle bundle = new Bundle();
        bundle.putString("email", app.getOrderWrapperVI().getOrders().get(0).getCustomer_attributes().getEmail());
        loginDialogFragment.setArguments(bundle);
        loginDialogFragment.show(getFragmentManager(), "tagDialogLogin");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void updateViews() {
        // super runs first, then the localized texts are set on the step labels, the payment
        // buttons and the navigation buttons.
        super.updateViews();
        txtWhat.setText(activity.getResources().getString(R.string.what));
        txtCreditCardInfo.setText(activity.getResources().getString(R.string.paypal_support));
        txtPaymentType.setText(activity.getResources().getString(R.string.select_payment_type));
        txtDone.setText(activity.getResources().getString(R.string.done));
        txtTitle.setText(activity.getResources().getString(R.string.summary_payment));
        btnCreditCard.setText(activity.getResources().getString(R.string.credit_card_payment));
        btnCash.setText(activity.getResources().getString(R.string.cash_payment));
        btnBack.setText(activity.getResources().getString(R.string.back));
        btnNext.setText(activity.getResources().getString(R.string.place_it));
    }

    /**
     * Builds one request entity per wrapper order, in the same order, plus a single customer block
     * taken from the first order only. For example, three orders give three entities and the
     * customer from order 0. An empty order list fails at get(0).
     */
    OrderRequest getOrderRequest() {
        OrderRequest orderRequest = new OrderRequest();
        List<OrderRequest.OrdersEntity> ordersEntityList = new ArrayList<>();
        int size = app.getOrderWrapperVI().getOrders().size();
        for (int i = 0; i < size; i++) {
            OrderRequest.OrdersEntity ordersEntity = new OrderRequest.OrdersEntity(app.getOrderWrapperVI().getOrders().get(i));
            ordersEntityList.add(ordersEntity);
        }
        orderRequest.setOrders(ordersEntityList);
        OrderWrapperVI.OrdersEntity.CustomerAttributesEntity customerAttributes = app.getOrderWrapperVI().getOrders().get(0).getCustomer_attributes();
        OrderRequest.CustomerEntity customer = new OrderRequest.CustomerEntity();
        customer.setEmail(customerAttributes.getEmail());
        customer.setFull_name(customerAttributes.getFull_name());
        customer.setPhone_number(customerAttributes.getPhone_number());
        orderRequest.setCustomer(customer);
        return orderRequest;
    }

    private void calculatePriceVI(boolean isWithDiscount, String promoCode) {
        activity.showLoadingDialogWithMessage(activity.getString(R.string.info_calculating_price));
        // size is 0 when there is no wrapper, so the discount loop below does nothing instead of
        // failing on null.
        int size = app.getOrderWrapperVI() == null ? 0 : app.getOrderWrapperVI().getOrders().size();
        if (isWithDiscount) {
            // One PromoCodeAttributesEntity instance is shared by every order, so all orders carry
            // the same code object.
            OrderWrapperVI.OrdersEntity.PromoCodeAttributesEntity promoCodeAttributesEntity = new OrderWrapperVI.OrdersEntity.PromoCodeAttributesEntity();
            promoCodeAttributesEntity.setCode(promoCode);
            for (int i = 0; i < size; i++) {
                app.getOrderWrapperVI().getOrders().get(i).setPromo_code_attributes(promoCodeAttributesEntity);
            }
        }
        if (app.getOrderWrapperVI() != null) {
            apiService.getPriceVI(app.getOrderWrapperVI()).enqueue(new Callback<OrderPriceRespone>() {
                @Override
                public void onResponse(Call<OrderPriceRespone> call, Response<OrderPriceRespone> response) {
                    activity.hideLoadingDialog();
                    // The reply can arrive after the fragment has left its activity. In that case
                    // the views and strings are not touched, though the dialog is still hidden
                    // first.
                    if (isAdded()) {
                        try {
                            if (getErrorRespone(response) == null) {
                                int size = response.body().getOrders().size();
                                for (int i = 0; i < size; i++) {
                                    // Response order i's formatted price is written into local
                                    // order i by position.
                                    app.getOrderWrapperVI().getOrders().get(i).setPrice(response.body().getOrders().get(i).getFormatted_price());
                                    // If any returned order has no insurance available, both
                                    // insurance images are hidden and the no-insurance text is
                                    // shown. Nothing in this fragment shows the images again.
                                    if (!response.body().getOrders().get(i).isInsurance_available()) {
                                        imgInsurance.setVisibility(View.GONE);
                                        imgNoInsurance.setVisibility(View.GONE);
                                        txtNoInsurance.setVisibility(View.VISIBLE);
                                    }
                                }
                                deliverAdapter.notifyDataSetChanged();

                                // The total text changes only when the response carries a
                                // formatted total; otherwise the earlier text stays.
                                if (response.body().getTotal() != null && response.body().getTotal().getFormatted_price() != null) {
                                    txtTotalPrice.setText(activity.getString(R.string.total_price) + " "
                                            + response.body().getTotal().getFormatted_price());
                                }
                            }
                        } catch (Error ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<OrderPriceRespone> call, Throwable t) {

                    activity.hideLoadingDialog();
                    logRetrofitError(t);
                }
            });
        }else {
            activity.hideLoadingDialog();
            // Without a wrapper no price request is made, the dialog just shown is closed, and a
            // network alert is shown instead.
            activity.connectionDetector.showAlertDialog(this, getResources().getString(R.string.alert_connect_title), getResources().getString(R.string.err_network), getResources().getString(R.string.btn_try_again), false);

        }
    }

    public void setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row is built fresh from the adapter with no recycled view. measure(0, 0)
                // passes UNSPECIFIED for both sizes, so each row reports its unconstrained height.
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px. With no
            // rows the divider term would be negative, but onCreateView calls this only when there
            // are rows.
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void onLogin(String status) {
        // The status value is not used. Order creation is retried first, and then the host is told
        // that login has finished.
        createOrder();
        listener.onFinishLogin();
    }

    @Override
    public void onLoginSuccess() {
        // Dialog login success follows the same path as onLogin.
        onLogin(null);
    }

    public interface SummaryFragmentListener {
        void onFinishLogin();
        void goToLoginScreen();
    }

    @Override
    public void onAttach(Context context) {
        // The hosting context must implement SummaryFragmentListener, or this cast throws. A
        // listener already set is kept on later attaches.
        super.onAttach(context);
        if (listener == null) {
            listener = (SummaryFragmentListener) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
