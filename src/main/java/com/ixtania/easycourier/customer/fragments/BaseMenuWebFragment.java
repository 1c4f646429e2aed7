/*
 * Shows a web page whose address comes from the webUrl argument, in a WebView created as the
 * fragment's whole view. The host's loading dialog is shown when the view is built and hidden when
 * the page finishes loading.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base fragment class for menu fragment to extend.
 */
public class BaseMenuWebFragment extends BaseFragment {
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; without them getArguments() returns null
        // and this line throws.
        url = getArguments().getString("webUrl");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView wv = new WebView(activity);

        activity.showLoadingDialog();
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                activity.hideLoadingDialog();
                super.onPageFinished(view, url);
            }
        });

        wv.loadUrl(url);
        return wv;
    }
}
