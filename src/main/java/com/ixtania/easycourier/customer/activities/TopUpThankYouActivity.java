package com.ixtania.easycourier.customer.activities;

import android.os.Bundle;
import android.view.View;

import com.ixtania.easycourier.customer.R;

/**
 * Shown after a top-up has been sent (MOLPay or bank transfer). The top-up screen has already
 * finished, so the back button returns to the screen before it.
 */
public class TopUpThankYouActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_thank_you);
        findViewById(R.id.btnTopUpThanksBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
