/*
 * Collects the sender's pickup address and contact details for the first order of the Vietnam
 * order group, then opens the receiver screen. onCreateView binds the views, attaches a suggestion
 * adapter to the street field, and prefills the fields from app.getOrderWrapperVI(), or creates a
 * wrapper holding one empty order. It starts a location client only when no stored pickup address
 * was loaded. The address can come from the device location (onConnected, AsyncGetLocation,
 * getAddressElementsByGPS), from typed or suggested text geocoded by getAddressElements, or from
 * the map chooser through getAddressElementsByMap. Each path fills the street field,
 * fullAddressSender and the country calling code. On Next, validate checks the fields,
 * setFullAddressSender geocodes the address again, setUpOrderData writes the sender into order 0,
 * and the receiver fragment starts.
 */
package com.ixtania.easycourier.customer.vietnam;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.PlacesAutoCompleteAdapter;
import com.ixtania.easycourier.customer.fragments.BaseFragment;
import com.ixtania.easycourier.customer.fragments.LocationChooserFragment;
import com.ixtania.easycourier.customer.models.Address;
import com.ixtania.easycourier.customer.models.BundleData.BaseBundleData;
import com.ixtania.easycourier.customer.models.BundleData.PickUpBundleData;
import com.ixtania.easycourier.customer.models.Country;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.models.googlemaps.AddressItem;
import com.ixtania.easycourier.customer.models.googlemaps.ResultWrapper;
import com.ixtania.easycourier.customer.service.GoogleMapsService;
import com.ixtania.easycourier.customer.utils.IAsyncCallback;
import com.ixtania.easycourier.customer.utils.IContactPick;
import com.ixtania.easycourier.customer.utils.ILocationChoose;
import com.ixtania.easycourier.customer.utils.StringUtils;
import com.ixtania.easycourier.customer.widgets.AddressEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own connection and failure listener, which lets connectLocationClient
 * register it for both callbacks on the Google API client.
 */
public class PlaceOrderPickupLocationFragment_Vi extends BaseFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Country matched from the last address resolved by getAddressElements or
     * getAddressElementsByGPS. pickFromPhonebook reads it to supply a calling code. It stays null
     * until a lookup finds the address's code among app.getCountries().
     */
    private Country countrySender;
    /**
     * pickFromPhonebook sets this before it opens the contact picker. The picked contact fills the
     * sender fields only when it is true.
     */
    boolean isContactSender = false;
    @Bind(R.id.etEmail)
    EditText etEmail;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.etStreetAddressSender)
    AddressEditText etStreetAddressSender;
    @Bind(R.id.imgMapSender)
    ImageView imgMapSender;
    @Bind(R.id.etOptionalInstructionsSender)
    EditText etOptionalInstructionsSender;
    @Bind(R.id.etFullNameSender)
    EditText etFullNameSender;
    @Bind(R.id.imgContactSender)
    ImageView imgContactSender;
    @Bind(R.id.etCountryPhoneSender)
    EditText etCountryPhoneSender;
    @Bind(R.id.etMobileSender)
    EditText etMobileSender;

    @Bind(R.id.linMain)
    LinearLayout linMain;
    @Bind(R.id.txtWhat)
    TextView txtWhat;
    @Bind(R.id.txtDelivery)
    TextView txtDelivery;
    @Bind(R.id.txtDone)
    TextView txtDone;

    @Bind(R.id.progressText)
    LinearLayout progressText;

    @Bind(R.id.imgSteps)
    RelativeLayout imgSteps;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.linBottomBar)
    LinearLayout linBottomBar;


    /**
     * Created only when onCreateView finds no stored pickup address. onStop disconnects it when it
     * exists.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Pickup note. It is loaded from the stored order and read again from the instructions field
     * just before setUpOrderData writes it into the order.
     */
    String noteFrom;

    /**
     * Created on first use in setArgumentsParcelable.
     */
    PickUpBundleData pickUpBundleData;

    boolean isFirstFillView;

    PlacesAutoCompleteAdapter placesAutoCompleteAdapterSender;
    /**
     * Number of suggestions from the adapter's latest filtering, reported through the filter
     * callback. A value of 0 tells the typing listener that nothing matched, so the typed text has
     * to be geocoded directly.
     */
    int filterAddressSize;
    /**
     * Chooses how getAddressElements fills the street field and format address. When true the
     * user's text is kept. The typing listener sets it false when typing stops with no
     * suggestions.
     */
    boolean isSearchResultSender = true;
    /**
     * Country code saved after a successful geocode. fillDataToView copies it into the code field
     * when it is set.
     */
    String countryPhoneFrom;
    /**
     * Pickup address. It is non-null after fillDataToView loads a stored order, and that stops
     * onCreateView from starting a device-location lookup.
     */
    private Address from;
    private Address to;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The view is not attached to the container here. The fragment manager adds the returned
        // root itself.
        View rootView = inflater.inflate(R.layout.fragment_pick_location_vi, container, false);
        // Binding has to come first: every step below reads fields that are null until the binder
        // fills them.
        ButterKnife.bind(this, rootView);

        if (getArguments() != null && getArguments().getParcelable("pickup_data") != null) {

        }

        // Suggestions for the sender street field. The filter callback below records how many
        // results each filtering produced.
        placesAutoCompleteAdapterSender = new PlacesAutoCompleteAdapter(activity, R.layout.row_item_autocomplete);
        placesAutoCompleteAdapterSender.setFilterRableCallback(new PlacesAutoCompleteAdapter.IFilterRableCallback() {
            @Override
            public int onResultFilterSize(int count) {
                filterAddressSize = count;
                return count;
            }
        });

        if (etStreetAddressSender != null) {
            etStreetAddressSender.setOnTypingChanged(new AddressEditText.OnTypingChanged() {
                @Override
                public void onTyping(EditText view, boolean isTyping) {
                    if (etStreetAddressSender != null) {
                        // Geocodes the text directly when all four conditions hold: text is
                        // present, the field has focus, there are no suggestions, and typing has
                        // stopped. For example, a user who types "12 Some Street" and pauses with
                        // 0 suggestions causes getAddressElements to run with isSearchResultSender
                        // false. Focus is then dropped.
                        if (etStreetAddressSender.getText().length() > 0 && etStreetAddressSender.hasFocus() && filterAddressSize == 0 && !isTyping) {
                            isSearchResultSender = false;
                            getAddressElements(etStreetAddressSender.getText().toString(), "from");
                            setLoseFocus(etStreetAddressSender);
                        } else {
                            // While the user is still typing, or while suggestions exist, a later
                            // geocode keeps the user's own text as the address.
                            isSearchResultSender = true;


                        }
                    }
                }
            });
        }


        etStreetAddressSender.setAdapter(placesAutoCompleteAdapterSender);
        // This runs before the location check because it may set from. When a stored pickup
        // exists, the device location is not looked up, so GPS never replaces a loaded address.
        fillDataToView();
        if (from == null) {
            connectLocationClient();
        }
        setListener();
        initFonts();
        this.app.sendEvent("Pickup location", "User experience", "Pickup location screen entered", "Current screen, pickup location");
        return rootView;
    }
    /**
     * The fields are rebuilt on each onCreateView from the order that app holds, through
     * fillDataToView, instead of from a saved bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is deliberately not saved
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
        // After this the bound fields are null. AsyncGetLocation tests etStreetAddressSender for
        // null before it uses any view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void setListener() {
        etStreetAddressSender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Suggestion items are plain address strings. Choosing one sends that text to the
                // geocoder as the sender address.
                String address = (String) adapterView.getItemAtPosition(i);
                getAddressElements(address, "from");
            }
        });

    }


    /**
     * Keeps only order 0 and clears its destination. Orders are removed from the end down to index
     * 1, so the indexes still to be visited stay valid; then order 0's to_attributes is set to
     * null. With 3 orders, index 2 is removed, then index 1, and then index 0 loses its receiver.
     * An empty list makes the loop do nothing.
     */
    private void clearReceiverData() {
        int countOrder = app.getOrderWrapperVI().getOrders().size();
        for (int i = countOrder - 1; i >= 0; i--) {
            if (i != 0) {
                app.getOrderWrapperVI().getOrders().remove(i);
            } else {
                app.getOrderWrapperVI().getOrders().get(i).setTo_attributes(null);
            }
        }
    }

    /**
     * Prefills the sender fields from order 0 when the wrapper has orders. Otherwise it creates a
     * wrapper holding one empty order, so that setUpOrderData can later write into index 0.
     */
    private void fillDataToView() {
        isFirstFillView = true;
        try {
            if (app.getOrderWrapperVI() != null && app.getOrderWrapperVI().getOrders().size() > 0) {
                // The customer of order 0 is read first. clearReceiverData changes only the
                // receiver of order 0, so both the customer and the pickup survive it.
                OrderWrapperVI.OrdersEntity.CustomerAttributesEntity customer = app.getOrderWrapperVI().getOrders().get(0).getCustomer_attributes();
                clearReceiverData();
                OrderWrapperVI.OrdersEntity ordersEntity = app.getOrderWrapperVI().getOrders().get(0);
                if (customer != null) {
                    //SENDER
                    etStreetAddressSender.setText(ordersEntity.getFrom_attributes().getFull_address());
                    etOptionalInstructionsSender.setText(ordersEntity.getFrom_attributes().getAddress_note());
                    noteFrom = ordersEntity.getFrom_attributes().getAddress_note();

                    // The stored pickup is the sender's location, so no location lookup replaces it.
                    from = new Address();
                    from.setFull_address(ordersEntity.getFrom_attributes().getFull_address());
                    from.setCity(ordersEntity.getFrom_attributes().getCity());
                    fullAddressSender = new FullAddress();
                    fullAddressSender.setStreetAddress(from.getFull_address());
                    fullAddressSender.setCityName(from.getCity());
                    fullAddressSender.setFormatAddress(from.getFull_address());


                }

                if (noteFrom != null) {
                    etOptionalInstructionsSender.setText(noteFrom);
                }

                // Stored customer details are used only when the name, email, phone number and
                // pickup country code are all present. Otherwise a signed-in user's email is
                // shown, and the name and phone are fetched from the user's profile.
                if (customer != null && customer.getFirst_name() != null && customer.getEmail() != null && ordersEntity.getFrom_attributes().getCountry_code() != null && customer.getPhone_number() != null) {
                    etFullNameSender.setText(customer.getFirst_name());
                    etEmail.setText(customer.getEmail());
                    etCountryPhoneSender.setText(customer.getCountry_calling_code());
                    etMobileSender.setText(customer.getPhone());
                } else if (app.getCurrentUser() != null) {
                    etEmail.setText(app.getCurrentUser().getEmail());
                    apiService.getMeDetails().enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            if (getErrorRespone(response) == null) {
                                String countryPhone = response.body().getCountry_calling_code();
                                // The last name is appended unless it is absent or is the literal
                                // text "null".
                                if (response.body().getLast_name() != null && !response.body().getLast_name().equals("null")) {
                                    etFullNameSender.setText(response.body().getFirst_name() + " " + response.body().getLast_name());
                                } else {
                                    etFullNameSender.setText(response.body().getFirst_name());
                                }
                                // The code is shown with a leading plus, and only when it is
                                // non-empty.
                                if (countryPhone.length() > 0) {
                                    etCountryPhoneSender.setText("+" + countryPhone);
                                }
                                etMobileSender.setText(response.body().getNational_number());
                            }

                        }


                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            logRetrofitError(t);
                        }
                    });
                }
            } else {
                // A new wrapper starts with exactly one order. setUpOrderData needs index 0 to
                // exist.
                OrderWrapperVI orderWrapper = new OrderWrapperVI();
                app.setOrderWrapperVI(orderWrapper);
                OrderWrapperVI.OrdersEntity order = new OrderWrapperVI.OrdersEntity();
                app.getOrderWrapperVI().setOrders(new ArrayList<OrderWrapperVI.OrdersEntity>());
                app.getOrderWrapperVI().getOrders().add(order);
            }
            if (countryPhoneFrom != null) {
                etCountryPhoneSender.setText(countryPhoneFrom);
            }
        } catch (NullPointerException ne) {

        }
    }

    /**
     * The location API client reports back to this fragment. onConnected runs once connect
     * succeeds and then reads the last known location.
     */
    private void connectLocationClient() {
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * Opens the map chooser for this screen. Its callback fills the street field and calling code
     * from the chosen address. A null selection changes nothing.
     */
    @OnClick({R.id.imgMapSender})
    public void chooseLocation(View view) {
        final LocationChooserFragment mapFragment = new LocationChooserFragment();
        mapFragment.setCallback(new ILocationChoose() {
            @Override
            public void locationSelected(Address address) {
                if (address != null) {
                    getAddressElementsByMap(countrySender, address, fullAddressSender, etCountryPhoneSender, etStreetAddressSender, "from");
                }
            }
        });
        switch (view.getId()) {
            case R.id.imgMapSender:
                Bundle bundle = new Bundle();
                // The key tells the chooser to list the frequent pickup locations.
                bundle.putString("locationsKey", "FREQUENT_LOCATIONS_PICKUP");
                mapFragment.setArguments(bundle);
                app.getPlaceOrder().ezyFragmentChildManager.startFragment(mapFragment, "tagLocationChooser");
                break;
            default:
                break;


        }

    }

    @OnClick({R.id.imgContactSender})
    public void pickFromPhonebook(View view) {
        // Recording which icon was tapped lets the shared contact callback know that the sender
        // fields are the ones to fill.
        switch (view.getId()) {
            case R.id.imgContactSender:
                isContactSender = true;
                break;


            default:
                break;
        }
        activity.startContactIntent(new IContactPick() {
            @Override
            public void handleContactPicked(String[] data) {
                if (data != null) {
                    // Removes dashes, spaces and parentheses from the first entry. For example,
                    // "(090) 123-45 67" becomes "0901234567".
                    String phoneContact = data[0].replaceAll("\\-+", "").replaceAll("\\s+", "").replaceAll("\\(+", "").replaceAll("\\)+", "");
                    if (isContactSender) {
                        String countryCode = etCountryPhoneSender.getText().toString();

                        if (countryCode.length() > 0) {
                            // When a calling code is already present, a number that starts with it
                            // loses that prefix. For example, code "+84" and contact
                            // "+84901234567" give the mobile "901234567".
                            if (phoneContact.startsWith(countryCode)) {
                                etMobileSender.setText(phoneContact.substring(countryCode.length()));
                            } else {
                                etMobileSender.setText(phoneContact);
                            }
                            try {
                                String fullName = "";
                                // Entries from index 1 onward are the name parts. Each is added
                                // after a space, so the result starts with one: ["0901", "A", "B"]
                                // gives " A B".
                                for (int i = 1; i < data.length; i++) {
                                    fullName += " " + data[i];
                                }
                                etFullNameSender.setText(fullName);
                            } catch (NullPointerException ne) {

                            }
                        } else {
                            // With no calling code yet, one is derived from the address. A known
                            // countrySender supplies "+" and its code; otherwise the address is
                            // geocoded, which sets the code when the lookup returns. An empty
                            // address only shows a message.
                            String streetAddress = etStreetAddressSender.getText().toString();
                            if (streetAddress.isEmpty()) {
                                Toast.makeText(activity, getResources().getString(R.string.no_country_code), Toast.LENGTH_LONG).show();
                            } else {
                                if (countrySender != null) {
                                    etCountryPhoneSender.setText("+" + countrySender.getCountry_code());

                                } else {

                                    getAddressElements(streetAddress, "from");
                                }
                                try {
                                    String fullName = "";
                                    for (int i = 1; i < data.length; i++) {
                                        fullName += " " + data[i];
                                    }
                                    etFullNameSender.setText(fullName);
                                    // The number is stored whole here, since there is no code to
                                    // strip from it.
                                    etMobileSender.setText(phoneContact);
                                } catch (NullPointerException ne) {

                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.btnNext})
    public void navigation(View view) {

        // After validation, a signed-in user proceeds only when the email field equals the account
        // email. Without a current user, the flow goes straight to proceedWithOrder.
        switch (view.getId()) {
            case R.id.btnNext:
                if (validate()) {

                    if (app.getCurrentUser() != null) {
                        if (app.getCurrentUser().getEmail().equals(etEmail.getText().toString())) {
                            setFullAddressSender();
                        }
                    } else {
                        proceedWithOrder();
                    }
                }


                break;

            default:
                break;
        }
    }

    private void initFonts() {

        // Fonts are set in code from typefaces held by app. The fields used here must already be
        // bound.
        btnNext.setTypeface(app.getRobotoBold());
        txtWhat.setTypeface(app.getRobotoRegular());
        txtDelivery.setTypeface(app.getRobotoRegular());
        txtDone.setTypeface(app.getRobotoRegular());

    }

    private void getFullAddress(String streetAddress, String typeAddress) {

    }


    /**
     * Fills the street field and format address from an address picked on the map, using
     * full_address and falling back to format_address when it is null. The calling code comes from
     * the country matched by the address's country code. If no country matches, the local country
     * is null and the message about location services and network is shown instead.
     */
    private void getAddressElementsByMap(Country country, Address address, FullAddress fullAddress, EditText etCountryPhone, AutoCompleteTextView etStreetAddress, String type) {
        try {
            Country countrySender = getCountryByAddress(address.getCountry_code());


            if (fullAddressSender == null) {
                fullAddressSender = new FullAddress();
            }
            String streetAddress = address.getFull_address() ==null ? address.getFormat_address() : address.getFull_address();
            etStreetAddress.setText(streetAddress);
            fullAddressSender.setFormatAddress(streetAddress);
            // Dropping focus after the text is set keeps the typing listener from treating this
            // change as typed input.
            setLoseFocus(etStreetAddressSender);
            etCountryPhone.setText("+" + countrySender.getCountry_code());

        } catch (NullPointerException ne) {
            showLongMessage(R.string.info_location_services_network_off);
        }
    }

    /**
     * Builds one address string from the reverse-geocoded lines and sets the calling code from its
     * country. Precondition: fullAddressSender is non-null, which AsyncGetLocation ensures before
     * the call. An unknown country code shows the location-services message and changes no field.
     */
    private void getAddressElementsByGPS(android.location.Address address) {
        countrySender = getCountryByAddress(address.getCountryCode());
        if (countrySender != null) {
            String formatAddress = null;
            int sizeAddressLine = address.getMaxAddressLineIndex();
            for (int i = 0; i <= sizeAddressLine; ++i) {
                try {
                    if (formatAddress != null) {
                        formatAddress += ", " + address.getAddressLine(i);
                    } else {
                        formatAddress = address.getAddressLine(i);
                    }
                } catch (NullPointerException ne) {
                    break;
                }
            }
            etStreetAddressSender.setText(formatAddress);
            fullAddressSender.setFormatAddress(formatAddress);
            etCountryPhoneSender.setText("+" + countrySender.getCountry_code());

        } else {
            showLongMessage(R.string.info_location_services_network_off);
        }
    }


    /**
     * Geocodes the given text with GoogleMapsService, with the loading dialog shown until the
     * result arrives. Only typeAddress "from" updates the screen. A null result, or one containing
     * ZERO_RESULTS, shows the not-found message.
     */
    private void getAddressElements(String streetAddress, final String typeAddress) {

        GoogleMapsService serviceAddress = new GoogleMapsService(new IAsyncCallback<String>() {
            @Override
            public void handlePreExecute() {
                activity.showLoadingDialog();
            }

            @Override
            public void handlePostExecute(String result) {
                activity.hideLoadingDialog();
                if (result != null && !result.contains("ZERO_RESULTS")) {
                    Gson gson = new Gson();
                    ResultWrapper response = gson.fromJson(result, ResultWrapper.class);


                    // Only an OK status with at least one match is used, and the first match is
                    // taken as the address.
                    if (response.getStatus().equals("OK")) {
                        if (response.getResults().size() > 0) {
                            if (typeAddress.equals("from")) {
                                AddressItem addressItem = response.getResults().get(0);
                                fullAddressSender = new FullAddress();
                                // fullAddressSender is replaced before the country check, so a
                                // failed match leaves a fresh, empty holder.
                                countrySender = getCountryByAddress(addressItem);
                                if (countrySender != null) {
                                    try {

                                            // With isSearchResultSender true, the user's text is
                                            // kept as both the field text and the format address.
                                            // When it is false and the match has a street number,
                                            // the field keeps the text while the format address
                                            // takes Google's formatted address. Without a street
                                            // number, both take the formatted address.
                                            if (addressItem.getStreetNumber() != null) {
                                                if (!isSearchResultSender) {
                                                    fullAddressSender.setFormatAddress(addressItem.getFormatted_address());
                                                    etStreetAddressSender.setText(streetAddress);

                                                } else {
                                                    fullAddressSender.setFormatAddress(streetAddress);
                                                    etStreetAddressSender.setText(streetAddress);
                                                }

                                            } else {
                                                if (!isSearchResultSender) {
                                                    etStreetAddressSender.setText(addressItem.getFormatted_address());
                                                    fullAddressSender.setFormatAddress(addressItem.getFormatted_address());
                                                } else {
                                                    fullAddressSender.setFormatAddress(streetAddress);
                                                    etStreetAddressSender.setText(streetAddress);

                                                }
                                            }
                                            // The code field gets "+" plus the country code.
                                            // countryPhoneFrom keeps the code so that
                                            // fillDataToView can restore it.
                                            etCountryPhoneSender.setText("+" + countrySender.getCountry_code());
                                            countryPhoneFrom = countrySender.getCountry_code();

                                    } catch (NullPointerException ne) {

                                    }
                                } else {

                                    showShortMessage(activity.getResources().getString(R.string.location_not_found));
                                }
                                // Focus is dropped even when no country matched, so the typing
                                // listener stops acting on this field.
                                setLoseFocus(etStreetAddressSender);
                            }
                        }
                    }

                } else {
                    showShortMessage(activity.getResources().getString(R.string.location_not_found));
                }
            }
        }, streetAddress);
        serviceAddress.execute(getString(R.string.geocode_url) + "&address=");
    }

    /**
     * Turning focusable off clears the focus the field holds. Turning it back on right away lets
     * the user tap into the field again.
     */
    private void setLoseFocus(EditText edt) {
        edt.setFocusable(false);
        edt.setFocusableInTouchMode(false);
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
    }

    /**
     * Sender address as the screen resolved it. setFullAddressSender sends its formatAddress to
     * the geocoder, and toString returns the same text.
     */
    class FullAddress {
        String streetAddress;
        String cityName;
        String countryName;
        String formatAddress;
        String streetNumber;


        public String getFormatAddress() {
            return formatAddress;
        }

        public void setFormatAddress(String formatAddress) {
            this.formatAddress = formatAddress;
        }

        public String getStreetAddress() {
            return streetAddress;
        }

        public void setStreetAddress(String streetAddress) {
            this.streetAddress = streetAddress;
        }

        public String getStreetNumber() {
            return streetNumber;
        }

        public void setStreetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        @Override
        public String toString() {
            return formatAddress;
        }
    }

    //<editor-fold desc="VARIABLES FOR ORDER SENDER">

    private FullAddress fullAddressSender;

    //</editor-fold>


    private void setFullAddressSender() {
        // Needs an address from one of the lookup paths or from the stored order. Without one
        // there is no text to geocode.
        if (fullAddressSender == null)
            return;
        // Geocodes the format address again to get coordinates, city and country for the order. A
        // null result shows the connection alert with a retry button.
        GoogleMapsService googleService = new GoogleMapsService(new IAsyncCallback<String>() {
            @Override
            public void handlePreExecute() {
                activity.showLoadingDialog();
            }

            @Override
            public void handlePostExecute(String result) {
                activity.hideLoadingDialog();

                if (result != null) {
                    Gson gson = new Gson();
                    ResultWrapper response = gson.fromJson(result, ResultWrapper.class);

                    if (response.getStatus().equals("OK")) {
                        if (response.getResults() != null && response.getResults().size() > 0) {
                            AddressItem addressItem = response.getResults().get(0);
                            addressItem.getGeometry().getLocation();
                            // The note is read just before setUpOrderData so that the order stores
                            // the latest text in the field.
                            noteFrom = etOptionalInstructionsSender.getText().toString();
                            setUpOrderData(addressItem);

                            // The receiver screen opens only after order 0 holds the sender data.
                            PlaceOrderReceiverLocationFragment receiverLocationFragment = new PlaceOrderReceiverLocationFragment();
                            app.getPlaceOrder().ezyFragmentChildManager.startFragment(receiverLocationFragment, "tagReceiverLoationVI");

                        }
                    }
                } else {
                    activity.connectionDetector.showAlertDialog(PlaceOrderPickupLocationFragment_Vi.this, getResources().getString(R.string.alert_connect_message), getResources().getString(R.string.alert_connect_leak_connection), getResources().getString(R.string.btn_try_again), false);
                }
            }
        }, fullAddressSender.getFormatAddress());
        googleService.execute(getString(R.string.geocode_url) + "&address=");
    }

    /** Stores the sender (pickup address and customer) in the group's first order. */
    void setUpOrderData(AddressItem addressItem) {
        // Requires order 0 to exist. fillDataToView creates it when the wrapper is missing or
        // empty.
        OrderWrapperVI.OrdersEntity order = app.getOrderWrapperVI().getOrders().get(0);
        OrderWrapperVI.OrdersEntity.FromAttributesEntity from = new OrderWrapperVI.OrdersEntity.FromAttributesEntity();
        from.setFull_address(etStreetAddressSender.getText().toString());
        from.setAddress_note(noteFrom);
        // The city falls back to the state when the geocoder gives no city.
        from.setCity(addressItem.getCity() != null ? addressItem.getCity() : addressItem.getState());
        from.setCountry_code(addressItem.getCountryCode());
        from.setLatitude(addressItem.getGeometry().getLocation().getLat());
        from.setLongitude(addressItem.getGeometry().getLocation().getLng());
        order.setFrom_attributes(from);
        OrderWrapperVI.OrdersEntity.CustomerAttributesEntity customer = new OrderWrapperVI.OrdersEntity.CustomerAttributesEntity();
        customer.setFirst_name(etFullNameSender.getText().toString());
        customer.setFull_name(etFullNameSender.getText().toString());
        customer.setEmail(etEmail.getText().toString());
        // The full phone number is the code text followed by the mobile text. "+84" and
        // "901234567" give "+84901234567".
        customer.setPhone_number(etCountryPhoneSender.getText().toString() + etMobileSender.getText().toString());
        customer.setCountry_calling_code(etCountryPhoneSender.getText().toString());
        customer.setPhone(etMobileSender.getText().toString());
        order.setCustomer_attributes(customer);
    }

    private void proceedWithOrder() {
        // setFullAddressSender starts the geocode and, when it succeeds, opens the receiver
        // screen.
        setFullAddressSender();
    }


    @Override
    public void onStop() {
        super.onStop();
        // The location client exists only when onCreateView started one.
        if (googleApiClient != null) googleApiClient.disconnect();
    }


    /**
     * Returns true only when all five fields are non-empty and the email passes
     * StringUtils.validateEmail. When any field is empty, it gives each empty field a red border
     * and the rest a gray one, shows one message and returns false. An invalid email only shows a
     * message.
     */
    private boolean validate() {
        boolean status = false;

        //SENDER
        String streetAddress = etStreetAddressSender.getText().toString();
        String fullName = etFullNameSender.getText().toString();
        String countryCode = etCountryPhoneSender.getText().toString();
        String mobile = etMobileSender.getText().toString();
        String email = etEmail.getText().toString();


        if (!(streetAddress == null || streetAddress.length() == 0 || fullName == null || fullName.length() == 0 || fullName == null
                || fullName.length() == 0 || mobile == null || mobile.length() == 0 || countryCode == null || countryCode.length() == 0
                || email == null || email.length() == 0)) {
            if (!StringUtils.validateEmail(email)) {
                showShortMessage(activity.getString(R.string.err_invalid_email));
            } else {
                status = true;
            }
        } else {
            if (fullName == null || fullName.isEmpty()) {
                etFullNameSender.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            } else {
                etFullNameSender.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            }
            if (countryCode == null || countryCode.isEmpty()) {
                etCountryPhoneSender.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            } else {
                etCountryPhoneSender.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            }
            if (mobile == null || mobile.isEmpty()) {
                etMobileSender.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            } else {
                etMobileSender.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            }
            if (email == null || email.isEmpty()) {
                etEmail.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            } else {
                etEmail.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            }
            if (streetAddress == null || streetAddress.isEmpty()) {
                etStreetAddressSender.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            } else {
                etStreetAddressSender.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            }


            showShortMessage(activity.getString(R.string.err_fill_data));
        }

        return status;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.w("GeoLoc", "Connection failed");
    }

    @Override
    public void onConnected(Bundle bundle) {

        // The last location is read only when fine or coarse location permission is granted. It is
        // then reverse-geocoded off the main thread. A null location makes doInBackground return
        // null, which shows the location-services message.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            new AsyncGetLocation().execute(location);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.w("GeoLoc", "Connection suspended");
    }

    @OnClick({R.id.imgMapSender,R.id.imgContactSender})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgMapSender:
                break;


            case R.id.imgContactSender:
                break;
            default:
                break;
        }
    }

    /**
     * Searches app.getCountries() in order and returns the first entry whose alpha-2 code equals
     * the item's country code. A null item, a null code or a null list returns null.
     */
    private Country getCountryByAddress(AddressItem addressItem) {
        try {
            for (Country country : app.getCountries()) {
                if (addressItem.getCountryCode().equals(country.getAlpha2())) {
                    return country;
                }
            }
        } catch (NullPointerException ne) {
            return null;
        }
        return null;
    }

    /**
     * Same search as the AddressItem overload, keyed by a plain country code string. A null code
     * or a null list returns null.
     */
    private Country getCountryByAddress(String country_code) {
        try {
            for (Country country : app.getCountries()) {
                if (country_code.equals(country.getAlpha2())) {
                    return country;
                }
            }
        } catch (NullPointerException ne) {
            return null;
        }
        return null;
    }

    /**
     * Reverse-geocodes one location on a background thread and applies the address on the main
     * thread.
     */
    private class AsyncGetLocation extends AsyncTask<Location, Void, android.location.Address> {
        @Override
        protected android.location.Address doInBackground(Location... locations) {
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            Location location = locations[0];
            List<android.location.Address> addresses = null;

            try {
                // At most one result is requested, since only the first is used.
                addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        1
                );

                // An empty list throws at get(0) and falls into the generic catch. Both a null
                // list and an empty one end in null.
                if (addresses != null) {
                    return addresses.get(0);
                }

            } catch (IOException ioException) {
                Log.e("AsyncGetLocation", "IOException : " + ioException.getMessage());
            } catch (IllegalArgumentException illegalArgumentException) {
                Log.e("AsyncGetLocation", "IllegalArgumentException : " + illegalArgumentException.getMessage());
            } catch (Exception e) {
                Log.e("AsyncGetLocation", "Exception : " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(android.location.Address address) {
            // The screen may be left before the lookup ends; its views are then unbound.
            if (etStreetAddressSender == null) {
                return;
            }
            if (address != null) {
                if (fullAddressSender == null) {
                    fullAddressSender = new FullAddress();
                }
                // When app.getOrder() already has a pickup address, that address is reused so the
                // coordinates are written into it. Otherwise a new Address is used.
                if (app.getOrder() != null && app.getOrder().getFrom() != null) {
                    from = app.getOrder().getFrom().getAddress();
                } else {
                    from = new Address();
                }
                from.setLat(address.getLatitude());
                from.setLng(address.getLongitude());
                from.setCountry_code(address.getCountryCode());
                from.setCity(address.getLocality());

                try {
                   getAddressElementsByGPS(address);
                } catch (IllegalArgumentException ie) {

                }
                // The updated address is written back only when the order already has a pickup
                // entry.
                if (app.getOrder() != null && app.getOrder().getFrom() != null) {
                    app.getOrder().getFrom().setAddress(from);
                }
                // Focus is dropped after the street text is set, so the typing listener does not
                // treat this change as user input.
                setLoseFocus(etStreetAddressSender);
            } else {
                showLongMessage(R.string.info_location_services_network_off);
            }
        }
    }


    /**
     * Copies the current field texts into pickUpBundleData under the key "pickup_data". If the
     * views are already unbound, the null field stops the copy at that point.
     */
    @Override
    public void setArgumentsParcelable(BaseBundleData bundleData) {
        super.setArgumentsParcelable(bundleData);
        if (this.pickUpBundleData == null) {
            this.pickUpBundleData = new PickUpBundleData();
        }
        try {
            this.pickUpBundleData.setCountryCodeFrom(this.etCountryPhoneSender.getText().toString());
            this.pickUpBundleData.setStreetAddressFrom(this.etStreetAddressSender.getText().toString());
            this.pickUpBundleData.setNoteFrom(this.etOptionalInstructionsSender.getText().toString());
            this.pickUpBundleData.setPhoneSender(this.etMobileSender.getText().toString());
            this.pickUpBundleData.setFullNameSender(this.etFullNameSender.getText().toString());
            this.pickUpBundleData.setKey("pickup_data");
            this.pickUpBundleData.setEmail(this.etEmail.getText().toString());
        } catch (NullPointerException ne) {

        }
    }
}
