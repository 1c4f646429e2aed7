/*
 * Runs the balance top-up screen, offering either a MOLPay payment or a manual bank transfer with
 * an optional receipt photo. onCreate binds the views, shows the MOLPay option for Malaysian
 * users, switches between the two input panels from the radio group and fetches the bank accounts
 * to display. submit validates the amount for the checked option. The MOLPay path fetches a
 * config, opens MOLPayActivity and, on its result, posts the transaction to the server. The bank
 * path posts the transfer fields plus any image picked through the grid, and a successful server
 * reply on either path opens TopUpThankYouActivity and finishes this screen.
 */
package com.ixtania.easycourier.customer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.molpay.molpayxdk.MOLPayActivity;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.GridImagesAdapter;
import com.ixtania.easycourier.customer.fragments.PlaceOrderPhotoChooseDialogFragment;
import com.ixtania.easycourier.customer.models.BankInfoResponse;
import com.ixtania.easycourier.customer.models.BundleData.ImageBundle;
import com.ixtania.easycourier.customer.models.BundleData.ImagePath;
import com.ixtania.easycourier.customer.models.MolPayRequest;
import com.ixtania.easycourier.customer.models.MolPayResponse;
import com.ixtania.easycourier.customer.models.MolpayConfig;
import com.ixtania.easycourier.customer.models.TransactionError;
import com.ixtania.easycourier.customer.models.TransactionResult;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.utils.AmplitudeUtils;
import com.ixtania.easycourier.customer.utils.IAlertDialogCallback;
import com.ixtania.easycourier.customer.utils.IImageGalleryCallback;
import com.ixtania.easycourier.customer.utils.StringUtils;
import com.ixtania.easycourier.customer.utils.ToastUtils;
import com.ixtania.easycourier.customer.widgets.ExpandableHeightGridView;
import com.ixtania.easycourier.customer.wrappers.BankRequestWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class MyTopUpActivity extends BaseActivity{

    @Bind(R.id.txtbalance)
    TextView txtbalance;
    @Bind(R.id.edtReferNumber)
    EditText edtReferNumber;
    @Bind(R.id.edtBankName)
    EditText edtBankName;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.btnMoPay)
    RadioButton btnMoPay;
    @Bind(R.id.edtAmount)
    EditText edtAmount;
    @Bind(R.id.edtTransferAmount)
    EditText edtTransferAmount;
    @Bind(R.id.edtTransferDate)
    EditText edtTransferDate;
    @Bind(R.id.edtTransferNumber)
    EditText edtTransferNumber;
    @Bind(R.id.lnMoPay)
    LinearLayout lnMoPay;
    @Bind(R.id.lnBankTransfer)
    LinearLayout lnBankTransfer;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.gridImages)
    ExpandableHeightGridView gridImages;
    @Bind(R.id.bankInfo)
    TextView bankInfo;
    @Bind(R.id.bankInfo2)
    TextView bankInfo2;
    @Bind(R.id.bankInfo3)
    TextView bankInfo3;
    @Bind(R.id.bankInfo4)
    TextView bankInfo4;

    private User mUser;
    private Toolbar toolbar;
    private GridImagesAdapter adapter;
    /**
     * MOLPay amount parsed in submit and read later by the config callback in onMoPayClick; the
     * bank-transfer branch uses its own local value instead.
     */
    private double amount;
    /**
     * Bank account ID sent with a bank transfer. It starts at 1 and is replaced by the first entry
     * from getBankInfo, so it stays 1 if that fetch fails or returns an empty list.
     */
    private int bankId = 1;
    /**
     * Path of the receipt image picked through the grid. It stays null until a pick, and a null or
     * empty value makes submitBankTransfer send the transfer without an image part.
     */
    private String imgPath;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        ButterKnife.bind(this);
        mUser = app.getCurrentUser();
        initData();
        setActionBar();
        AmplitudeUtils.getInstance().logEvent("TOP UP");
        // Both setScreenTitle overloads read toolbar, which setActionBar assigns, so this call
        // must stay after setActionBar.
        setScreenTitle(getString(R.string.my_topup));
        // MOLPay is offered if either the profile country code or the IP-derived country code is
        // "my", ignoring case. Otherwise btnMoPay keeps its layout visibility and nothing is
        // checked here.
        if("my".equalsIgnoreCase(app.getCurrentUser().getCountry_code()) || app.getCountryFromIP().getCountryCode().toLowerCase().equals("my") ){
            btnMoPay.setVisibility(View.VISIBLE);
            btnMoPay.setChecked(true);
            lnMoPay.setVisibility(View.VISIBLE);
        }
        StringUtils.setText(txtbalance, app.getCurrentUser().getFormatted_balance());
        // The listener is registered after the setChecked call above, so that call does not fire
        // it. Every later change shows exactly one panel, and any button other than btnMoPay shows
        // the bank-transfer panel.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.btnMoPay){
                    lnMoPay.setVisibility(View.VISIBLE);
                    lnBankTransfer.setVisibility(View.GONE);
                }else{
                    lnMoPay.setVisibility(View.GONE);
                    lnBankTransfer.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter must exist before updateImage attaches it to the grid.
        adapter = new GridImagesAdapter(this);
        updateImage();
        getBankInfo();
    }

    /**
     * Attaches the adapter and routes taps: every cell but the last opens GalleryActivity on the
     * current images, and the last cell opens the photo chooser. With a count of 3, taps on 0 and
     * 1 open the gallery at that position, and a tap on 2 picks a new photo.
     */
    private void updateImage() {
        gridImages.setAdapter(adapter);
        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if ( i < adapter.getCount() - 1) {
                    ImageBundle imageBundle = new ImageBundle();
                    ArrayList<ImagePath> imagePaths = new ArrayList<>();
                    // Only the first count−1 entries are image cells, so only their paths go into
                    // the bundle.
                    for (int j = 0; j < adapter.getCount() - 1; j++) {
                        ImagePath imagePath = new ImagePath();
                        imagePath.setUrl(adapter.getImagePaths().get(j));
                        imagePaths.add(imagePath);
                    }
                    imageBundle.setPosition(i);
                    imageBundle.setImages(imagePaths);
                    Intent goGallery = new Intent(MyTopUpActivity.this, GalleryActivity.class);
                    goGallery.putExtra("image", imageBundle);
                    startActivity(goGallery);
                } else {
                    PlaceOrderPhotoChooseDialogFragment df = new PlaceOrderPhotoChooseDialogFragment();
                    df.setCallback(new IImageGalleryCallback() {
                        @Override
                        public void handleImageGalleryPick(final String imagePath) {
                            Log.i("ImageAdapter", "Callback called");
                            // A null or empty path from the chooser is ignored, so imgPath keeps
                            // its previous value.
                            if (imagePath != null && !imagePath.isEmpty()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs 300 ms after the pick. Storing the path here is
                                        // what submit later sends with a bank transfer; the
                                        // adapter receives a one-element list holding the same
                                        // path.
                                        MyTopUpActivity.this.imgPath = imagePath;
                                        ArrayList<String> images = new ArrayList<>();
                                        images.add(imgPath);
                                        adapter.clearImages(images);
                                    }
                                }, 300);
                            }
                        }
                    });
                    df.show(getSupportFragmentManager(), "tagChoosePicture");
                }
            }
        });
    }

    private void initData() {

    }

    /**
     * Fetches the MOLPay configuration and fills in the amount from submit and the current user's
     * ID, name, email and phone, using the user ID as the order ID. It then opens the payment
     * screen. Both callbacks close the loading dialog that submit showed.
     */
    private void onMoPayClick() {
        app.getApiService().getMolPayConfig().enqueue(new retrofit2.Callback<MolpayConfig>() {
            @Override
            public void onResponse(Call<MolpayConfig> call, Response<MolpayConfig> response) {
                hideLoadingDialog();
                // The dialog is hidden before this check so it closes even when the screen is
                // leaving. isDestroyed exists only from API 17, hence the version guard.
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                // A null from getErrorRespone is taken as success; any other result gets no
                // further handling in this callback.
                if (app.getErrorRespone(MyTopUpActivity.this, response) == null) {
                    MolpayConfig molpayConfig = response.body();
                    molpayConfig.setAmount(amount);
                    molpayConfig.setOrder_id(app.getCurrentUser().getId());
                    molpayConfig.setMp_bill_name(app.getCurrentUser().getFull_name());
                    molpayConfig.setMp_bill_email(app.getCurrentUser().getEmail());
                    molpayConfig.setMp_bill_mobile(app.getCurrentUser().getPhone_number());
                    gotoMolpayScreen(molpayConfig);
                }
            }

            @Override
            public void onFailure(Call<MolpayConfig> call, Throwable t) {
                hideLoadingDialog();
                ToastUtils.showError(getString(R.string.err_network), getApplicationContext());
            }
        });
    }

    /**
     * Makes the layout's toolbar the action bar with custom content only, and sends the custom
     * back icon to onBackPressed. It assigns toolbar, which both setScreenTitle overloads read, so
     * it must run before them.
     */
    private void setActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        toolbar.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // remove the toolbar's default padding and content insets
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * Writes into the toolbar's custom title view; toolbar is null until setActionBar has run.
     */
    public void setScreenTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(title);
    }

    public void setScreenTitle(int resId) {
        ((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(resId);
    }

    /**
     * Packs the payment parameters into a HashMap, which is Serializable and so travels as one
     * intent extra. It starts MOLPayActivity for a result under request code 9999, the code
     * onActivityResult matches. Amount, order ID and billing details come from the config that
     * onMoPayClick filled. Currency and country are fixed to MYR and MY, and channel and amount
     * editing are turned off.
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
        paymentDetails.put("mp_bill_description", "ezyCourier");
        paymentDetails.put("mp_bill_name", molpayConfig.getMp_bill_name());
        paymentDetails.put("mp_bill_email", molpayConfig.getMp_bill_email());
        paymentDetails.put("mp_bill_mobile", molpayConfig.getMp_bill_mobile());
        paymentDetails.put("mp_channel_editing", false);
        paymentDetails.put("mp_editing_enabled", false);
        paymentDetails.put("mp_transaction_id", "");
        paymentDetails.put("mp_request_type", "");
        Intent intent = new Intent(this, MOLPayActivity.class);
        intent.putExtra("paymentDetails", paymentDetails);
        startActivityForResult(intent, 9999);
    }

    /**
     * Handles only request 9999 with non-null data. The transactionResult extra is parsed first as
     * TransactionError; Gson returns null for a missing extra, so nothing is shown. Without an
     * error message, the extra is parsed again as TransactionResult and sent down one of three
     * paths.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Gson gson = new Gson();
        if(requestCode == 9999 && data != null){
            TransactionError transactionError = gson.fromJson(data.getStringExtra("transactionResult"), TransactionError.class);
            if(transactionError != null && transactionError.getError_message() == null){
                TransactionResult transactionResult;
                try {
                    transactionResult = gson.fromJson(data.getStringExtra("transactionResult"), TransactionResult.class);
                }catch (Exception e){
                    // A result that fails to parse as TransactionResult ends with a failure alert
                    // and no server call.
                    showOkAlert(R.string.braintree_failure_title, R.string.molpay_failure_top_up_description, new IAlertDialogCallback() {
                        @Override
                        public void handleOk(DialogInterface alertDialog) {

                        }

                        @Override
                        public void handleCancel(DialogInterface alertDialog) {

                        }
                    });
                    return;
                }
                // The single cash channel string compared here only gets an alert with the payment
                // deadline from expired_at; no server call is made on this path.
                if (transactionResult != null && transactionResult.getChannel() != null && transactionResult.getChannel().equals("Cash-711")){
                    showOkAlert(R.string.top_up_using_mopay, "Thank you for your top-up via " + transactionResult.getChannel() + ". Please pay before " + transactionResult.getExpired_at(), new IAlertDialogCallback() {
                        @Override
                        public void handleOk(DialogInterface alertDialog) {

                        }
                        @Override
                        public void handleCancel(DialogInterface alertDialog) {

                        }

                    });
                }else if(transactionResult != null && transactionResult.getStatus_code() != null && transactionResult.getStatus_code().equals("00")){
                    // Status code "00" is the only value that leads to the server confirmation in
                    // topupWithMolPay.
                    topupWithMolPay(transactionResult);
                }else{
                    // Any other outcome shows a generic failure, unless err_desc is non-empty, in
                    // which case err_desc replaces the message text.
                    String error = getResources().getString(R.string.molpay_failure_top_up_description);
                    if(transactionResult != null && transactionResult.getErr_desc() != null && !transactionResult.getErr_desc().isEmpty()){
                        error = transactionResult.getErr_desc();
                    }
                    showOkAlert(R.string.molpay_failure_top_up_description, error, new IAlertDialogCallback() {
                        @Override
                        public void handleOk(DialogInterface alertDialog) {

                        }
                        @Override
                        public void handleCancel(DialogInterface alertDialog) {

                        }
                    });
                }
            }else if(transactionError != null){
                // When the result carries an error message, that message becomes the alert title
                // and the generic failure text becomes the body.
                showOkAlert(transactionError.getError_message(), R.string.molpay_failure_top_up_description, new IAlertDialogCallback() {
                    @Override
                    public void handleOk(DialogInterface alertDialog) {

                    }
                    @Override
                    public void handleCancel(DialogInterface alertDialog) {

                    }
                });
            }
        }

    }

    /**
     * Copies the fields of a successful MOLPay result into a MolpayEntity, mapping Txn_ID to
     * mol_transaction_id, and posts it to the server. An HTTP 2xx reply opens the thank-you screen
     * and finishes this one. A non-2xx reply or a network failure shows an alert and leaves the
     * screen open.
     */
    private void topupWithMolPay(TransactionResult result) {
        final MolPayRequest.MolpayEntity molpayEntity = new MolPayRequest.MolpayEntity();
        molpayEntity.setAmount(result.getAmount());
        molpayEntity.setApp_code(result.getApp_code());
        molpayEntity.setErr_desc(result.getErr_desc());
        molpayEntity.setChannel(result.getChannel());
        molpayEntity.setOrder_id(result.getOrder_id());
        molpayEntity.setP_instruction(result.getPInstruction());
        molpayEntity.setStatus_code(result.getStatus_code());
        molpayEntity.setMol_transaction_id(result.getTxn_ID());
        molpayEntity.setPay_date(result.getPaydate());
        molpayEntity.setChksum(result.getChksum());
        molpayEntity.setMsgType(result.getMsgType());
        showLoadingDialog();
        app.getApiService().topupWithMolPay(molpayEntity).enqueue(new retrofit2.Callback<MolPayResponse>() {
            @Override
            public void onResponse(Call<MolPayResponse> call, Response<MolPayResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful()) {
                    Intent intent = new Intent(MyTopUpActivity.this, TopUpThankYouActivity.class);
                    startActivity(intent);
                    MyTopUpActivity.this.finish();
                }else{
                    showOkAlert(R.string.braintree_failure_title, molpayEntity.toString(), new IAlertDialogCallback() {
                        @Override
                        public void handleOk(DialogInterface alertDialog) {
                            alertDialog.dismiss();
                        }

                        @Override
                        public void handleCancel(DialogInterface alertDialog) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MolPayResponse> call, Throwable t) {
                hideLoadingDialog();
                showOkAlert(R.string.braintree_failure_title, R.string.molpay_failure_top_up_description_submit_toserver, new IAlertDialogCallback() {
                    @Override
                    public void handleOk(DialogInterface alertDialog) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void handleCancel(DialogInterface alertDialog) {

                    }
                });
            }
        });
    }

    /**
     * Validates the amount for the checked radio button and starts the matching flow; if neither
     * button is checked, nothing happens. Both paths parse with Double.valueOf, so empty or
     * non-numeric text such as "" or "20abc" lands in the NumberFormatException branch.
     */
    @OnClick(R.id.btn_submit)
    void submit() {
        if (radioGroup.getCheckedRadioButtonId() == R.id.btnMoPay) {
            showLoadingDialog();
            try {
                // Stored in the field because the config callback in onMoPayClick reads it after
                // this method has returned.
                amount = Double.valueOf(edtAmount.getText().toString());
                // The minimum is 20 inclusive: 19.99 is rejected and the dialog hidden, while 20
                // goes on to the config fetch.
                if(amount < 20){
                    hideLoadingDialog();
                    ToastUtils.showError("Amount should be equal or greater than RM20", getApplicationContext());
                    return;
                }
                onMoPayClick();
            }catch (NumberFormatException e){
                ToastUtils.showError("Amount is not valid. Please try again", getApplicationContext());
                // Only here is no request pending; the config callbacks hide the dialog otherwise.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                    }
                }, 500);
            }
        }else if (radioGroup.getCheckedRadioButtonId() == R.id.btnBankTransfer) {
            showLoadingDialog();
            try {
                // This local shadows the field, so a bank transfer never changes the amount the
                // MOLPay path would use.
                double amount = Double.valueOf(edtTransferAmount.getText().toString());
                // The minimum of 20 applies here only when the same Malaysian check as in onCreate
                // passes; for other users, any amount that parses is passed on.
                if(("my".equalsIgnoreCase(app.getCurrentUser().getCountry_code()) || app.getCountryFromIP().getCountryCode().toLowerCase().equals("my")) && amount < 20){
                    hideLoadingDialog();
                    ToastUtils.showError("Amount should be equal or greater than RM20", getApplicationContext());
                    return;
                }
                String date = edtTransferDate.getText().toString();
                String number = edtTransferNumber.getText().toString();
                // imgPath is null when no image has been picked, which submitBankTransfer treats
                // as no attachment.
                submitBankTransfer(amount, date, number, imgPath);
            }catch (NumberFormatException e){
                hideLoadingDialog();
                ToastUtils.showError("Amount is not valid. Please try again", getApplicationContext());
            }
        }
    }

    /**
     * Gathers the transfer fields into a BankRequestWrapper as strings and submits them, adding
     * the image as a multipart file only when imagePath is non-empty. The two requests differ only
     * in that part and handle the outcome the same way. A null getErrorRespone opens the thank-you
     * screen and finishes this one, and a network failure shows a toast.
     */
    private void submitBankTransfer(double amount, String date, String number, String imagePath) {
        BankRequestWrapper bankRequestWrapper = new BankRequestWrapper();
        // String concatenation turns bankId 1 into "1" and an amount of 25 into "25.0", since a
        // double always prints with a decimal part.
        bankRequestWrapper.setBank_info_id("" + bankId);
        bankRequestWrapper.setTransfer_amount("" + amount);
        bankRequestWrapper.setTransfer_date(date);
        bankRequestWrapper.setTransfer_number(number);
        // Reference number and bank name are read straight from their fields, without any check
        // for empty text.
        bankRequestWrapper.setDoc_no(edtReferNumber.getText().toString());
        bankRequestWrapper.setBank(edtBankName.getText().toString());
        if (TextUtils.isEmpty(imagePath)) {
            app.getApiService().submitBankTransfer(bankRequestWrapper.getTransfer_amount(), bankRequestWrapper.getTransfer_number(), bankRequestWrapper.getTransfer_date(), bankRequestWrapper.getBank_info_id(), bankRequestWrapper.getBank(), bankRequestWrapper.getDoc_no()).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideLoadingDialog();
                    if (app.getErrorRespone(MyTopUpActivity.this, response) == null) {
                        Intent intent = new Intent(MyTopUpActivity.this, TopUpThankYouActivity.class);
                        startActivity(intent);
                        MyTopUpActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideLoadingDialog();
                    ToastUtils.showError("Cannot submit Topup Info. Please try again", getApplicationContext());
                }
            });
        }else{
            app.getApiService().submitBankTransfer(bankRequestWrapper.getTransfer_amount(), bankRequestWrapper.getTransfer_number(), bankRequestWrapper.getTransfer_date(), bankRequestWrapper.getBank_info_id(), bankRequestWrapper.getBank(), bankRequestWrapper.getDoc_no(), getImageFile(imagePath)).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideLoadingDialog();
                    if (app.getErrorRespone(MyTopUpActivity.this, response) == null) {
                        Intent intent = new Intent(MyTopUpActivity.this, TopUpThankYouActivity.class);
                        startActivity(intent);
                        MyTopUpActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideLoadingDialog();
                    ToastUtils.showError("Cannot submit Topup Info. Please try again", getApplicationContext());
                }
            });
        }


    }

    /**
     * finish only requests that this activity close, so the transaction list can still be started
     * after it. The loading dialog is hidden 500 ms later.
     */
    @OnClick(R.id.btn_transaction)
    void gotoTransaction() {
        showLoadingDialog();
        finish();
        Intent intent = new Intent(MyTopUpActivity.this, MyTransactionListActivity.class);
        startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
            }
        }, 500);
    }

    /**
     * Loads the bank accounts and shows up to four, one per TextView, each formatted with the
     * bank_info string from account name, account number, bank name and SWIFT code. Only the first
     * entry sets bankId, and entries after the fourth are skipped. bankInfo2 to bankInfo4 become
     * visible only when their entry exists, so with three accounts bankInfo4 keeps its layout
     * visibility.
     */
    public void getBankInfo(){
        app.getApiService().getBankInfo().enqueue(new retrofit2.Callback<List<BankInfoResponse>>() {
            @Override
            public void onResponse(Call<List<BankInfoResponse>> call, Response<List<BankInfoResponse>> response) {
                // The size check means an empty list changes nothing and bankId stays at its
                // default.
                if(app.getErrorRespone(MyTopUpActivity.this, response) == null && response.body().size() > 0){
                    for(int i = 0; i < response.body().size(); i++){
                        if(i == 0){
                            bankId = response.body().get(0).getId();
                            bankInfo.setText(String.format(getString(R.string.bank_info), response.body().get(i).getAccount_name(), response.body().get(i).getAccount_number(),
                                    response.body().get(i).getBank_name(), response.body().get(i).getSwift_code()));
                        }else if(i == 1){
                            bankInfo2.setVisibility(View.VISIBLE);
                            bankInfo2.setText(String.format(getString(R.string.bank_info), response.body().get(i).getAccount_name(), response.body().get(i).getAccount_number(),
                                    response.body().get(i).getBank_name(), response.body().get(i).getSwift_code()));
                        }else if(i == 2){
                            bankInfo3.setVisibility(View.VISIBLE);
                            bankInfo3.setText(String.format(getString(R.string.bank_info), response.body().get(i).getAccount_name(), response.body().get(i).getAccount_number(),
                                    response.body().get(i).getBank_name(), response.body().get(i).getSwift_code()));
                        }else if(i == 3){
                            bankInfo4.setVisibility(View.VISIBLE);
                            bankInfo4.setText(String.format(getString(R.string.bank_info), response.body().get(i).getAccount_name(), response.body().get(i).getAccount_number(),
                                    response.body().get(i).getBank_name(), response.body().get(i).getSwift_code()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<BankInfoResponse>> call, Throwable t) {
                // On a network failure there is only a toast; no accounts are shown.
                ToastUtils.showError("Cannot get Bank Info. Please try again", getApplicationContext());
            }
        });

    }

    Map<String, RequestBody> getImageFile(String imagePath){
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        Map files = new HashMap<>();
        File file = new File(imagePath);
        // The file is not read here; an OkHttp body built from a File streams it when the request
        // is written, so a missing file fails at send time.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        files.put("image\"; filename=\"" + file.getName() + "\"",requestFile);
        return files;
    }

}
