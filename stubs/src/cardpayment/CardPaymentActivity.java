// Stand-in for the card payment UI behind HomeActivity.onBraintreeSubmit (billing; our own plain
// screen, not a vendor API). No card can be charged on this host: it shows the amount and
// description and always answers unpaid (RESULT_CANCELED, no nonce).
package cardpayment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CardPaymentActivity extends Activity {

    public static final String EXTRA_CLIENT_TOKEN = "cardpayment.CLIENT_TOKEN";
    public static final String EXTRA_AMOUNT = "cardpayment.AMOUNT";
    public static final String EXTRA_DESCRIPTION = "cardpayment.DESCRIPTION";
    /**
     * The payment method nonce a paid result would carry.
     */
    public static final String EXTRA_NONCE = "cardpayment.NONCE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra(EXTRA_AMOUNT) + "\n" + getIntent().getStringExtra(EXTRA_DESCRIPTION));
        setContentView(view);

        setResult(RESULT_CANCELED);
        finish();
    }
}
