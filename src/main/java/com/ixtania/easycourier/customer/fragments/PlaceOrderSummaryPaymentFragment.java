/*
 * Drives the last step of placing one order. It builds the summary from the shared order in
 * app.getOrder() and keeps that order in step with the insurance checkbox and the promo code.
 * After each change it prices the order again on the server. Next writes the payment type onto the
 * same order and creates it. It then chains one upload per photo before routing by cashPayment to
 * the thank-you fragment or the payment fragment. Each network call first shows the loading
 * dialog, and every outcome hides it again. The price and promo responses check isAdded before
 * touching views.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.models.OrderRespone;
import com.ixtania.easycourier.customer.models.PromoCodeResponse;
import com.ixtania.easycourier.customer.utils.Utils;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.wrappers.ImageResponseWrapper;
import com.ixtania.easycourier.customer.wrappers.OrderWrapperRequest;
import com.ixtania.easycourier.customer.wrappers.PriceRequestWraper;
import com.ixtania.easycourier.customer.wrappers.PriceResponseWrapper;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Summary and payment step for one receiver. It shows the order in app.getOrder(), asks the server
 * for its price (again after a promo code or the insurance choice), then creates the order,
 * uploads its photos and moves on to the thank-you screen (cash) or the web card payment.
 */
public class PlaceOrderSummaryPaymentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts as cash; setPaymentType is its only writer, and Next turns it into "cash" or
     * "braintree" on the order.
     */
    private boolean cashPayment = true;
    /**
     * Set by each price response and null until the first one arrives; the info link stays hidden
     * while it is empty.
     */
    private String insuranceUrl;

    TextView txtTitle, txtWhat, txtDelivery, txtDone;
    TextView txtPickupAddress, txtDeliveryAddress, txtSending;
    TextView txtTotalPrice, txtPromoSale, txtPaymentPrice;
    TextView txtPaymentType, txtCreditCardInfo, txtInsuranceInfo;
    TextView lblTermsConditions, lblPrivacyPolicy, lblSoftwareLicense;
    View linInsurance;
    CheckBox chkInsurance;
    EditText etPromoCode;
    Button btnCash, btnCreditCard, btnBack, btnNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_summary_payment, container, false);
        txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        txtWhat = (TextView) rootView.findViewById(R.id.txtWhat);
        txtDelivery = (TextView) rootView.findViewById(R.id.txtDelivery);
        txtDone = (TextView) rootView.findViewById(R.id.txtDone);
        txtPickupAddress = (TextView) rootView.findViewById(R.id.txtPickupAddress);
        txtDeliveryAddress = (TextView) rootView.findViewById(R.id.txtDeliveryAddress);
        txtSending = (TextView) rootView.findViewById(R.id.txtSending);
        txtTotalPrice = (TextView) rootView.findViewById(R.id.txtTotalPrice);
        txtPromoSale = (TextView) rootView.findViewById(R.id.txtPromoSale);
        txtPaymentPrice = (TextView) rootView.findViewById(R.id.txtPaymentPrice);
        txtPaymentType = (TextView) rootView.findViewById(R.id.txtPaymentType);
        txtCreditCardInfo = (TextView) rootView.findViewById(R.id.txtCreditCardInfo);
        txtInsuranceInfo = (TextView) rootView.findViewById(R.id.txtInsuranceInfo);
        lblTermsConditions = (TextView) rootView.findViewById(R.id.lblTermsConditions);
        lblPrivacyPolicy = (TextView) rootView.findViewById(R.id.lblPrivacyPolicy);
        lblSoftwareLicense = (TextView) rootView.findViewById(R.id.lblSoftwareLicense);
        linInsurance = rootView.findViewById(R.id.linInsurance);
        chkInsurance = (CheckBox) rootView.findViewById(R.id.chkInsurance);
        etPromoCode = (EditText) rootView.findViewById(R.id.etPromoCode);
        btnCash = (Button) rootView.findViewById(R.id.btnCash);
        btnCreditCard = (Button) rootView.findViewById(R.id.btnCreditCard);
        btnBack = (Button) rootView.findViewById(R.id.btnBack);
        btnNext = (Button) rootView.findViewById(R.id.btnNext);

        // One click handler serves all eight views and dispatches by id in onClick.
        for (View view : new View[]{btnCash, btnCreditCard, btnBack, btnNext, txtInsuranceInfo,
                lblTermsConditions, lblPrivacyPolicy, lblSoftwareLicense}) {
            view.setOnClickListener(this);
        }
        etPromoCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's done action checks the code; returning false leaves other
                // actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkPromoCode(etPromoCode.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // The checkbox gets its saved state before its listener is attached, so setChecked below
        // does not start a second price request.
        showOrder();
        chkInsurance.setText(Html.fromHtml(activity.getString(R.string.add_insurance)));
        chkInsurance.setChecked(app.getOrder().isInsured());
        chkInsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag goes onto the shared order first, so the new price includes it.
                app.getOrder().setInsured(isChecked);
                calculatePrice();
            }
        });
        // Applies the field's current value so the button styles match it; on a new fragment that
        // value is cash.
        setPaymentType(cashPayment);
        lblPrivacyPolicy.setText(Html.fromHtml("<b>" + activity.getString(R.string.privacy_policy) + "</b>"));
        lblSoftwareLicense.setText(Html.fromHtml("<b>" + activity.getString(R.string.software_licence) + "</b>"));
        lblTermsConditions.setText(Html.fromHtml(activity.getString(R.string.accept_terms)));
        txtTitle.setTypeface(app.getRobotoBold());
        txtTotalPrice.setTypeface(app.getRobotoBold());
        btnBack.setTypeface(app.getRobotoBold());
        btnNext.setTypeface(app.getRobotoBold());
        app.sendEvent("Payment summary", "User experience", "Payment summary screen entered", "Current screen, payment summary");

        // First price request; its response also decides whether the insurance row and the info
        // link show.
        calculatePrice();
        return rootView;
    }

    /**
     * Shows where the order is picked up and delivered, and what is sent.
     */
    private void showOrder() {
        OrderWrapperVI.OrdersEntity order = app.getOrder();
        // Either end may be missing; its address view then keeps the text from the layout.
        if (order.getFrom_attributes() != null) {
            txtPickupAddress.setText(withNote(order.getFrom_attributes().getFull_address(), order.getFrom_attributes().getAddress_note()));
        }
        if (order.getTo_attributes() != null) {
            txtDeliveryAddress.setText(withNote(order.getTo_attributes().getFull_address(), order.getTo_attributes().getAddress_note()));
        }
        // Counts are joined with ", " and the description goes on its own line. Example: 2
        // letters, 0 boxes, 1 luggage and the description "Fragile" give the letter and luggage
        // entries separated by a comma, then "Fragile" on the next line; boxes are skipped because
        // their count is zero.
        StringBuilder sending = new StringBuilder();
        addCount(sending, order.getLetters(), R.string.letter);
        addCount(sending, order.getBoxes(), R.string.box);
        addCount(sending, order.getLuggage(), R.string.luggage);
        if (!TextUtils.isEmpty(order.getDescription())) {
            sending.append("\n").append(order.getDescription());
        }
        txtSending.setText(sending.toString());
    }

    /**
     * An empty or null note returns the address alone; otherwise the note follows on a new line
     * after the localized label.
     */
    private String withNote(String address, String note) {
        if (TextUtils.isEmpty(note)) {
            return address;
        }
        return address + "\n" + getString(R.string.note) + " " + note;
    }

    private void addCount(StringBuilder sending, int count, int nameId) {
        // Zero or negative counts add nothing, and the separator goes in only between entries.
        if (count > 0) {
            if (sending.length() > 0) {
                sending.append(", ");
            }
            sending.append(getString(R.string.summary_count_item, count, getString(nameId)));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCash:
                setPaymentType(true);
                break;
            case R.id.btnCreditCard:
                setPaymentType(false);
                break;
            case R.id.btnBack:
                activity.onBackPressed();
                break;
            case R.id.btnNext:
                // The type is set on the shared order just before creation; switching buttons
                // earlier only changes the field.
                app.getOrder().setPayment_type(cashPayment ? "cash" : "braintree");
                createOrder();
                break;
            case R.id.txtInsuranceInfo:
                // insuranceUrl is the one from the last price response.
                openWebPage(new InsuranceInfoFragment(), app.getMenuLocalizedUrl(insuranceUrl), "tagInsuranceInfo");
                break;
            case R.id.lblTermsConditions:
                // Each menu page address is the menu_url string plus a fixed page name, localized
                // by the app.
                openWebPage(new MenuTermsFragment(), app.getMenuLocalizedUrl(getString(R.string.menu_url) + "terms"), "tagTermsOfUse");
                break;
            case R.id.lblPrivacyPolicy:
                openWebPage(new MenuPrivacyPolicyFragment(), app.getMenuLocalizedUrl(getString(R.string.menu_url) + "privacy"), "tagPrivacyPolicy");
                break;
            case R.id.lblSoftwareLicense:
                openWebPage(new MenuSoftwareLicenceFragment(), app.getMenuLocalizedUrl(getString(R.string.menu_url) + "softwarelicence"), "tagSoftwareLicense");
                break;
        }
    }

    /**
     * The page address travels in the "webUrl" argument; the host must be HomeActivity, which
     * shows the fragment under the given tag.
     */
    private void openWebPage(BaseFragment fragment, String url, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);
        fragment.setArguments(bundle);
        ((HomeActivity) activity).startFragment(fragment, tag);
    }

    /**
     * The selected button is the filled one.
     */
    private void setPaymentType(boolean cash) {
        // Only records the choice and restyles the buttons; nothing is sent until Next.
        cashPayment = cash;
        Button selected = cash ? btnCash : btnCreditCard;
        Button other = cash ? btnCreditCard : btnCash;
        selected.setBackgroundResource(R.drawable.red_rounded_button);
        other.setBackgroundResource(R.drawable.red_border_button);
        selected.setTextColor(activity.getResources().getColor(R.color.white));
        other.setTextColor(activity.getResources().getColor(R.color.text_crimson));
    }

    /**
     * Prices the current order, with its promo code and insurance choice.
     */
    private void calculatePrice() {
        activity.showLoadingDialogWithMessage(activity.getString(R.string.info_calculating_price));
        PriceRequestWraper request = new PriceRequestWraper();
        // The whole shared order is sent, so the price reflects its current promo code and
        // insurance flag.
        request.setOrder(app.getOrder());
        apiService.getPrice(request).enqueue(new Callback<PriceResponseWrapper>() {
            @Override
            public void onResponse(Call<PriceResponseWrapper> call, Response<PriceResponseWrapper> response) {
                activity.hideLoadingDialog();
                // The dialog is hidden before the check, so it never stays up. A null from
                // getErrorRespone is taken as a usable response, and the result is dropped once
                // the fragment is no longer added.
                if (isAdded() && getErrorRespone(response) == null) {
                    showPrice(response.body());
                }
            }

            @Override
            public void onFailure(Call<PriceResponseWrapper> call, Throwable t) {
                showConnectionAlert();
            }
        });
    }

    private void showPrice(PriceResponseWrapper price) {
        txtTotalPrice.setText(activity.getString(R.string.total_price) + " " + price.getFormatted_price());
        // Each optional amount shows only when the server sent formatted text for it; the text is
        // set even while hidden.
        boolean promo = !TextUtils.isEmpty(price.getFormatted_promo_sale());
        txtPromoSale.setVisibility(promo ? View.VISIBLE : View.GONE);
        txtPromoSale.setText(activity.getString(R.string.summary_promo_sale) + " " + price.getFormatted_promo_sale());
        boolean toPay = !TextUtils.isEmpty(price.getFormatted_payment_price());
        txtPaymentPrice.setVisibility(toPay ? View.VISIBLE : View.GONE);
        txtPaymentPrice.setText(activity.getString(R.string.summary_payment_price) + " " + price.getFormatted_payment_price());
        insuranceUrl = price.getInsurance_url();
        // The insurance row follows the server's availability flag, separately from the info link.
        linInsurance.setVisibility(price.isInsurance_available() ? View.VISIBLE : View.GONE);
        txtInsuranceInfo.setVisibility(TextUtils.isEmpty(insuranceUrl) ? View.GONE : View.VISIBLE);
    }

    /**
     * A valid code is put on the order and the price asked again; the error of an invalid one is
     * shown by getErrorRespone.
     */
    private void checkPromoCode(String code) {
        OrderWrapperVI.OrdersEntity order = app.getOrder();
        activity.showLoadingDialog();
        // The code is checked against the order's pickup country and customer email, so both
        // attributes must already be filled.
        apiService.getPromoCode(code, order.getFrom_attributes().getCountry_code(), order.getCustomer_attributes().getEmail()).enqueue(new Callback<PromoCodeResponse>() {
            @Override
            public void onResponse(Call<PromoCodeResponse> call, Response<PromoCodeResponse> response) {
                activity.hideLoadingDialog();
                if (isAdded() && getErrorRespone(response) == null) {
                    OrderWrapperVI.OrdersEntity.PromoCodeAttributesEntity promo = new OrderWrapperVI.OrdersEntity.PromoCodeAttributesEntity();
                    // Only the code returned by the server is stored on the order; the discount
                    // itself comes back with the next price.
                    promo.setCode(response.body().getCode());
                    app.getOrder().setPromo_code_attributes(promo);
                    hideKeyboard();
                    calculatePrice();
                }
            }

            @Override
            public void onFailure(Call<PromoCodeResponse> call, Throwable t) {
                showConnectionAlert();
            }
        });
    }

    /**
     * Without an access token the user logs in first and comes back here; otherwise the order is
     * created and its photos uploaded.
     */
    private void createOrder() {
        // A missing user and an empty token both count as signed out.
        if (app.getCurrentUser() == null || TextUtils.isEmpty(app.getCurrentUser().getAccess_token())) {
            ((PlaceOrderSummaryPaymentFragmentVI.SummaryFragmentListener) activity).goToLoginScreen();
            return;
        }
        // The dialog stays up through the photo uploads and is hidden only when they end or when
        // the server or connection fails.
        activity.showLoadingDialogWithMessage(activity.getString(R.string.info_creating_order));
        OrderWrapperRequest request = new OrderWrapperRequest();
        request.setOrder(app.getOrder());
        apiService.createOrder(request).enqueue(new Callback<OrderRespone>() {
            @Override
            public void onResponse(Call<OrderRespone> call, Response<OrderRespone> response) {
                // On success both ends are saved as frequent places before the uploads start.
                if (getErrorRespone(response) == null) {
                    app.sendEvent("Payment summary", "User experience", "Order created", "An order has been created");
                    OrderWrapperVI.OrdersEntity.FromAttributesEntity from = app.getOrder().getFrom_attributes();
                    OrderWrapperVI.OrdersEntity.ToAttributesEntity to = app.getOrder().getTo_attributes();
                    // Pickup and delivery are saved under separate keys.
                    Utils.saveLocation(activity, "FREQUENT_LOCATIONS_PICKUP", from.getFull_address(), from.getLatitude(), from.getLongitude(), from.getCity(), from.getCountry_code());
                    Utils.saveLocation(activity, "FREQUENT_LOCATIONS_DELIVERY", to.getFull_address(), to.getLatitude(), to.getLongitude(), to.getCity(), to.getCountry_code());
                    // Uploads start at the first photo; the new order id ties each photo to the
                    // created order.
                    uploadImages(response.body().getId(), 0);
                } else {
                    activity.hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<OrderRespone> call, Throwable t) {
                showConnectionAlert();
            }
        });
    }

    /**
     * Uploads the photos one after another as the part "attachment"; a failed upload is shown and
     * the next one goes on. After the last one the next screen opens.
     */
    private void uploadImages(final String orderId, final int index) {
        List<String> paths = app.getOrder().getImagePaths();
        // A null photo list, or an index past the end, ends the chain. Example: with two paths,
        // indexes 0 and 1 upload, then index 2 hides the dialog and moves on.
        if (paths == null || index >= paths.size()) {
            activity.hideLoadingDialog();
            goToNextStep(orderId);
            return;
        }
        File file = new File(paths.get(index));
        MultipartBody.Part part = MultipartBody.Part.createFormData("attachment", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        apiService.uploadImageOrder(orderId, part).enqueue(new Callback<ImageResponseWrapper>() {
            @Override
            public void onResponse(Call<ImageResponseWrapper> call, Response<ImageResponseWrapper> response) {
                getErrorRespone(response);
                uploadImages(orderId, index + 1);
            }

            @Override
            public void onFailure(Call<ImageResponseWrapper> call, Throwable t) {
                logRetrofitError(t);
                uploadImages(orderId, index + 1);
            }
        });
    }

    private void goToNextStep(String orderId) {
        // The created id is stored on app before either screen opens.
        app.setOrderId(orderId);
        if (cashPayment) {
            app.sendEvent("Payment summary", "User experience", "Selected payment: cash", "Cash payment");
            // The thank-you screen opens in the place-order child container.
            app.getPlaceOrder().ezyFragmentChildManager.startFragment(new PlaceOrderThankYouFragment(), "tagThankYouShipping");
        } else {
            startPayment(app, orderId);
        }
    }

    /**
     * Opens the web payment page for orderId with the signed-in user's token; the group summary's
     * card payment opens it the same way.
     */
    static void startPayment(EasyCourier app, String orderId) {
        // Requires a signed-in user; on the path from createOrder, the token was checked before
        // the order was made.
        String accessToken = app.getCurrentUser().getAccess_token();
        // The token is kept on app and also passed as an argument.
        app.setAccessToken(accessToken);
        PlaceOrderPaymentFragment paymentFragment = new PlaceOrderPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("accessToken", accessToken);
        paymentFragment.setArguments(bundle);
        // Not "tagPayment": EzyFragmentChildManger puts that tag in the my-orders container.
        app.getPlaceOrder().ezyFragmentChildManager.startFragment(paymentFragment, "tagPlaceOrderPayment");
    }

    private void showConnectionAlert() {
        // Hides any loading dialog before the retry alert, so each failure path also ends the
        // loading state.
        activity.hideLoadingDialog();
        activity.connectionDetector.showAlertDialog(this, getResources().getString(R.string.alert_connect_title), getResources().getString(R.string.err_network), getResources().getString(R.string.btn_try_again), false);
    }

    /**
     * Sets the static labels again from the current language's resources; the price and address
     * texts are not refreshed here.
     */
    @Override
    protected void updateViews() {
        super.updateViews();
        txtTitle.setText(activity.getResources().getString(R.string.summary_payment));
        txtWhat.setText(activity.getResources().getString(R.string.what));
        txtDelivery.setText(activity.getResources().getString(R.string.delivery));
        txtDone.setText(activity.getResources().getString(R.string.done));
        txtPaymentType.setText(activity.getResources().getString(R.string.select_payment_type));
        txtCreditCardInfo.setText(activity.getResources().getString(R.string.paypal_support));
        btnCash.setText(activity.getResources().getString(R.string.cash_payment));
        btnCreditCard.setText(activity.getResources().getString(R.string.credit_card_payment));
        btnBack.setText(activity.getResources().getString(R.string.back));
        btnNext.setText(activity.getResources().getString(R.string.place_it));
    }

    /**
     * Overridden with an empty body, so nothing of this screen, such as the payment choice, is put
     * into the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
