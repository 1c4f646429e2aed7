/*
 * A customer profile screen. It first shows the cached user, then refreshes it from the API and
 * redraws. The edit button switches between a read-only panel and an edit panel. In the edit
 * panel, any field that already holds a value is locked, so only blank fields can be filled in.
 * Saving sends phone, company and location data in one update request. On success it stores the
 * returned user, keeps the existing session tokens and persists the user as JSON. A changed phone
 * opens a verification dialog. Tapping the avatar lets the user upload a new picture. Both network
 * callbacks ignore responses that arrive after the activity is finishing.
 */
package com.ixtania.easycourier.customer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.data.JsonHelper;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.fragments.PhotoChooseDialogFragment;
import com.ixtania.easycourier.customer.fragments.VerificationDialogFragment;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.models.VerifyRespone;
import com.ixtania.easycourier.customer.utils.CircleTransformation;
import com.ixtania.easycourier.customer.utils.IImageGalleryCallback;
import com.ixtania.easycourier.customer.utils.StringUtils;
import com.ixtania.easycourier.customer.utils.ToastUtils;
import com.ixtania.easycourier.customer.widgets.DelayAutoCompleteTextView;
import com.ixtania.easycourier.customer.widgets.GeoAutoCompleteAdapter;
import com.ixtania.easycourier.customer.widgets.GeoSearchResult;
import com.ixtania.easycourier.customer.wrappers.ImageResponseWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class MyProfileActivity extends BaseActivity {
    @Bind(R.id.imgAvatar)
    ImageView imgAvatar;
    @Bind(R.id.txtbalance)
    TextView txtbalance;
    @Bind(R.id.text_view_number_order)
    TextView text_view_number_order;
    @Bind(R.id.text_view_number_batch_order)
    TextView text_view_number_batch_order;

    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.txtEmail)
    TextView txtEmail;
    @Bind(R.id.txtEmail2)
    TextView txtEmail2;

    @Bind(R.id.txtPhone)
    TextView txtPhone;
    @Bind(R.id.edtPhone)
    TextView edtPhone;

    @Bind(R.id.txtAddress)
    TextView txtAddress;
    @Bind(R.id.txtAddressNote)
    TextView txtAddressNote;
    @Bind(R.id.edtAddressNote)
    EditText edtAddressNote;

    @Bind(R.id.txtCompanyName)
    TextView txtCompanyName;
    @Bind(R.id.edtCompanyName)
    EditText edtCompanyName;

    @Bind(R.id.txtBusinessNo)
    TextView txtBusinessNo;
    @Bind(R.id.edtBusinessNo)
    EditText edtBusinessNo;

    @Bind(R.id.edtAddress)
    DelayAutoCompleteTextView edtAddress;
    @Bind(R.id.btnEditInfo)
    TextView btnEditInfo;
    @Bind(R.id.rlEdit)
    RelativeLayout rlEdit;
    @Bind(R.id.rlView)
    RelativeLayout rlView;
    @Bind(R.id.lnbalance)
    LinearLayout lnbalance;
    @Bind(R.id.rlOrder)
    RelativeLayout rlOrder;


    /**
     * The user currently rendered by initData. It starts as the cached user and is replaced after
     * each successful fetch or save.
     */
    private User mUser;
    /**
     * True while the edit panel is showing. Only updateView flips it.
     */
    private boolean isEdit = false;

    /**
     * Set only when the user picks an address suggestion. While null, saveInfo sends the cached
     * address's city, coordinates and full address instead.
     */
    private GeoSearchResult currentAddress;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        ButterKnife.bind(this);
        // Order matters here. The cached user is drawn at once, and getUserInfo then refreshes it
        // asynchronously. setActionBar must run before setScreenTitle, because setScreenTitle
        // reads the toolbar field that setActionBar assigns.
        mUser = app.getCurrentUser();
        initData();
        setActionBar();
        getUserInfo();
        setScreenTitle(getString(R.string.my_profile));

        // Address suggestions start only after two characters have been typed.
        edtAddress.setThreshold(2);
        TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String DEVICE_COUNTRY = manager.getNetworkCountryIso();
        // Combines the device's default language with the network country. For example, language
        // "en" and network country "gb" give en_GB, which biases the geocoding suggestions.
        Locale locale = new Locale(Locale.getDefault().getLanguage(), DEVICE_COUNTRY.toUpperCase());
        edtAddress.setAdapter(new GeoAutoCompleteAdapter(this, locale));
        // Picking a suggestion stores the whole result, not just its text. This is how saveInfo
        // gets real coordinates for a newly typed address.
        edtAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GeoSearchResult result = (GeoSearchResult) adapterView.getItemAtPosition(position);
                currentAddress = result;
                edtAddress.setText(result.getAddress());
            }
        });
    }

    private void setActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // Disable the default and enable the custom
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        toolbar.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Zero padding and insets let the custom toolbar content start at the left edge instead of
        // after the default inset.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * Shows the loading dialog and fetches the current user. The stored user and the screen are
     * replaced only when the response has no error and the account is verified; a network failure
     * just hides the dialog.
     */
    private void getUserInfo() {
        showLoadingDialog();
        app.getApiService().getMeDetails().enqueue(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                hideLoadingDialog();
                // A response can arrive after the user has left the screen. Updating views then is
                // skipped. isDestroyed only exists from API 17, which is why it sits behind the
                // version check.
                if (isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }
                // setUser replaces the stored user, so the tokens are read first and copied onto
                // the new object. Without this the session tokens would be whatever the response
                // body holds. With no cached user there are no tokens to carry over.
                User cachedUser = app.getCurrentUser();
                String accessToken = cachedUser == null ? null : cachedUser.getAccess_token();
                String refreshToken = cachedUser == null ? null : cachedUser.getRefresh_token();
                User userWrapper = response.body();
                // getErrorRespone returning null is treated as success. Any other result leaves
                // the stored user unchanged.
                if (app.getErrorRespone(MyProfileActivity.this, response) == null) {
                    if (userWrapper.is_verification()) {
                        app.setUser(userWrapper);

                        app.getCurrentUser().setAccess_token(accessToken);
                        app.getCurrentUser().setRefresh_token(refreshToken);

                        String userJson = JsonHelper.userToJson(app.getCurrentUser());
                        // Persists the merged user, tokens included, as JSON under "keyUser".
                        SharedPreferencesHelper.putSharedPreferencesString(MyProfileActivity.this, "keyUser", userJson);
                        mUser = app.getCurrentUser();
                        initData();

                    } else {
                        ToastUtils.showError("Account is not verify", getApplicationContext());
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Fills both the view panel and the edit panel from mUser. It returns early if views are not
     * bound yet (imgAvatar null) or no user is available.
     */
    private void initData() {
        if (imgAvatar == null) {
            return;
        }
        if (mUser == null) {
            ToastUtils.showError("Cannot get User Info",MyProfileActivity.this);
            return;
        }
        // Uses the server's original picture when one exists. Otherwise a local drawable fills the
        // avatar, shaped and sized the same way.
        if (mUser.getProfile_picture() != null && mUser.getProfile_picture().getOriginal() != null) {
            Picasso.with(this)
                    .load(mUser.getProfile_picture().getOriginal())
                    .transform(new CircleTransformation())
                    .centerCrop()
                    .resizeDimen(R.dimen.profile_picture_size, R.dimen.profile_picture_size)
                    .into(imgAvatar);
        } else{
            Picasso.with(this)
                    .load(R.drawable.splash_background)
                    .transform(new CircleTransformation())
                    .centerCrop()
                    .resizeDimen(R.dimen.profile_picture_size, R.dimen.profile_picture_size)
                    .into(imgAvatar);
        }
        // The display name falls back in order: full name, then first name, then email. For
        // example, an empty full name with first name "Ann" shows "Ann".
        if (mUser.getFull_name() != null && !mUser.getFull_name().isEmpty()) {
            StringUtils.setText(tvName, mUser.getFull_name());
        } else if (mUser.getFirst_name() != null && !mUser.getFirst_name().isEmpty()) {
            StringUtils.setText(tvName, mUser.getFirst_name());
        } else StringUtils.setText(tvName, mUser.getEmail());

        StringUtils.setText(txtbalance, mUser.getFormatted_balance());
        StringUtils.setText(text_view_number_order, mUser.getOrder_count());
        StringUtils.setText(text_view_number_batch_order, mUser.getBatch_order_count());

        StringUtils.setText(txtEmail, mUser.getEmail());
        StringUtils.setText(txtEmail2, mUser.getEmail());

        StringUtils.setText(txtPhone, mUser.getPhone_number());
        StringUtils.setText(edtPhone, mUser.getPhone_number());

        StringUtils.setText(txtAddress, mUser.getAddress().getFull_address());
        StringUtils.setText(edtAddress, mUser.getAddress().getFull_address());

        StringUtils.setText(txtAddressNote, mUser.getAddress().getAddress_note());
        StringUtils.setText(edtAddressNote, mUser.getAddress().getAddress_note());

        StringUtils.setText(txtCompanyName, mUser.getCompany_name());
        StringUtils.setText(edtCompanyName, mUser.getCompany_name());

        StringUtils.setText(txtBusinessNo, mUser.getCompany_register_no());
        StringUtils.setText(edtBusinessNo, mUser.getCompany_register_no());

        // When all five of these edit fields already have values, updateView would lock every one
        // of them, so the edit button is dimmed and disabled. Nothing in this class re-enables it.
        if (!edtPhone.getText().toString().isEmpty() && !edtAddress.getText().toString().isEmpty()
                && !edtAddressNote.getText().toString().isEmpty() && !edtCompanyName.getText().toString().isEmpty()
                && !edtBusinessNo.getText().toString().isEmpty()) {
            btnEditInfo.setEnabled(false);
            btnEditInfo.setAlpha(0.5f);
        }
    }

    @OnClick(R.id.btnEditInfo)
    public void onEditInfo() {
        updateView();
    }

    @OnClick(R.id.btnTopUp)
    public void onTopUp() {
        doTopUp();
    }

    /**
     * Finishes this activity after starting top-up, so pressing back from top-up does not return
     * to this profile screen.
     */
    private void doTopUp() {
        Intent intent = new Intent(this, MyTopUpActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Each call flips between modes. Entering edit mode hides the view panel, balance and order
     * rows, then disables and dims each field that already has text. Fields that are blank stay
     * enabled so the user can fill them in.
     */
    private void updateView() {
        isEdit = !isEdit;
        if (isEdit) {
            rlEdit.setVisibility(View.VISIBLE);
            rlView.setVisibility(View.GONE);
            lnbalance.setVisibility(View.GONE);
            rlOrder.setVisibility(View.GONE);

            //validate for edit email
            if (!txtEmail2.getText().toString().isEmpty()) {
                txtEmail2.setEnabled(false);
                txtEmail2.setAlpha(0.5f);
            } else txtEmail2.setEnabled(true);

            //validate for edit phone
            if (!edtPhone.getText().toString().isEmpty()) {
                edtPhone.setEnabled(false);
                edtPhone.setAlpha(0.5f);
            } else edtPhone.setEnabled(true);

            //validate for edit address note
            if (!edtAddressNote.getText().toString().isEmpty()) {
                edtAddressNote.setEnabled(false);
                edtAddressNote.setAlpha(0.5f);
            } else edtAddressNote.setEnabled(true);

            //validate for edit address
            if (!edtAddress.getText().toString().isEmpty()) {
                edtAddress.setEnabled(false);
                edtAddress.setAlpha(0.5f);
            } else edtAddress.setEnabled(true);

            //validate for edit company name
            if (!edtCompanyName.getText().toString().isEmpty()) {
                edtCompanyName.setEnabled(false);
                edtCompanyName.setAlpha(0.5f);
            } else edtCompanyName.setEnabled(true);

            //validate for edit business no
            if (!edtBusinessNo.getText().toString().isEmpty()) {
                edtBusinessNo.setEnabled(false);
                edtBusinessNo.setAlpha(0.5f);
            } else edtBusinessNo.setEnabled(true);

        } else {
            rlEdit.setVisibility(View.GONE);
            rlView.setVisibility(View.VISIBLE);
            lnbalance.setVisibility(View.VISIBLE);
            rlOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves only when validate passes. Otherwise validate has already shown a toast.
     */
    @OnClick(R.id.btnSave)
    public void onSave() {
        if (validate()) {
            saveInfo();
        }
    }

    /**
     * Phone and address are required, and they are checked in that order. Only the first missing
     * one is reported: with both empty, only the phone message appears. The note and company
     * fields are optional.
     */
    private boolean validate() {
        boolean result = false;
        if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            ToastUtils.showShortMessage(getString(R.string.error_empty_phone),
                    MyProfileActivity.this);
        }else if (TextUtils.isEmpty(edtAddress.getText().toString())) {
            ToastUtils.showShortMessage(getString(R.string.error_empty_address),
                    MyProfileActivity.this);
        }else result = true;
        return result;
    }

    /**
     * Set when the save being sent changes the phone. It is read and cleared after a successful
     * save to decide whether to show the verification dialog.
     */
    private boolean isUpdateNewPhone;

    private void saveInfo() {
        showLoadingDialog();
        Map<String, Map<String, Object>> userWrapper = new HashMap<>();
        Map<String, Object> wrapper = new HashMap<>();

        // A different phone is sent as "un_verified_phone" rather than replacing the number
        // directly, so the server holds it until it is verified.
        if (!edtPhone.getText().toString().trim().equals(mUser.getPhone_number())) {
            isUpdateNewPhone = true;
            wrapper.put("un_verified_phone", edtPhone.getText().toString());
        }
        // Company fields are sent only if they were blank when edit mode opened (so still enabled)
        // and are now filled in. Either one also sets is_company to true.
        if (edtCompanyName.isEnabled() && !edtCompanyName.getText().toString().isEmpty()) {
            wrapper.put("company_name", edtCompanyName.getText().toString());
            wrapper.put("is_company", true);
        }
        if (edtBusinessNo.isEnabled() && !edtBusinessNo.getText().toString().isEmpty()) {
            wrapper.put("company_register_no", edtBusinessNo.getText().toString());
            wrapper.put("is_company", true);
        }

        // Defaults come from the IP-based country and the cached user's address. A picked
        // suggestion overrides all of them except the note.
        String countryCode = app.getCountryFromIP().getCountryCode();
        String city = app.getCurrentUser().getAddress().getCity();
        String full_address = app.getCurrentUser().getAddress().getFull_address();
        double latitude = app.getCurrentUser().getAddress().getLat();
        double longitude = app.getCurrentUser().getAddress().getLng();
        String addressNote = app.getCurrentUser().getAddress().getAddress_note();

        Map<String, Object> locationWrapper = new HashMap<>();
        if (currentAddress != null) {
            countryCode = currentAddress.getFullAddress().getCountryCode();
            city = currentAddress.getFullAddress().getLocality();
            latitude = currentAddress.getFullAddress().getLatitude();
            longitude = currentAddress.getFullAddress().getLongitude();
            full_address = currentAddress.getAddress();
        }

        // The country code is sent in lowercase, for example "GB" becomes "gb". A null code is
        // sent as null.
        if (countryCode != null) {
            countryCode = countryCode.toLowerCase();
        }
        locationWrapper.put("city", city);
        locationWrapper.put("country_code", countryCode);
        locationWrapper.put("latitude", latitude);
        locationWrapper.put("longitude", longitude);
        locationWrapper.put("full_address", full_address);
        // The note always comes from the edit field, replacing the cached note read above.
        addressNote = edtAddressNote.getText().toString();
        locationWrapper.put("address_note", addressNote);
        wrapper.put("location_attributes", locationWrapper);
        userWrapper.put("user", wrapper);
        // The request body is {"user": {changed fields..., "location_attributes": {city,
        // country_code, latitude, longitude, full_address, address_note}}}.
        app.getApiService().updateMeDetails(userWrapper).enqueue(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }
                // The tokens are read before setUser replaces the stored user and are then copied
                // back, as in getUserInfo.
                String accessToken = app.getCurrentUser().getAccess_token();
                String refreshToken = app.getCurrentUser().getRefresh_token();
                if (app.getErrorRespone(MyProfileActivity.this, response) == null) {
                    app.setUser(response.body());

                    app.getCurrentUser().setAccess_token(accessToken);
                    app.getCurrentUser().setRefresh_token(refreshToken);

                    mUser = app.getCurrentUser();

                    String userJson = JsonHelper.userToJson(app.getCurrentUser());
                    SharedPreferencesHelper.putSharedPreferencesString(MyProfileActivity.this, "keyUser", userJson);
                    initData();

                    // The dialog opens only when the server reports a pending unverified phone and
                    // this save actually changed the phone.
                    if (!TextUtils.isEmpty(mUser.getUn_verified_phone()) && isUpdateNewPhone) {
                        isUpdateNewPhone = false;
                        showVerificationDialog();
                    }
                    // Goes through the onBackPressed override below. With the edit panel visible
                    // it switches back to view mode; otherwise it leaves the screen.
                    onBackPressed();
                    ToastUtils.showError(getString(R.string.update_profile_success),MyProfileActivity.this);
                }
                // Runs for both error and success responses, but not when the activity is
                // finishing or destroyed, since those return earlier.
                hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * When verification succeeds, the dialog closes and the user is fetched again so the confirmed
     * phone is shown. dismissAllowingStateLoss avoids a crash if the state has already been saved.
     * On failure the dialog stays open and the server errors are shown.
     */
    private void showVerificationDialog() {
        final VerificationDialogFragment verifyFragment = new VerificationDialogFragment();
        verifyFragment.setVerifyListener(new VerificationDialogFragment.VerificationFragmentListener() {
            @Override
            public void onSuccess(VerifyRespone response) {
                verifyFragment.dismissAllowingStateLoss();
                getUserInfo();
            }

            @Override
            public void onFail(VerifyRespone response) {
                showError(response.getErrors());
            }
        });
        verifyFragment.show(getSupportFragmentManager(), "tagVerification");
    }

    /**
     * While the edit panel is visible, back leaves edit mode instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (rlEdit.getVisibility() == View.VISIBLE) {
            updateView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens a photo chooser. A picked path is uploaded, and a null path (nothing chosen) is
     * ignored. On success the avatar shows the local file rather than a server URL, and mUser is
     * not updated.
     */
    @OnClick(R.id.imgAvatar)
    public void changeProfilePicture() {
        PhotoChooseDialogFragment photoChooseDialog = new PhotoChooseDialogFragment();
        IImageGalleryCallback callback = new IImageGalleryCallback() {
            @Override
            public void handleImageGalleryPick(String pathOfImage) {
                if (pathOfImage == null) {
                    return;
                }
                try {
                    final String imgPath = pathOfImage;
                    showLoadingDialog();
                    app.getApiService().updateMeProfilePicture(getImageFile(pathOfImage))
                            .enqueue(new retrofit2.Callback<ImageResponseWrapper>() {
                                @Override
                                public void onResponse(Call<ImageResponseWrapper> call, Response<ImageResponseWrapper> response) {
                                    hideLoadingDialog();
                                    if (app.getErrorRespone(MyProfileActivity.this, response) == null) {
                                        Picasso.with(MyProfileActivity.this)
                                                .load(new File(imgPath))
                                                .transform(new CircleTransformation())
                                                .centerCrop()
                                                .resizeDimen(R.dimen.profile_picture_size, R.dimen.profile_picture_size)
                                                .into(imgAvatar);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ImageResponseWrapper> call, Throwable t) {
                                    hideLoadingDialog();
                                    ToastUtils.showError(getString(R.string.err_generic),MyProfileActivity.this);
                                }
                            });
                } catch (Exception ex) {
                    ToastUtils.showError(getString(R.string.err_generic),MyProfileActivity.this);
                }
            }
        };
        photoChooseDialog.setCallback(callback);
        photoChooseDialog.show(fragmentManager, "tagPhotoChoose");
    }

    /**
     * Builds a one-entry part map for a multipart upload. Retrofit writes each map key into the
     * part header as form-data; name="<key>". The key therefore embeds the file name: for
     * photo.jpg the header becomes name="attachment"; filename="photo.jpg".
     */
    Map<String, RequestBody> getImageFile(String pathOfImage) {
        File file = new File(pathOfImage);

        Map<String, RequestBody> files = new HashMap<>();
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        files.put("attachment\"; filename=\"" + file.getName() + "\"", requestFile);

        return files;
    }

    /**
     * Requires setActionBar to have run first, since toolbar is null before that.
     */
    public void setScreenTitle(String screenTitle) {
        ((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(screenTitle);
    }

    public void setScreenTitle(int resid) {
        ((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(resid);
    }

    /**
     * Hides or shows the toolbar's custom back image; the imgBack click handler set in
     * setActionBar is left as is.
     */
    public void hideBackIcon() {
        toolbar.findViewById(R.id.imgBack).setVisibility(View.GONE);
    }

    public void showBackIcon() {
        toolbar.findViewById(R.id.imgBack).setVisibility(View.VISIBLE);
    }
}
