/*
 * Runs the payment step in a WebView. onCreate builds the payment, success and cancel URLs from
 * the "orderId" and "accessToken" arguments and a base URL resource. onCreateView loads the
 * payment page and watches where it navigates. Reaching the success URL opens the thank-you step.
 * Reaching the cancel URL clears the app's order and restarts the flow from its first step,
 * through the place-order fragment stored in the app.
 */
package com.ixtania.easycourier.customer.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

public class PlaceOrderPaymentFragment extends BaseFragment {

    private String orderId;
    private String accessToken;
    private String paymentUrl;
    private String successUrl;
    private String cancelUrl;

    @Bind(R.id.webPayment)WebView webPayment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getString("orderId");
        accessToken = getArguments().getString("accessToken");
        // The three URLs share the payment_url base and differ only in their suffix. Success and
        // cancel are later matched against navigated URLs by exact string equality, so an extra
        // query or a trailing slash makes a URL fall through to default handling.
        paymentUrl = String.format(getString(R.string.payment_url) + "pay?access_token=%s", orderId, accessToken);
        successUrl = String.format(getString(R.string.payment_url) + "paid", orderId);
        cancelUrl = String.format(getString(R.string.payment_url) + "canceled", orderId);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_place_order_payment, container, false);
        ButterKnife.bind(this, rootView);
        webPayment.loadUrl(paymentUrl);
        webPayment.getSettings().setJavaScriptEnabled(true);

        webPayment.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the success or cancel page itself,
                // because the flow moves to another fragment instead.
                boolean handled = true;

                if (url.equals(successUrl)) {
                    PlaceOrderThankYouFragment thankYouFragment = new PlaceOrderThankYouFragment();
                    app.getPlaceOrder().ezyFragmentChildManager.startFragment(thankYouFragment, "tagThankYouShipping");
                } else if (url.equals(cancelUrl)) {
                    app.setOrder(null);
                    // The back stack is cleared before the first step starts, so the user cannot
                    // return to the cancelled steps.
                    app.getPlaceOrder().ezyFragmentChildManager.popAllBackStack();
                    PlaceOrderWhatIsSendingFragment whatIsSendingFragment = new PlaceOrderWhatIsSendingFragment();
                    app.getPlaceOrder().ezyFragmentChildManager.startFragment(whatIsSendingFragment, "tagWhat");
                } else {
                    // Any other URL gets the default WebViewClient answer, which lets the WebView
                    // load it.
                    handled = super.shouldOverrideUrlLoading(view, url);
                }

                return handled;
            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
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
    }
}
