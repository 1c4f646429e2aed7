// Stand-in for the MOLPay payment SDK's com.molpay.molpayxdk.MOLPayActivity (billing).
// No payment can be made on this host: it always answers unpaid, with RESULT_OK and a
// "transactionResult" JSON built from the request whose status_code is not "00".
package com.molpay.molpayxdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MOLPayActivity extends Activity {

    private static final String STATUS_FAILED = "11";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<?, ?> details = (HashMap<?, ?>) getIntent().getSerializableExtra("paymentDetails");

        Map<String, String> result = new LinkedHashMap<>();
        result.put("status_code", STATUS_FAILED);
        result.put("order_id", String.valueOf(details.get("mp_order_ID")));
        result.put("amount", String.valueOf(details.get("mp_amount")));
        result.put("channel", String.valueOf(details.get("mp_channel")));
        result.put("err_desc", "Payment was not made: no payment channel is available.");

        setResult(RESULT_OK, new Intent().putExtra("transactionResult", new Gson().toJson(result)));
        finish();
    }
}
