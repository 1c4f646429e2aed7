/*
 * Runs the sender and receiver step of placing an order, reading and writing the shared order held
 * by app.getOrder(). fillDataToView seeds the form from that order and from the logged-in user.
 * The user can then set each side's address by place picker, autocomplete typing, a map location
 * chooser, a phonebook contact, or the device's last known location, and each route resolves
 * coordinates or a calling code through geocode requests. Pressing Next runs validate, then an
 * asynchronous chain: the sender is geocoded first, and only its success starts the receiver
 * lookup, whose success rebuilds the receiver data and opens the summary fragment.
 * setArgumentsParcelable copies any non-empty field text into the order without geocoding.
 */
package com.ixtania.easycourier.customer.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.PlacesAutoCompleteAdapter;
import com.ixtania.easycourier.customer.models.Address;
import com.ixtania.easycourier.customer.models.BundleData.BaseBundleData;
import com.ixtania.easycourier.customer.models.Country;
import com.ixtania.easycourier.customer.models.ModelData.CountryFromIP;
import com.ixtania.easycourier.customer.models.googlemaps.AddressItem;
import com.ixtania.easycourier.customer.models.googlemaps.Location;
import com.ixtania.easycourier.customer.models.googlemaps.ResultWrapper;
import com.ixtania.easycourier.customer.service.GoogleMapsService;
import com.ixtania.easycourier.customer.utils.IAsyncCallback;
import com.ixtania.easycourier.customer.utils.IContactPick;
import com.ixtania.easycourier.customer.utils.ILocationChoose;
import com.ixtania.easycourier.customer.utils.PhoneChecker;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.widgets.AddressEditText;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class PlaceOrderPickupLocationFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @Bind(R.id.etStreetAddressSender)
    AddressEditText etStreetAddressSender;
    @Bind(R.id.etCountryPhoneSender)
    EditText etCountryPhoneSender;
    @Bind(R.id.etMobileSender)
    EditText etMobileSender;
    @Bind(R.id.etFullNameSender)
    EditText etFullNameSender;
    @Bind(R.id.etEmail)
    EditText etEmail;
    @Bind(R.id.etOptionalInstructionsSender)
    EditText etOptionalInstructionsSender;
    @Bind(R.id.etOptionalInstructionsReceiver)
    EditText etOptionalInstructionsReceiver;
    @Bind(R.id.txtWhat)
    TextView txtWhat;
    @Bind(R.id.txtDelivery)
    TextView txtDelivery;
    @Bind(R.id.txtDone)
    TextView txtDone;
    @Bind(R.id.btnBack)
    Button btnBack;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.etFullNameReceiver)
    EditText etFullNameReceiver;
    @Bind(R.id.imgContactSender)
    ImageView imgContactSender;
    @Bind(R.id.txtTitleReceiver)
    TextView txtTitleReceiver;
    @Bind(R.id.etStreetAddressReceiver)
    AddressEditText etStreetAddressReceiver;
    @Bind(R.id.etCountryPhoneReceiver)
    EditText etCountryPhoneReceiver;
    @Bind(R.id.etMobileReceiver)
    EditText etMobileReceiver;
    /**
     * Set in fillDataToView when the order's customer attributes are complete. It is used there to
     * strip the calling code from the stored sender phone before that phone is shown.
     */
    String countryCodeFrom;
    /**
     * Built only by connectLocationClient, which runs when the sender street field is empty at
     * view creation. onStop disconnects it only when it exists.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Request codes passed to requestPermissions. onRequestPermissionsResult switches on them and
     * re-runs checkPermission after a grant.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 111;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 112;


    /**
     * Request codes for the place picker activity. onActivityResult compares against them to
     * decide whether a sender or a receiver place came back.
     */
    private static final int PLACE_PICKER_SENDER_REQUEST = 101;
    private static final int PLACE_PICKER_RECEIVER_REQUEST = 102;
    PlacesAutoCompleteAdapter placesAutoCompleteAdapterReceiver;
    PlacesAutoCompleteAdapter placesAutoCompleteAdapterSender;
    boolean isFirstFillView;
    /**
     * Holds the last suggestion count reported by the sender adapter's filter. A value of zero
     * lets the sender typing callback treat the typed text as a free-form address and geocode it
     * directly.
     */
    int filterAddressSize;
    /**
     * The receiver counterpart of filterAddressSize, filled by the receiver adapter's callback.
     */
    int filterAddressSizeReceiver;
    boolean isStopFilter;
    boolean isClickMap;
    /**
     * Becomes false when sender typing stopped with no suggestions and the text was geocoded
     * directly. It becomes true again on any other typing callback.
     */
    boolean isSearchResultSender = true;
    boolean isSearchResultReceiver = true;
    /**
     * pickFromPhonebook sets this before starting the contact intent, so the callback that runs
     * later knows which side's fields to fill.
     */
    boolean isContactSender = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Views are bound before setContentView and fillDataToView, because both use the bound fields.
     * Filling runs before the emptiness check, so a sender address that comes from the order or
     * the user profile prevents the location lookup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setContentView does nothing while isDestroying is set, so it is reset here for the newly
        // created view.
        isDestroying = false;
        View rootView = inflater.inflate(R.layout.fragment_pickup_location, container, false);
        // ButterKnife.bind runs the companion ViewBinder. Until it runs, every bound field is
        // null.
        ButterKnife.bind(this, rootView);

        setContentView();
        fillDataToView();

        // The location client is started only while the sender street is still empty. Once
        // connected, it ends in AsyncGetLocation writing the device address into that field.
        if (etStreetAddressSender != null && TextUtils.isEmpty(etStreetAddressSender.getText().toString())) {
            connectLocationClient();
        }
        setListener();
        initFonts();
        // Records an analytics event for entering this screen, once per view creation.
        app.sendEvent("Pickup location", "User experience", "Pickup location screen entered", "Current screen, pickup location");


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStringforMalay();

    }

    private void updateStringforMalay() {
        // The code is lowercased before comparing, so "MY" and "my" both match. A null at any
        // point in the chain skips the override.
        if (app.getCountryFromIP() != null && app.getCountryFromIP().getCountryCode() != null && app.getCountryFromIP().getCountryCode().toLowerCase().equals("my")) {
            etFullNameSender.setHint(getString(R.string.sender_name_my));
            txtTitle.setText(getString(R.string.sender_information_my));
            txtTitleReceiver.setText(getString(R.string.receiver_information_my));


        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Adds two listeners to each street field. Picking a suggestion geocodes it for that side
     * ("from" for sender, "to" for receiver), and gaining focus opens the place picker.
     */
    private void setListener() {
        etStreetAddressSender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The autocomplete adapters supply plain strings, so each item is cast directly.
                String address = (String) adapterView.getItemAtPosition(position);
                getAddressElements(address, "from");
            }
        });
        etStreetAddressSender.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus, not a click, opens the picker. onActivityResult then moves focus to the
                // instructions field, which lets the street field gain focus, and open the picker,
                // again later.
                if (hasFocus) {

                    gotoPlacePicker(PLACE_PICKER_SENDER_REQUEST);
                }
            }
        });
        etStreetAddressReceiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String address = (String) adapterView.getItemAtPosition(position);
                getAddressElements(address, "to");
            }
        });
        etStreetAddressReceiver.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    gotoPlacePicker(PLACE_PICKER_RECEIVER_REQUEST);
            }
        });
    }

    /**
     * type doubles as the request code, so onActivityResult can tell which side the result belongs
     * to. The loading dialog shown here is hidden either in onActivityResult or in the catch
     * below.
     */
    private void gotoPlacePicker(int type) {
        hideKeyboard();
        activity.showLoadingDialog();
        try {
            PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
            Intent intent = intentBuilder.build(getActivity());
            startActivityForResult(intent, type);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            activity.hideLoadingDialog();
            showLongMessage("cannot start place picker");
        }
    }

    /**
     * Hides the picker's loading dialog for any result. Only RESULT_OK copies the picked place.
     * For either picker code, focus then moves to that side's instructions field. A result with
     * any other request code only hides the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activity.hideLoadingDialog();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLACE_PICKER_SENDER_REQUEST) {
                updateSenderAddress(data);
                setLoseFocus(etStreetAddressSender, etOptionalInstructionsSender);

            } else if (requestCode == PLACE_PICKER_RECEIVER_REQUEST) {
                updateReceiverAddress(data);
                setLoseFocus(etStreetAddressReceiver, etOptionalInstructionsReceiver);

            }
        } else {
            if (requestCode == PLACE_PICKER_SENDER_REQUEST) {

                setLoseFocus(etStreetAddressSender, etOptionalInstructionsSender);

            } else if (requestCode == PLACE_PICKER_RECEIVER_REQUEST) {
                setLoseFocus(etStreetAddressReceiver, etOptionalInstructionsReceiver);
            }
        }
    }

    /**
     * Example: a place named "Central Station" at "1 Main St" puts "1 Main St" in the street field
     * and "Central Station" in the instructions. A place whose address starts with its name leaves
     * the instructions untouched. A place with no address but a name sets only the instructions.
     */
    private void updateReceiverAddress(Intent data) {
        Place place = PlacePicker.getPlace(getActivity(), data);

        if (place != null) {


            CharSequence address = place.getAddress();
            if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(place.getName())) {
                etOptionalInstructionsReceiver.setText(place.getName());
            } else {
                etStreetAddressReceiver.setText(address);
                if (!TextUtils.isEmpty(place.getName()) && !address.toString().startsWith(place.getName().toString())) {
                    etOptionalInstructionsReceiver.setText(place.getName());
                }
            }
            // When the place has coordinates, they are stored on the order's to_attributes and
            // reverse geocoded. Without coordinates, the address text is forward geocoded instead.
            if (place.getLatLng() != null) {
                app.getOrder().getTo_attributes().setLongitude(place.getLatLng().longitude);
                app.getOrder().getTo_attributes().setLatitude(place.getLatLng().latitude);
                // The latitude comes first. Example: latitude 10.5 and longitude 106.7 give
                // "10.5,106.7", which is handed to GoogleMapsService together with the "&latlng="
                // query URL.
                String latlong = app.getOrder().getTo_attributes().getLatitude() + "," + app.getOrder().getTo_attributes().getLongitude();
                getAddressFromLatlng(latlong, "to");
            } else {

                getAddressElements(address.toString(), "to");
            }
        }
    }

    /**
     * Mirrors updateReceiverAddress, but fills the sender fields and the order's from_attributes.
     */
    private void updateSenderAddress(Intent data) {
        Place place = PlacePicker.getPlace(getActivity(), data);

        if (place != null) {
            CharSequence address = place.getAddress();
            if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(place.getName())) {
                etOptionalInstructionsSender.setText(place.getName());
            } else {
                etStreetAddressSender.setText(address);
                if (!TextUtils.isEmpty(place.getName()) && !address.toString().startsWith(place.getName().toString())) {
                    etOptionalInstructionsSender.setText(place.getName());
                }
            }
            if (place.getLatLng() != null) {
                app.getOrder().getFrom_attributes().setLongitude(place.getLatLng().longitude);
                app.getOrder().getFrom_attributes().setLatitude(place.getLatLng().latitude);
                String latlong = app.getOrder().getFrom_attributes().getLatitude() + "," + app.getOrder().getFrom_attributes().getLongitude();
                getAddressFromLatlng(latlong, "from");
            } else {
                getAddressElements(address.toString(), "from");
            }
        }
    }

    /**
     * Applies an Address returned by the location chooser. type "from" stores the coordinates on
     * the sender side of the order, and any other value stores them on the receiver side. A null
     * address changes nothing.
     */
    private void getAddressElementsByMap(Address address, EditText etCountryPhone, AutoCompleteTextView etStreetAddress, String type) {
        if (address != null) {

            if (TextUtils.equals(type, "from")) {
                app.getOrder().getFrom_attributes().setLatitude(address.getLat());
                app.getOrder().getFrom_attributes().setLongitude(address.getLng());
            } else {
                app.getOrder().getTo_attributes().setLatitude(address.getLat());
                app.getOrder().getTo_attributes().setLongitude(address.getLng());
            }
            // The field is set even when there is no full address, so in that case it is cleared
            // to an empty string.
            String streetAddress = "";


            if (address.getFull_address() != null)
                streetAddress = address.getFull_address();
            else if (address.getFull_address() != null)
                streetAddress = address.getFull_address();
            etStreetAddress.setText(streetAddress);
            // With a null nextView, setLoseFocus moves no focus.
            setLoseFocus(etStreetAddress, null);
        }
    }


    /**
     * Each street field gets its own autocomplete adapter, so the sender and receiver suggestion
     * counts are tracked separately.
     */
    void setContentView() {
        if (!isDestroying) {
            placesAutoCompleteAdapterSender = new PlacesAutoCompleteAdapter(activity, R.layout.row_item_autocomplete);
            placesAutoCompleteAdapterReceiver = new PlacesAutoCompleteAdapter(activity, R.layout.row_item_autocomplete);
            etStreetAddressSender.setAdapter(placesAutoCompleteAdapterSender);
            etStreetAddressReceiver.setAdapter(placesAutoCompleteAdapterReceiver);
            // The filter reports its result count through this callback, and the count decides
            // whether the sender typing callback geocodes the raw text.
            placesAutoCompleteAdapterSender.setFilterRableCallback(new PlacesAutoCompleteAdapter.IFilterRableCallback() {
                @Override
                public int onResultFilterSize(int size) {

                    filterAddressSize = size;
                    return size;
                }
            });
            placesAutoCompleteAdapterReceiver.setFilterRableCallback(new PlacesAutoCompleteAdapter.IFilterRableCallback() {

                @Override
                public int onResultFilterSize(int size) {
                    filterAddressSizeReceiver = size;
                    return 0;
                }
            });
            etStreetAddressSender.setOnTypingChanged(new AddressEditText.OnTypingChanged() {
                @Override
                public void onTyping(EditText mEdt, boolean isTyping) {
                    // Fires only when all four hold: the field has text, it has focus, there were
                    // no suggestions, and typing has stopped. Example: "12 Foo Rd" typed with zero
                    // suggestions is sent to getAddressElements as a sender address once typing
                    // pauses.
                    if (etStreetAddressSender.getText().length() > 0 && etStreetAddressSender.hasFocus() && filterAddressSize == 0 && !isTyping) {
                        isSearchResultSender = false;
                        // Focus moves to the instructions field before the lookup starts. After
                        // that, the hasFocus test above fails until the user returns to the street
                        // field.
                        setLoseFocus(etStreetAddressSender, etOptionalInstructionsSender);
                        getAddressElements(etStreetAddressSender.getText().toString(), "from");
                    } else {
                        isSearchResultSender = true;
                        Log.d("isTyping no address", String.valueOf(isStopFilter));
                    }

                }
            });
            etStreetAddressReceiver.setOnTypingChanged(new AddressEditText.OnTypingChanged() {
                @Override
                public void onTyping(EditText mEdt, boolean isTyping) {
                    Log.d("isTyping Focus", String.valueOf(etStreetAddressReceiver.isFocusable()));
                    // The same rule as the sender callback, using the receiver's own suggestion
                    // count and fields.
                    if (etStreetAddressReceiver.getText().length() > 0 && etStreetAddressReceiver.hasFocus() && filterAddressSizeReceiver == 0 && !isTyping) {
                        Log.d("isTyping no address", "true");
                        isSearchResultReceiver = false;
                        setLoseFocus(etStreetAddressReceiver, etOptionalInstructionsReceiver);
                        getAddressElements(etStreetAddressReceiver.getText().toString(), "to");
                    } else {
                        isSearchResultReceiver = true;
                        Log.d("isTyping no address", String.valueOf(isStopFilter));
                    }

                }
            });
            etStreetAddressReceiver.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });
        }


    }


    /**
     * Does nothing without an order. A logged-in user's profile fills the sender fields first,
     * then values stored on the order overwrite them. Any NullPointerException inside the try is
     * caught and logged, leaving the fields only partly filled.
     */
    private void fillDataToView() {
        if (app.getOrder() != null) {
            isFirstFillView = true;

            // A non-empty access token counts as logged in. The email field is hidden but still
            // filled, and validate only requires email text while the field is visible.
            if (app.getCurrentUser() != null && !TextUtils.isEmpty(app.getCurrentUser().getAccess_token())) {

                etEmail.setVisibility(View.GONE);
                etEmail.setText(app.getCurrentUser().getEmail());
                etFullNameSender.setText(app.getCurrentUser().getFull_name());

                //check prefix if it needed or not
                if (app.getCurrentUser().getCountry_calling_code() != null && !app.getCurrentUser().getCountry_calling_code().startsWith("+")) {
                    // Example: the calling code "84" becomes "+84" in both code fields, while
                    // "+84" is used as it is.
                    etCountryPhoneSender.setText("+" + app.getCurrentUser().getCountry_calling_code());
                    etCountryPhoneReceiver.setText("+" + app.getCurrentUser().getCountry_calling_code());
                } else {
                    etCountryPhoneSender.setText(app.getCurrentUser().getCountry_calling_code());
                    etCountryPhoneReceiver.setText(app.getCurrentUser().getCountry_calling_code());
                }

                etMobileSender.setText(app.getCurrentUser().getNational_number());


            }
            try {
                if (app.getOrder() != null) {


                    // The order's own sender address wins. Otherwise, the user's saved address is
                    // used only when it has text and a non-zero latitude, and it is then copied
                    // into from_attributes so the later steps see its coordinates.
                    if (app.getOrder().getFrom_attributes().getFull_address() != null) {
                        etStreetAddressSender.setText(app.getOrder().getFrom_attributes().getFull_address());
                    } else if ((app.getCurrentUser() != null && !TextUtils.isEmpty(app.getCurrentUser().getAddress().getFull_address()) && app.getCurrentUser().getAddress().getLat() != 0.0d)) {

                        etStreetAddressSender.setText(app.getCurrentUser().getAddress().getFull_address());

                        app.getOrder().getFrom_attributes().setFull_address(app.getCurrentUser().getAddress().getFull_address());
                        app.getOrder().getFrom_attributes().setCity(app.getCurrentUser().getAddress().getCity());
                        app.getOrder().getFrom_attributes().setCountry_code(app.getCurrentUser().getAddress().getCountry_code());
                        app.getOrder().getFrom_attributes().setLatitude(app.getCurrentUser().getAddress().getLat());
                        app.getOrder().getFrom_attributes().setLongitude(app.getCurrentUser().getAddress().getLng());
                    }


                    // The order's note comes first, with the profile note as a fallback.
                    if (app.getOrder().getFrom_attributes().getAddress_note() != null)
                        etOptionalInstructionsSender.setText(app.getOrder().getFrom_attributes().getAddress_note());
                    else if (app.getCurrentUser() != null && !TextUtils.isEmpty(app.getCurrentUser().getAddress().getAddress_note()))
                        etOptionalInstructionsSender.setText(app.getCurrentUser().getAddress().getAddress_note());

                    // This branch needs all four customer attributes to be set. Note that it fills
                    // the name field from first_name, not full_name.
                    if (app.getOrder().getCustomer_attributes().getFull_name() != null && app.getOrder().getCustomer_attributes().getEmail() != null && app.getOrder().getCustomer_attributes().getCountry_calling_code() != null && app.getOrder().getCustomer_attributes().getPhone_number() != null) {
                        etFullNameSender.setText(app.getOrder().getCustomer_attributes().getFirst_name());
                        etEmail.setText(app.getOrder().getCustomer_attributes().getEmail());
                        countryCodeFrom = app.getOrder().getCustomer_attributes().getCountry_calling_code();

                        //check prefix if it needed or not
                        if (countryCodeFrom != null && !countryCodeFrom.startsWith("+"))
                            etCountryPhoneSender.setText("+" + countryCodeFrom);
                        else
                            etCountryPhoneSender.setText(countryCodeFrom);
                        if (!TextUtils.isEmpty(app.getOrder().getSender_phone())) {
                            // Example: with countryCodeFrom "84", a stored phone of "+84901234567"
                            // shows as "901234567", and "84901234567" shows the same way.
                            String phoneContact = app.getOrder().getSender_phone();
                            //to remove countryCode from phone contact
                            if (app.getOrder().getSender_phone().startsWith("+" + countryCodeFrom))
                                phoneContact = app.getOrder().getSender_phone().replace("+" + countryCodeFrom, "");
                            else if (app.getOrder().getSender_phone().startsWith(countryCodeFrom))
                                phoneContact = app.getOrder().getSender_phone().replace(countryCodeFrom, "");
                            etMobileSender.setText(phoneContact);
                        } else if (!TextUtils.isEmpty(app.getOrder().getCustomer_attributes().getPhone())) {
                            etMobileSender.setText(app.getOrder().getCustomer_attributes().getPhone());
                        }
                    } else {
                        // With incomplete customer data, each stored piece that is present is
                        // filled in on its own.
                        if (app.getOrder().getFrom_attributes().getFull_address() != null) {
                            etStreetAddressSender.setText(app.getOrder().getFrom_attributes().getFull_address());
                        }

                        if (app.getOrder().getFrom_attributes().getAddress_note() != null)
                            etOptionalInstructionsSender.setText(app.getOrder().getFrom_attributes().getAddress_note());
                        if (app.getOrder().getCustomer_attributes().getFull_name() != null) {
                            etFullNameSender.setText(app.getOrder().getCustomer_attributes().getFull_name());
                        }
                        if (app.getOrder().getCustomer_attributes().getEmail() != null) {
                            etEmail.setText(app.getOrder().getCustomer_attributes().getEmail());
                        }
                        if (!TextUtils.isEmpty(app.getOrder().getSender_phone())) {
                            String phoneContact = app.getOrder().getSender_phone();
                            //to remove countryCode from phone contact
                            if (app.getOrder().getSender_phone().startsWith("+" + countryCodeFrom))
                                phoneContact = app.getOrder().getSender_phone().replace("+" + countryCodeFrom, "");
                            else if (countryCodeFrom != null && app.getOrder().getSender_phone().startsWith(countryCodeFrom))
                                phoneContact = app.getOrder().getSender_phone().replace(countryCodeFrom, "");
                            etMobileSender.setText(phoneContact);
                        } else if (!TextUtils.isEmpty(app.getOrder().getCustomer_attributes().getPhone())) {
                            etMobileSender.setText(app.getOrder().getCustomer_attributes().getPhone());
                        }

                    }

                }
                // Email can be edited only by guests, because a logged-in user's address comes
                // from their profile.
                if (app.getCurrentUser() != null && !TextUtils.isEmpty(app.getCurrentUser().getAccess_token())) {
                    etEmail.setEnabled(false);
                } else
                    etEmail.setEnabled(true);

                // receiver data
                if (app.getOrder().getTo_attributes() != null) {
                    // The receiver address is set whenever to_attributes exists, even when its
                    // full address is null.
                    etStreetAddressReceiver.setText(app.getOrder().getTo_attributes().getFull_address());
                }
                if (app.getOrder().getReceiver_name() != null)
                    etFullNameReceiver.setText(app.getOrder().getReceiver_name());
                if (app.getOrder().getTo_attributes().getAddress_note() != null)
                    etOptionalInstructionsReceiver.setText(app.getOrder().getTo_attributes().getAddress_note());
                if (app.getOrder().getReceiver_country_code() != null) {
                    etCountryPhoneReceiver.setText(app.getOrder().getReceiver_country_code());
                }
                if (app.getOrder().getReceiver_phone() != null) {
                    // The prefix compared is the code field's current text, which may have come
                    // from receiver_country_code or from the user profile. Example: code "+84" and
                    // phone "+84912345678" give the mobile "912345678".
                    if (app.getOrder().getReceiver_phone().startsWith(etCountryPhoneReceiver.getText().toString())) {
                        try {
                            etMobileReceiver.setText(app.getOrder().getReceiver_phone().substring(etCountryPhoneReceiver.getText().toString().length(), app.getOrder().getReceiver_phone().length()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        etMobileReceiver.setText(app.getOrder().getReceiver_phone());


                }

            } catch (NullPointerException error) {
                // A missing nested object anywhere above ends filling at that point without
                // failing view creation.
                error.printStackTrace();

            }
        }
    }


    /**
     * connect is asynchronous. onConnected leads to checkPermission and then to the last-location
     * lookup, while onConnectionFailed only shows a message.
     */
    private void connectLocationClient() {
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();  //connect to location client
    }

    /**
     * Forward geocodes address text for one side ("to" for receiver, otherwise sender). Empty text
     * sends no request. The first result supplies the coordinates and possibly a calling code, and
     * focus then moves to that side's instructions field.
     */
    private void getAddressElements(String address, final String typeAddress) {
        if (!TextUtils.isEmpty(address)) {
            GoogleMapsService service = new GoogleMapsService(new IAsyncCallback<String>() {
                @Override
                public void handlePreExecute() {
                    activity.showLoadingDialog();
                }

                @Override
                public void handlePostExecute(String result) {
                    activity.hideLoadingDialog();
                    // Checks the raw response for "ZERO_RESULTS" before parsing. A null or
                    // zero-result response shows the location_not_found message.
                    if (result != null && !result.contains("ZERO_RESULTS")) {
                        Gson gson = new Gson();
                        ResultWrapper wrapper = null;

                        try {
                            // A parse failure leaves wrapper null, so nothing further happens and
                            // no message is shown.
                            wrapper = gson.fromJson(result, ResultWrapper.class);
                        } catch (Exception e) {

                        }
                        if (wrapper != null && wrapper.getStatus().equals("OK") && wrapper.getResults().size() > 0) {

                            if (typeAddress.equals("to")) {
                                AddressItem item = wrapper.getResults().get(0);
                                if (app.getCountryFromIP() != null) {
                                    Country countryReceiver = getCountryByAddress(item);
                                    // The receiver code is filled only while the field is empty,
                                    // so a code the user typed is kept. Example: a result whose
                                    // country matches a country with code 84 gives "+84".
                                    if (countryReceiver != null && etCountryPhoneReceiver.getText().toString().length() == 0) {
                                        etCountryPhoneReceiver.setText("+" + countryReceiver.getCountry_code());
                                    }
                                } else {
                                    Country countryReceiver = getCountryByAddress(item);
                                    // With no IP country yet, one is created from the receiver
                                    // result's alpha-2 code and calling code.
                                    if (countryReceiver != null && app.getCountryFromIP() == null) {
                                        app.setCountryFromIP(new CountryFromIP());
                                        app.getCountryFromIP().setCountryCode(countryReceiver.getAlpha2());
                                        app.getCountryFromIP().setCountryPhone("+" + countryReceiver.getCountry_code());
                                    }
                                }
                                // to save latlng to order
                                if (item != null && item.getGeometry() != null && item.getGeometry().getLocation() != null) {
                                    app.getOrder().getTo_attributes().setLongitude(item.getGeometry().getLocation().getLng());
                                    app.getOrder().getTo_attributes().setLatitude(item.getGeometry().getLocation().getLat());
                                }

                                setLoseFocus(etStreetAddressReceiver, etOptionalInstructionsReceiver);

                            } else {
                                AddressItem item = wrapper.getResults().get(0);
                                if (app.getCountryFromIP() != null) {
                                    try {
                                        // With a known IP country, the sender code field is
                                        // overwritten with the result's country code. If any part
                                        // is null, this step is skipped and the coordinates are
                                        // stored by the block below instead.
                                        app.getOrder().getFrom_attributes().setLongitude(item.getGeometry().getLocation().getLng());
                                        app.getOrder().getFrom_attributes().setLatitude(item.getGeometry().getLocation().getLat());

                                        Country countrySender = getCountryByAddress(item);
                                        if (countrySender != null)
                                            etCountryPhoneSender.setText("+" + countrySender.getCountry_code());

                                    } catch (NullPointerException e) {

                                    }
                                } else {
                                    getCountryByAddress(item);
                                }
                                // to save latlng to order
                                if (item != null && item.getGeometry() != null && item.getGeometry().getLocation() != null) {
                                    app.getOrder().getFrom_attributes().setLongitude(item.getGeometry().getLocation().getLng());
                                    app.getOrder().getFrom_attributes().setLatitude(item.getGeometry().getLocation().getLat());
                                }
                                setLoseFocus(etStreetAddressSender, etOptionalInstructionsSender);
                            }
                        } else if (wrapper != null) {
                            showShortMessage("Error " + wrapper.getStatus());
                        }
                    } else {
                        showShortMessage(activity.getResources().getString(R.string.location_not_found));
                    }
                }
            }, address);

            // The address travels through the service's constructor, and the URL ends with
            // "&address=", onto which the query is added.
            service.execute(getString(R.string.geocode_url) + "&address=");
        }
    }

    /**
     * Reverse geocodes a "lat,lng" string. An OK status with results only updates the IP country's
     * phone code and moves focus to the receiver instructions. Any other status that still has
     * results may set the sender code field and moves focus to the sender instructions. Exceptions
     * are swallowed.
     */
    private void getAddressFromLatlng(String latlng, final String typeAddress) {

        GoogleMapsService service = new GoogleMapsService(new IAsyncCallback<String>() {
            @Override
            public void handlePreExecute() {
                activity.showLoadingDialog();
            }

            @Override
            public void handlePostExecute(String result) {

                // Skips handling if the fragment is no longer attached when the response arrives,
                // since it would need resources and views.
                if (isAdded()) {
                    activity.hideLoadingDialog();
                    try {
                        if (result != null && !result.contains("ZERO_RESULTS")) {
                            Gson gson = new Gson();
                            ResultWrapper wrapper = gson.fromJson(result, ResultWrapper.class);

                            if (wrapper.getStatus().equals("OK") && wrapper.getResults().size() > 0) {


                                AddressItem item = wrapper.getResults().get(0);


                                Country countrySender = getCountryByAddress(item);


                                if (app.getCountryFromIP() != null && countrySender != null) {
                                    app.getCountryFromIP().setCountryPhone("+" + countrySender.getCountry_code());
                                }

                                setLoseFocus(etStreetAddressReceiver, etOptionalInstructionsReceiver);

                            } else if (wrapper.getResults().size() > 0) {
                                AddressItem item = wrapper.getResults().get(0);


                                if (app.getCountryFromIP() != null) {

                                    try {
                                        if (item.getStreetNumber() != null) {
                                            if (!isSearchResultSender) {
                                            }
                                        } else if (!isSearchResultSender) {
                                        }

                                        Country countrySender = getCountryByAddress(item);
                                        if (countrySender != null)
                                            etCountryPhoneSender.setText("+" + countrySender.getCountry_code());

                                    } catch (NullPointerException e) {

                                    }
                                }

                                setLoseFocus(etStreetAddressSender, etOptionalInstructionsSender);

                            }
                        } else {
                            showShortMessage(activity.getResources().getString(R.string.location_not_found));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, latlng);
        service.execute(getString(R.string.geocode_url) + "&latlng=");
    }

    /**
     * Opens LocationChooserFragment through the parent fragment's child manager, so the parent
     * must be a PlaceOrderFragment. The "locationsKey" argument selects which frequent-location
     * list the chooser uses.
     */
    @OnClick({R.id.imgMapSender, R.id.imgMapReceiver})
    public void chooseLocation(final View view) {
        isClickMap = true;

        final LocationChooserFragment fragment = new LocationChooserFragment();
        fragment.setCallback(new ILocationChoose() {
            @Override
            public void locationSelected(Address location) {

                // The clicked view is captured, and its id decides which side receives the chosen
                // location when the callback runs later.
                if (view.getId() == R.id.imgMapSender) {

                    if (location != null && !TextUtils.isEmpty(location.getAddress_note()))
                        etOptionalInstructionsSender.setText(location.getAddress_note());
                    getAddressElementsByMap(location, etCountryPhoneSender, etStreetAddressSender, "from");
                } else {

                    if (location != null && !TextUtils.isEmpty(location.getAddress_note()))
                        etOptionalInstructionsReceiver.setText(location.getAddress_note());
                    getAddressElementsByMap(location, etCountryPhoneReceiver, etStreetAddressReceiver, "to");
                }
                isClickMap = false;
            }
        });

        switch (view.getId()) {
            case R.id.imgMapSender:
                hideKeyboard();

                Bundle args = new Bundle();
                args.putString("locationsKey", "FREQUENT_LOCATIONS_PICKUP");
                fragment.setArguments(args);
                ((PlaceOrderFragment) getParentFragment()).ezyFragmentChildManager.startFragment(fragment, "tagLocationChooser");
                break;
            case R.id.imgMapReceiver:
                hideKeyboard();

                Bundle args2 = new Bundle();
                args2.putString("locationsKey", "FREQUENT_LOCATIONS_DELIVERY");
                fragment.setArguments(args2);
                ((PlaceOrderFragment) getParentFragment()).ezyFragmentChildManager.startFragment(fragment, "tagLocationChooser");
                break;
        }
    }

    @OnClick({R.id.imgContactReceiver, R.id.imgContactSender})
    public void pickFromPhonebook(final View view) {

        switch (view.getId()) {
            case R.id.imgContactReceiver:
                isContactSender = false;
                break;
            case R.id.imgContactSender:
                isContactSender = true;
                break;
        }
        activity.startContactIntent(new IContactPick() {
            @Override
            public void handleContactPicked(String[] contactData) {

                if (contactData != null) {
                    String countryCode;
                    String phoneContact;
                    String name;
                    String address;
                    EditText etCountryPhone, etMobile, etfullname, etStreetAddress;

                    name = "";

                    // This first strip always uses the sender's code text, even when the receiver
                    // is being filled. The receiver branch re-reads its own code afterwards.
                    countryCode = etCountryPhoneSender.getText().toString();
                    phoneContact = contactData[0].replaceAll(" ", "");
                    if (phoneContact.startsWith("+" + countryCode)) {
                        phoneContact = phoneContact.replace("+" + countryCode, "");
                    } else if (phoneContact.startsWith(countryCode)) {
                        phoneContact = phoneContact.replace(countryCode, "");
                    }

                    if (isContactSender) {
                        // get Sender GUI Textfields
                        etCountryPhone = etCountryPhoneSender;
                        etMobile = etMobileSender;
                        etfullname = etFullNameSender;
                        etStreetAddress = etStreetAddressSender;

                        // With a code present, the mobile and name are filled directly. Without
                        // one, the street address is geocoded to find a country, and an empty
                        // street shows the no_country_code toast and fills nothing.
                        if (countryCode.length() > 0) {
                            if (phoneContact.startsWith(countryCode)) {
                                etMobile.setText(phoneContact.substring(countryCode.length()));
                            } else {
                                etMobile.setText(phoneContact);
                            }

                            try {
                                for (int i = 1; i < contactData.length; i++) {
                                    // Each part is added after a space, so the name always starts
                                    // with one.
                                    name += " " + contactData[i];
                                }
                                etfullname.setText((name));
                            } catch (NullPointerException error) {

                            }
                        } else {

                            address = etStreetAddress.getText().toString();
                            if (address.isEmpty()) {
                                Toast.makeText(activity, getResources().getString(R.string.no_country_code), Toast.LENGTH_LONG).show();
                            } else {
                                getAddressElements(address, "from");
                                try {
                                    for (int i = 1; i < contactData.length; i++) {
                                        name += " " + contactData[i];
                                    }
                                    etfullname.setText((name));
                                    etMobile.setText(phoneContact);
                                } catch (NullPointerException error) {

                                }
                            }
                        }
                    } else {

                        // get Receiver GUI Textfields
                        etCountryPhone = etCountryPhoneReceiver;
                        etMobile = etMobileReceiver;
                        etfullname = etFullNameReceiver;
                        etStreetAddress = etStreetAddressReceiver;
                        // The receiver's own code replaces the sender code for the second prefix
                        // check.
                        countryCode = etCountryPhone.getText().toString();
                        if (countryCode.length() > 0) {
                            if (phoneContact.startsWith(countryCode)) {
                                etMobile.setText(phoneContact.substring(countryCode.length()));
                            } else {
                                etMobile.setText(phoneContact);
                            }
                            for (int i = 1; i < contactData.length; i++) {
                                name += " " + contactData[i];
                            }

                            etfullname.setText((name));
                        } else {

                            address = etStreetAddress.getText().toString();
                            if (address.isEmpty()) {
                                Toast.makeText(activity, getResources().getString(R.string.no_country_code), Toast.LENGTH_LONG).show();
                            } else {
                                getAddressElements(address, "to");
                                try {
                                    for (int i = 1; i < contactData.length; i++) {
                                        name += " " + contactData[i];
                                    }
                                    etfullname.setText((name));
                                    etMobile.setText(phoneContact);
                                } catch (NullPointerException error) {

                                }
                            }


                        }
                    }
                }
            }
        });
    }


    @OnClick({R.id.btnNext, R.id.btnBack})
    public void navigation(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                if (validate()) {
                    if (app.getCurrentUser() != null) {
                       proceedWithOrder();
                    } else {
                        proceedWithOrder();

                    }
                }


                break;
            case R.id.btnBack:
                onBackPress();
                break;
        }
    }

    private void initFonts() {
        btnBack.setTypeface(app.getRobotoBold());
        btnNext.setTypeface(app.getRobotoBold());
        txtWhat.setTypeface(app.getRobotoRegular());
        txtDelivery.setTypeface(app.getRobotoRegular());
        txtDone.setTypeface(app.getRobotoRegular());
    }

    private void getAddressElementsByGPS(android.location.Address address) {

        String streetAddress = null;
        int sizeAddressLine = address.getMaxAddressLineIndex();
        for (int i = 0; i <= sizeAddressLine; i++) {
            try {
                if (streetAddress != null) {
                    streetAddress = streetAddress + ", " +
                            address.getAddressLine(i);
                } else {
                    streetAddress =
                            address.getAddressLine(i);

                }
            } catch (NullPointerException error) {
                showShortMessage("error getAddressElementsByGPS");
                break;
            }
        }

        etStreetAddressSender.setText(streetAddress);

    }

    /**
     * Performs a linear search of app.getCountries() for the entry whose alpha-2 code equals the
     * item's country code. It returns null on no match, and also when the list, the item or the
     * code is null, via the caught exception.
     */
    private Country getCountryByAddress(AddressItem addressItem) {

        try {
            for (Country country : app.getCountries()
                    ) {
                if (addressItem.getCountryCode().equals(country.getAlpha2()))
                    return country;

            }
            return null;
        } catch (NullPointerException error) {
            return null;
        }
    }

    /**
     * Only moves focus to nextView, and a null nextView means no change.
     */
    private void setLoseFocus(EditText view, EditText nextView) {
        if (nextView != null)
            nextView.requestFocus();
    }

    /**
     * The last fallback for the receiver. It forward geocodes the street text, and empty text
     * sends no request, so the chain stops without a message. An OK status with results writes the
     * receiver data and opens the summary. An OK status with no results shows the connection
     * alert. Any other status shows it as a toast.
     */
    private void setFullAddressReceiver() {
        if (etStreetAddressReceiver.getText().length() > 0) {
            GoogleMapsService googleService;
            googleService = new GoogleMapsService(new IAsyncCallback<String>() {

                @Override
                public void handlePreExecute() {
                    activity.showLoadingDialog();
                }

                @Override
                public void handlePostExecute(String result) {

                    if (PlaceOrderPickupLocationFragment.this.isAdded()) {
                        activity.hideLoadingDialog();
                        if (result != null) {


                            Gson gson = new Gson();
                            ResultWrapper wrapper = gson.fromJson(result, ResultWrapper.class);
                            if (wrapper.getStatus().equals("OK") && wrapper.getResults() != null) {
                                if (wrapper.getResults().size() > 0) {
                                    AddressItem item = wrapper.getResults().get(0);
                                    setUpOrderDataReceiver(item);

                                    PlaceOrderSummaryPaymentFragment fragment = new PlaceOrderSummaryPaymentFragment();

                                    ((PlaceOrderFragment) getParentFragment()).ezyFragmentChildManager.startFragment(fragment, "tagSummaryPayment");
                                } else {
                                    activity.connectionDetector.showAlertDialog(PlaceOrderPickupLocationFragment.this, PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.alert_connect_message), PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.alert_connect_leak_connection), PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.btn_try_again), false);
                                }
                            } else {
                                showShortMessage("Error " + wrapper.getStatus());
                            }
                        }
                    }
                }
            }, etStreetAddressReceiver.getText().toString());
            googleService.execute(getString(R.string.geocode_url) + "&address=");
        }
    }

    /**
     * Receiver step of the submit chain. It reverse geocodes the stored receiver coordinates;
     * without coordinates, or on a missing or non-OK response, it falls back to
     * setFullAddressReceiver.
     */
    private void setFullAddressReceiverViaLatLong() {
        // A latitude or longitude of exactly 0 counts as having no stored coordinates.
        if (app.getOrder() != null && app.getOrder().getTo_attributes() != null && app.getOrder().getTo_attributes().getLongitude() != 0d && app.getOrder().getTo_attributes().getLatitude() != 0d) {
            String latlong = app.getOrder().getTo_attributes().getLatitude() + "," + app.getOrder().getTo_attributes().getLongitude();
            GoogleMapsService googleService;
            googleService = new GoogleMapsService(new IAsyncCallback<String>() {

                @Override
                public void handlePreExecute() {
                    activity.showLoadingDialog();
                }

                @Override
                public void handlePostExecute(String result) {
                    if (PlaceOrderPickupLocationFragment.this.isAdded()) {
                        activity.hideLoadingDialog();
                        if (result != null) {


                            Gson gson = new Gson();
                            ResultWrapper wrapper = null;
                            try {
                                wrapper = gson.fromJson(result, ResultWrapper.class);
                            } catch (Exception e) {

                            }
                            // A parse failure, a missing status or a non-OK status all fall back
                            // to geocoding the street text.
                            if (wrapper != null && wrapper.getStatus().equals("OK") && wrapper.getResults() != null) {
                                if (wrapper.getResults().size() > 0) {
                                    AddressItem item = wrapper.getResults().get(0);
                                    setUpOrderDataReceiver(item);

                                    PlaceOrderSummaryPaymentFragment fragment = new PlaceOrderSummaryPaymentFragment();

                                    ((PlaceOrderFragment) getParentFragment()).ezyFragmentChildManager.startFragment(fragment, "tagSummaryPayment");
                                } else {
                                    activity.connectionDetector.showAlertDialog(PlaceOrderPickupLocationFragment.this, PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.alert_connect_message), PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.alert_connect_leak_connection), PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.btn_try_again), false);
                                }
                            } else {
                                setFullAddressReceiver();
                            }
                        } else {
                            setFullAddressReceiver();
                        }
                    }
                }
            }, latlong);
            googleService.execute(getString(R.string.geocode_url) + "&latlng=");
        } else {
            setFullAddressReceiver();
        }
    }

    /**
     * Fallback for the sender. It forward geocodes the street text, and empty text sends no
     * request. A success writes the sender data, then continues the chain with the receiver step.
     * An OK status with no results stops without any message.
     */
    private void setFullAddressSender() {
        if (etStreetAddressSender.getText().length() > 0) {
            GoogleMapsService googleService;
            googleService = new GoogleMapsService(new IAsyncCallback<String>() {

                @Override
                public void handlePreExecute() {
                    activity.showLoadingDialog();
                }

                @Override
                public void handlePostExecute(String result) {
                    if (PlaceOrderPickupLocationFragment.this.isAdded()) {
                        activity.hideLoadingDialog();
                        if (result != null) {


                            Gson gson = new Gson();
                            ResultWrapper wrapper = gson.fromJson(result, ResultWrapper.class);
                            if (wrapper.getStatus().equals("OK") && wrapper.getResults() != null) {
                                if (wrapper.getResults().size() > 0) {
                                    AddressItem item = wrapper.getResults().get(0);
                                    setUpOrderDataSender(item);
                                    setFullAddressReceiverViaLatLong();
                                }
                            } else {
                                showShortMessage("Error:" + wrapper.getStatus());
                            }
                        } else {
                            activity.connectionDetector.showAlertDialog(PlaceOrderPickupLocationFragment.this, PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.alert_connect_message), PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.alert_connect_leak_connection), PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.btn_try_again), false);
                        }
                    }
                }
            }, etStreetAddressSender.getText().toString());
            googleService.execute(getString(R.string.geocode_url) + "&address=");
        }
    }

    /**
     * First step of the submit chain. It reverse geocodes the stored sender coordinates; without
     * coordinates it geocodes the street text (setFullAddressSender). A null response shows the
     * connection alert, and a non-OK status falls back to setFullAddressSender.
     */
    private void setFullAddressSenderViaLatLong() {
        // As on the receiver side, a zero coordinate sends the chain to the text-based lookup.
        if (app.getOrder() != null && app.getOrder().getFrom_attributes() != null && app.getOrder().getFrom_attributes().getLongitude() != 0d && app.getOrder().getFrom_attributes().getLatitude() != 0d) {
            String latlong = app.getOrder().getFrom_attributes().getLatitude() + "," + app.getOrder().getFrom_attributes().getLongitude();
            GoogleMapsService googleService;
            googleService = new GoogleMapsService(new IAsyncCallback<String>() {

                @Override
                public void handlePreExecute() {
                    activity.showLoadingDialog();
                }

                @Override
                public void handlePostExecute(String result) {
                    if (PlaceOrderPickupLocationFragment.this.isAdded()) {
                        activity.hideLoadingDialog();
                        if (result != null) {


                            Gson gson = new Gson();
                            ResultWrapper wrapper = gson.fromJson(result, ResultWrapper.class);
                            if (wrapper.getStatus().equals("OK") && wrapper.getResults() != null) {
                                if (wrapper.getResults().size() > 0) {
                                    AddressItem item = wrapper.getResults().get(0);
                                    // The sender data is written before the receiver lookup
                                    // starts, so by the time the summary opens, both sides of the
                                    // order have been rebuilt.
                                    setUpOrderDataSender(item);
                                    setFullAddressReceiverViaLatLong();

                                }
                            } else {
                                setFullAddressSender();
                            }
                        } else {
                            activity.connectionDetector.showAlertDialog(PlaceOrderPickupLocationFragment.this, PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.alert_connect_message), PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.alert_connect_leak_connection), PlaceOrderPickupLocationFragment.this.getResources().getString(R.string.btn_try_again), false);

                        }
                    }
                }
            }, latlong);
            googleService.execute(getString(R.string.geocode_url) + "&latlng=");
        } else {
            setFullAddressSender();
        }
    }

    /**
     * Entry point of the submit chain. It returns at once, and the rest continues in the geocode
     * callbacks.
     */
    private void proceedWithOrder() {
        setFullAddressSenderViaLatLong();

    }


    /**
     * Replaces the order's to_attributes with a new entity. Its coordinates come from the geocode
     * result and its text from the form fields. The result's geometry must be present. When the
     * city is missing or empty, the state is used instead.
     */
    void setUpOrderDataReceiver(AddressItem item) {


        Location loc = item.getGeometry().getLocation();
        OrderWrapperVI.OrdersEntity.ToAttributesEntity toAttributesEntity = new OrderWrapperVI.OrdersEntity.ToAttributesEntity();

        toAttributesEntity.setLatitude(loc.getLat());
        toAttributesEntity.setLongitude(loc.getLng());
        toAttributesEntity.setFull_address(etStreetAddressReceiver.getText().toString());
        toAttributesEntity.setAddress_note(etOptionalInstructionsReceiver.getText().toString());
        if (item.getCity() != null && !item.getCity().isEmpty())
            toAttributesEntity.setCity(item.getCity());
        else
            toAttributesEntity.setCity(item.getState());
        if (TextUtils.isEmpty(toAttributesEntity.getCity()))
            toAttributesEntity.setCity(item.getState());
        toAttributesEntity.setCountry_code(item.getCountryCode());
        item.getCity();
        app.getOrder().setTo_attributes(toAttributesEntity);

        //receiver data
        app.getOrder().setReceiver_name(etFullNameReceiver.getText().toString());
        app.getOrder().setReceiver_country_code(etCountryPhoneReceiver.getText().toString());

        // The stored phone is the code text followed by the mobile, for example "+84" and
        // "912345678" giving "+84912345678".
        app.getOrder().setReceiver_phone(etCountryPhoneReceiver.getText().toString() + etMobileReceiver.getText().toString());


    }

    /**
     * Builds new sender and customer entities and replaces the order's existing ones, so values
     * set elsewhere on the old entities and not copied here are dropped.
     */
    void setUpOrderDataSender(AddressItem item) {

        Location loc;
        loc = item.getGeometry().getLocation();

        OrderWrapperVI.OrdersEntity.FromAttributesEntity fromAttributesEntity = new
                OrderWrapperVI.OrdersEntity.FromAttributesEntity();
        OrderWrapperVI.OrdersEntity.CustomerAttributesEntity customerEntity = new
                OrderWrapperVI.OrdersEntity.CustomerAttributesEntity();

        if (item.getCity() != null && !item.getCity().isEmpty())
            fromAttributesEntity.setCity(item.getCity());
        else
            fromAttributesEntity.setCity(item.getState());
        fromAttributesEntity.setCountry_code(item.getCountryCode());
        customerEntity.setEmail(etEmail.getText().toString());
        fromAttributesEntity.setLongitude(loc.getLng());
        fromAttributesEntity.setLatitude(loc.getLat());
        customerEntity.setFirst_name(etFullNameSender.getText().toString());
        customerEntity.setCountry_calling_code(etCountryPhoneSender.getText().toString());
        customerEntity.setFull_name(etFullNameSender.getText().toString());


        app.getOrder().setSender_Name(etFullNameSender.getText().toString());
        // The sender phone is also the code followed by the mobile. The national number and phone
        // keep only the mobile part.
        app.getOrder().setSender_phone(etCountryPhoneSender.getText().toString() + etMobileSender.getText().toString());
        customerEntity.setPhone_number(etCountryPhoneSender.getText().toString() + etMobileSender.getText().toString());

        customerEntity.setNationnal_number(etMobileSender.getText().toString());
        customerEntity.setPhone((etMobileSender.getText().toString()));
        fromAttributesEntity.setFull_address(etStreetAddressSender.getText().toString());
        fromAttributesEntity.setAddress_note(etOptionalInstructionsSender.getText().toString());
        app.getOrder().setCustomer_attributes(customerEntity);
        app.getOrder().setFrom_attributes(fromAttributesEntity);

    }


    @Override
    public void onStop() {
        super.onStop();
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }


    /**
     * Returns false when any required field is empty. In that case every listed field gets a gray
     * or red border according to its own content, and the err_fill_data message is shown. With all
     * fields filled, it runs the phone checks instead.
     */
    private boolean validate() {
        String address;
        String addressReceiver;
        String name;
        String countryPhone;
        String mobile;
        String email;
        String mobileReceiver;
        String nameReceiver;
        String countryPhoneReceiver;

        address = null;
        addressReceiver = null;
        name = null;
        countryPhone = null;
        mobile = null;
        email = null;
        mobileReceiver = null;
        nameReceiver = null;
        countryPhoneReceiver = null;
        PhoneChecker phoneCheckerSender = new PhoneChecker(getActivity());
        PhoneChecker phoneCheckerReceiver = new PhoneChecker(getActivity());
        try {
            address = etStreetAddressSender.getText().toString();
            addressReceiver = etStreetAddressReceiver.getText().toString();
            name = etFullNameSender.getText().toString();
            countryPhone = etCountryPhoneSender.getText().toString();
            mobile = etMobileSender.getText().toString();
            email = etEmail.getText().toString();
            countryPhoneReceiver = etCountryPhoneReceiver.getText().toString();
            mobileReceiver = etMobileReceiver.getText().toString();
            nameReceiver = etFullNameReceiver.getText().toString();
        } catch (NullPointerException error) {
            showShortMessage(activity.getString(R.string.err_fill_data));
        }
        boolean hasEmptyFields = false;
        boolean validPhoneSender = false;
        boolean validPhoneReceiver = false;
        // The email may be empty only while the email field is hidden, which is the case for a
        // logged-in user.
        if (address == null || address.length() == 0 || name == null || name.length() == 0 ||
                mobile == null || mobile.length() == 0 || countryPhone.length() == 0 || email == null || (email.length() == 0 && etEmail.getVisibility() == View.VISIBLE) || addressReceiver.length() == 0 || countryPhoneReceiver == null || countryPhoneReceiver.length() == 0 || mobileReceiver == null || mobileReceiver.length() == 0 || nameReceiver == null || nameReceiver.length() == 0) {
            hasEmptyFields = true;
            if (name != null && !name.isEmpty())
                etFullNameSender.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            else
                etFullNameSender.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            if (countryPhone != null && !countryPhone.isEmpty())
                etCountryPhoneSender.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            else
                etCountryPhoneSender.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            if (mobile != null && !mobile.isEmpty())
                etMobileSender.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            else
                etMobileSender.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            if (email != null && !email.isEmpty())
                etEmail.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            else
                etEmail.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            if (address != null && !address.isEmpty())
                etStreetAddressSender.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            else
                etStreetAddressSender.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            if (addressReceiver != null && !addressReceiver.isEmpty())
                etStreetAddressReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            else
                etStreetAddressReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            if (countryPhoneReceiver != null && !countryPhoneReceiver.isEmpty())

                etCountryPhoneReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);


            else
                etCountryPhoneReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            if (nameReceiver != null && !nameReceiver.isEmpty())

                etFullNameReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);


            else
                etFullNameReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);

            showShortMessage(activity.getString(R.string.err_fill_data));

        } else {
            String receiver = getString(R.string.receiver);
            String sender = getString(R.string.sender);
            // The sender phone is checked first, and a failure returns at once, so the receiver
            // phone is checked only after the sender passes.
            validPhoneSender = phoneCheckerSender.isValid(etCountryPhoneSender, etMobileSender, sender);
            if (!validPhoneSender) {
                return false;
            }
            validPhoneReceiver = phoneCheckerReceiver.isValid(etCountryPhoneReceiver, etMobileReceiver, receiver);

        }
        return !hasEmptyFields && validPhoneSender && validPhoneReceiver;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.w("GeoLoc", "Connection failed");
        showShortMessage("get Location failed");
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Permissions are checked only after the client connects, because the last-location call
        // needs a connected client.
        checkPermission();

    }

    /**
     * Asks for fine location first, then coarse. After each grant, onRequestPermissionsResult
     * calls back here, so the method steps through the requests until both are held and then reads
     * the last location, which may be null.
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);


        } else {


            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // Permission is not granted
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);


            } else {
                //Permission has already been granted

                android.location.Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);  //store the current location
                new AsyncGetLocation().execute(location);
            }
        }

    }

    /**
     * Runs the platform Geocoder off the main thread, asking for one address for the location. A
     * null location or an IOException yields null, and onPostExecute then does nothing.
     */
    private class AsyncGetLocation extends AsyncTask<android.location.Location, Void, android.location.Address>   //async task to get the address associated with the current location
    {
        @Override
        protected android.location.Address doInBackground(android.location.Location... params) {
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            android.location.Location location = params[0];
            List<android.location.Address> addresses = null;
            if (location == null)
                return null;

            try {
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                Log.e("AsyncGetLocation", "IOException : " + e.getMessage());
            }
            if (addresses != null && addresses.size() > 0)
                return addresses.get(0);
            else
                return null;

        }

        @Override
        protected void onPostExecute(android.location.Address result) {


            // Creates from_attributes if the order lacks one, stores the coordinates and country
            // code, then copies the street text built by getAddressElementsByGPS into the order.
            if (app.getOrder() != null && result != null) {
                if (app.getOrder().getFrom_attributes() == null)
                    app.getOrder().setFrom_attributes(new OrderWrapperVI.OrdersEntity.FromAttributesEntity());
                app.getOrder().getFrom_attributes().setLatitude(result.getLatitude());
                app.getOrder().getFrom_attributes().setLongitude(result.getLongitude());

                app.getOrder().getFrom_attributes().setCountry_code(result.getCountryCode());
                try {
                    getAddressElementsByGPS(result);
                    app.getOrder().getFrom_attributes().setFull_address(etStreetAddressSender.getText().toString());
                } catch (IllegalArgumentException error) {

                }

                setLoseFocus(etStreetAddressSender, etOptionalInstructionsSender);


            }


        }
    }

    /**
     * A denied or cancelled request stops the sequence, so the sender street stays empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission();
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission();

                }

            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w("GeoLoc", "Connection suspended");

    }


    @Override
    public void setArgumentsParcelable(BaseBundleData bundleData) {
        super.setArgumentsParcelable(bundleData);

        if (etCountryPhoneSender.getText().length() > 0)
            app.getOrder().getCustomer_attributes().setCountry_calling_code(etCountryPhoneSender.getText().toString());
        if (etCountryPhoneReceiver.getText().length() > 0)
            app.getOrder().setReceiver_country_code(etCountryPhoneReceiver.getText().toString());
        if (etStreetAddressSender.getText().length() > 0)
            app.getOrder().getFrom_attributes().setFull_address(etStreetAddressSender.getText().toString());
        if (etStreetAddressReceiver.getText().length() > 0)
            app.getOrder().getTo_attributes().setFull_address(etStreetAddressReceiver.getText().toString());
        if (etOptionalInstructionsSender.getText().length() > 0)
            app.getOrder().getFrom_attributes().setAddress_note(etOptionalInstructionsSender.getText().toString());
        if (etOptionalInstructionsReceiver.getText().length() > 0)
            app.getOrder().getTo_attributes().setAddress_note(etOptionalInstructionsReceiver.getText().toString());


        if (etMobileReceiver.getText().length() > 0)
            app.getOrder().setReceiver_national_number(etMobileReceiver.getText().toString());
        if (etMobileSender.getText().length() > 0) {
            app.getOrder().getCustomer_attributes().setNational_number(etMobileSender.getText().toString());
            app.getOrder().getCustomer_attributes().setPhone((etMobileSender.getText().toString()));
            app.getOrder().setSender_phone(etMobileSender.getText().toString());
        }
        if (etFullNameReceiver.getText().length() > 0)
            app.getOrder().setReceiver_name(etFullNameReceiver.getText().toString());
        if (etFullNameSender.getText().length() > 0) {
            app.getOrder().setSender_Name(etFullNameSender.getText().toString());
            app.getOrder().getCustomer_attributes().setFull_name(etFullNameSender.getText().toString());
        }
        if (etEmail.getText().length() > 0)
            app.getOrder().getCustomer_attributes().setEmail(etEmail.getText().toString());

    }

    @Override
    protected void updateViews() {
        super.updateViews();

        txtDelivery.setText(activity.getResources().getString(R.string.delivery));
        txtWhat.setText(activity.getResources().getString(R.string.what));
        txtDone.setText(activity.getResources().getString(R.string.done));

        txtTitle.setText(activity.getResources().getString(R.string.sender_information));
        txtTitleReceiver.setText(activity.getResources().getString(R.string.receiver_information));
    }
}
