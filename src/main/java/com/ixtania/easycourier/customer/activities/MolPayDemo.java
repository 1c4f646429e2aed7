/*
 * Launches MOLPayActivity with a fixed payment-details map and shows the transaction result it
 * returns in a TextView. A MolpayBundle under "molpay_config" is read from the extras and its
 * config kept in a field. setListener stores a FinishMolPay callback.
 */
package com.ixtania.easycourier.customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.molpay.molpayxdk.MOLPayActivity;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.models.BundleData.MolpayBundle;
import com.ixtania.easycourier.customer.models.MolPayRequest;
import com.ixtania.easycourier.customer.models.MolpayConfig;

import java.util.HashMap;

import retrofit2.Response;

public class MolPayDemo extends BaseActivity{

    public interface FinishMolPay {
        void onFinish();
    }
    FinishMolPay listener;

    public void setListener(FinishMolPay finishMolPay) {
        listener = finishMolPay;
    }


    MolpayBundle molpayBundle;
    MolpayConfig molpayConfig;
    MolPayRequest.MolpayEntity molpayEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_molpay_demo);

        HashMap<String, Object> paymentDetails = new HashMap<>();

        // passing intent extra from user selected data

        Bundle bun = getIntent().getExtras();

        // Both checks are needed: no extras, or no "molpay_config" entry, leaves molpayBundle and
        // molpayConfig null.
        if (bun != null) {
            if (bun.getParcelable("molpay_config") != null) {
                molpayBundle = (MolpayBundle) bun.getParcelable("molpay_config");
                molpayConfig = molpayBundle.getMolpayConfig();
            }
        }

        // The amount is passed as a string, "1.10", with currency MYR and country MY below.
        paymentDetails.put("mp_amount", "1.10");


        paymentDetails.put("mp_username", "");

        paymentDetails.put("mp_password", "");
        paymentDetails.put("mp_merchant_ID", "");
        paymentDetails.put("mp_app_name", "");
        paymentDetails.put("mp_order_ID", "");
        paymentDetails.put("mp_currency", "MYR");
        paymentDetails.put("mp_country", "MY");
        paymentDetails.put("mp_verification_key", "");
        paymentDetails.put("mp_channel", "");
        paymentDetails.put("mp_bill_description", "");
        paymentDetails.put("mp_bill_name", "");
        paymentDetails.put("mp_bill_email", "");
        paymentDetails.put("mp_bill_mobile", "");
        // These two flags are Boolean values, which the Object-valued map allows beside the
        // strings.
        paymentDetails.put("mp_channel_editing", false);
        paymentDetails.put("mp_editing_enabled", false);
        paymentDetails.put("mp_transaction_id", "" );
        paymentDetails.put("mp_request_type", "");

        Intent intent = new Intent(this, MOLPayActivity.class);
        // HashMap is Serializable, so the whole map travels as one extra under "paymentDetails".
        intent.putExtra("paymentDetails", paymentDetails);
        // Request code 9999 is the value onActivityResult checks for.
        startActivityForResult(intent, 9999);
    }

    // Receiving returned values from payment page
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or another request code is ignored. A RESULT_OK result is expected to
        // carry data, and its text stays on screen.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            Log.d("MOLPAY", "MOLPay result = " + data.getStringExtra("transactionResult") );
            TextView tw = (TextView)findViewById(R.id.resultTV);
            // Shows the "transactionResult" string from the returned intent.
            tw.setText(data.getStringExtra("transactionResult"));
        }
    }

    /**
     * Returns null for any response.
     */
    public Object getErrorRespone(Response response) {
        return null;
    }
}
