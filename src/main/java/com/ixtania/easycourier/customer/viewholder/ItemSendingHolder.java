/*
 * Binds one sending item of an order to a list row: it shows a receiver form (name, phone country
 * code, mobile, street address, note) for an OrdersEntity and writes edits of name, code and
 * mobile back into that entity through text watchers. The constructor looks up the views and then
 * runs initData, which builds the places autocomplete adapter, focuses the street field and wires
 * the click handlers; setContent binds or rebinds an order afterwards. A street address can come
 * from a picked suggestion, from typing that stops, or from the map chooser; the typing and
 * suggestion paths geocode through GoogleMapsService, then fill the street and "+code" phone
 * fields. The fields model, fullAddressReceiver, countryReceiver and isSearchResultReceiver are
 * shared between these paths. Delete, map and item-choice events go out through
 * ItemSendingListener, and validate checks the form before the order is used.
 */
package com.ixtania.easycourier.customer.viewholder;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.PlacesAutoCompleteAdapter;
import com.ixtania.easycourier.customer.fragments.BaseFragment;
import com.ixtania.easycourier.customer.fragments.LocationChooserFragment;
import com.ixtania.easycourier.customer.models.Address;
import com.ixtania.easycourier.customer.models.BundleData.ItemSendingBundle;
import com.ixtania.easycourier.customer.models.Country;
import com.ixtania.easycourier.customer.models.googlemaps.AddressItem;
import com.ixtania.easycourier.customer.models.googlemaps.ResultWrapper;
import com.ixtania.easycourier.customer.service.GoogleMapsService;
import com.ixtania.easycourier.customer.utils.IAsyncCallback;
import com.ixtania.easycourier.customer.utils.IContactPick;
import com.ixtania.easycourier.customer.utils.ILocationChoose;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.widgets.AddressEditText;

/**
 * Holder for one row, whose generic model is the order entity being edited; clicks arrive in
 * onClick because this holder registers itself as the click listener.
 */
public class ItemSendingHolder extends BaseViewHolder<OrderWrapperVI.OrdersEntity> {

    /**
     * Created lazily by setContent the first time a non-null order is bound; onClickOk writes into
     * it, so at least one such bind must come before onClickOk.
     */
    ItemSendingBundle bundle;
    /**
     * ----------ReceiverInfo---------//
     */
    OrderWrapperVI.OrdersEntity.FromAttributesEntity fromAttributesEntity;
    boolean mEditingCountry, mEditingPhone, mEditingRout2, mEditingName;
    private EditText etFullNameReceiver;
    private ImageView imgContactReceiver;
    private EditText etCountryPhoneReceiver;
    private EditText etMobileReceiver;
    private AddressEditText etStreetAddressReceiver;
    private LinearLayout linXoa;
    private ImageView imgMapReceiver;
    private EditText etOptionalInstructionsReceiver;
    PlacesAutoCompleteAdapter placesAutoCompleteAdapterReceiver;
    /**
     * filterAddressSize changes only through its setter and must be 0 for typing to start a
     * geocode; filterAddressSizeReceiver takes the result count of each autocomplete filter run.
     */
    int filterAddressSize, filterAddressSizeReceiver;
    /**
     * Only logged by the typing callback and exposed through accessors; no shown logic branches on
     * it.
     */
    boolean isStopFilter;
    // full address receiver
    private FullAddress fullAddressReceiver;
    /**
     * Country matched from the last geocode result; null when the matching fails.
     */
    private Country countryReceiver;
    // search or not search
    boolean isSearchResultReceiver = true, isValidate;
    private Address to;
    /**
     * rout2 receives the optional instructions text from its watcher; countryCode keeps the last
     * geocoded country phone code without the plus sign.
     */
    String noteTo, countryCodeTo, rout2, countryCode;


    private RelativeLayout linSending, relLuggage, relBoxes, relLetters;
    private CardView cardview;
    private LinearLayout linDelete, linThoat, linWhatSending;
    ItemSendingListener listener;
    private TextView txtLuggage;
    private TextView txtBoxes;
    private TextView txtLetters;
    private TextView txtType;
    private TextView txtQuantity;
    private TextView txtNote;
    private ImageView imgedit;
    private ImageView imagelugage;
    private TextView tvWhatSending;
    /**
     * Row index, sent along with the bundle in onClickOk and checked against positionDelete in
     * setContent.
     */
    private int position;

    /**
     * Every view lookup must come before initData, because initData attaches the adapter, focus
     * and click listeners to these views; baseFragment comes from the super constructor and
     * initData uses it too.
     */
    public ItemSendingHolder(View itemView, OrderWrapperVI.OrdersEntity model, BaseFragment baseFragment, int position) {
        super(itemView, model, baseFragment);
        cardview = (CardView) itemView.findViewById(R.id.card_view);
        linSending = (RelativeLayout) itemView.findViewById(R.id.linSending);
        linWhatSending = (LinearLayout) itemView.findViewById(R.id.linWhatSending);
        relLuggage = (RelativeLayout) itemView.findViewById(R.id.relLuggage);
        txtLuggage = (TextView) itemView.findViewById(R.id.txtLuggage);
        relBoxes = (RelativeLayout) itemView.findViewById(R.id.relBoxes);
        txtBoxes = (TextView) itemView.findViewById(R.id.txtBoxes);
        relLetters = (RelativeLayout) itemView.findViewById(R.id.relLetters);
        txtLetters = (TextView) itemView.findViewById(R.id.txtLetters);
        imgedit = (ImageView) itemView.findViewById(R.id.img_edit);
        imagelugage = (ImageView) itemView.findViewById(R.id.image_lugage);
        tvWhatSending = (TextView) itemView.findViewById(R.id.tvSending);

        //----------ReceiverInfo ---------------//
        etMobileReceiver = (EditText) itemView.findViewById(R.id.etMobileReceiver);
        etCountryPhoneReceiver = (EditText) itemView.findViewById(R.id.etCountryPhoneReceiver);
        imgContactReceiver = (ImageView) itemView.findViewById(R.id.imgContactReceiver);
        etFullNameReceiver = (EditText) itemView.findViewById(R.id.etFullNameReceiver);
        etOptionalInstructionsReceiver = (EditText) itemView.findViewById(R.id.etOptionalInstructionsReceiver);
        imgMapReceiver = (ImageView) itemView.findViewById(R.id.imgMapReceiver);
        etStreetAddressReceiver = (AddressEditText) itemView.findViewById(R.id.etStreetAddressReceiver);
//----------End ---------------//

        linDelete = (LinearLayout) itemView.findViewById(R.id.linDelete);
        txtNote = (TextView) itemView.findViewById(R.id.txtNote);
        linXoa = (LinearLayout) itemView.findViewById(R.id.linXoa);
        linThoat = (LinearLayout) itemView.findViewById(R.id.linExit);
        this.position = position;
        // Runs last, once every field above is set.
        initData();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Rebinds this holder to m. The bundle is created once per holder with key "item" and then
     * only gets its entity swapped. Bound to another order, the receiver fields are emptied first;
     * for the same order, null or empty model values leave the current field text as it is.
     */
    public void setContent(int positionDelete, OrderWrapperVI.OrdersEntity m, int position) {
        // Compared by reference, so a different object holding the same order data still clears
        // the fields.
        if (m != model) {
            // Emptied with no order bound, so the watchers write into neither order.
            this.model = null;
            etMobileReceiver.setText("");
            etFullNameReceiver.setText("");
            etCountryPhoneReceiver.setText("");
            etOptionalInstructionsReceiver.setText("");
            etStreetAddressReceiver.setText("");
        }
        // Set only after the clearing, so the watchers see null while the texts are emptied and
        // leave both orders untouched.
        this.model = m;
        if (model != null) {
            // Reused across rebinds: only its entity changes, and the key stays "item".
            if (bundle == null) {
                bundle = new ItemSendingBundle();
                bundle.setKey("item");
            }
            bundle.setOrdersEntity(m);
        }
        // The delete bar shows only on the row whose position equals positionDelete.
        if (positionDelete == position) {
            linDelete.setVisibility(View.VISIBLE);
        } else {
            linDelete.setVisibility(View.GONE);
        }
        // Created once and kept; the geocode path replaces it with a fresh object on each result.
        if (fullAddressReceiver == null) {
            fullAddressReceiver = new FullAddress();
        }
        // Registered again on every bind. Example: the field holds "12 Main", has focus,
        // filterAddressSize is 0 and typing has stopped, so isSearchResultReceiver becomes false,
        // the text is geocoded as a "to" address and focus is dropped; any other state sets it
        // back to true.
        etStreetAddressReceiver.setOnTypingChanged(new AddressEditText.OnTypingChanged() {
            @Override
            public void onTyping(EditText view,boolean isTyping) {
                Log.d("isTyping Focus", String.valueOf(etStreetAddressReceiver.isFocusable()));
                if(etStreetAddressReceiver.getText().length() > 0&& etStreetAddressReceiver.hasFocus()  && filterAddressSize==0 && !isTyping){
                    Log.d("isTyping no address","true");
                    isSearchResultReceiver=false;
                    getAddressElements(etStreetAddressReceiver.getText().toString(), "to");
                    // Dropping focus makes the hasFocus check above fail, so the same text is not
                    // geocoded again until the user focuses the field.
                    setLoseFocus(etStreetAddressReceiver);
                }else{
                    isSearchResultReceiver=true;
                    Log.d("isTyping no address", String.valueOf(isStopFilter));
                }
            }
        });
        // The adapter built in initData is attached again here; a replacement given through the
        // setter takes effect on the next bind.
        etStreetAddressReceiver.setAdapter(placesAutoCompleteAdapterReceiver);
        /**
         * ----------ReceiverInfo---------//
         */

        OrderWrapperVI.OrdersEntity.ToAttributesEntity toAttributes = model.getTo_attributes();
        // Name, phone and country code overwrite the field only when non-empty, so an empty value
        // keeps what the field already shows for the same order.
        if (model.getReceiver_phone() != null && !model.getReceiver_phone().isEmpty()) {
            etMobileReceiver.setText(m.getReceiver_phone());
        }

        if (model.getReceiver_name() != null && !model.getReceiver_name().isEmpty()) {
            etFullNameReceiver.setText(model.getReceiver_name());
        }
        if (model.getReceiver_country_code() != null && !model.getReceiver_country_code().isEmpty()) {
            etCountryPhoneReceiver.setText(model.getReceiver_country_code());
        }
        // Unlike the fields above, the note and the full address are copied whenever they are
        // non-null, even when empty.
        if (toAttributes != null) {
            if (toAttributes.getAddress_note() != null) {
                etOptionalInstructionsReceiver.setText(toAttributes.getAddress_note());
            }
            if (toAttributes.getFull_address() != null) {
                etStreetAddressReceiver.setText(toAttributes.getFull_address());
            }
            if (toAttributes.getCountry_code() != null && !toAttributes.getCountry_code().isEmpty()) {
                etCountryPhoneReceiver.setText(model.getReceiver_country_code());
            }
        }
    }

    /**
     * Calls the parent first, then makes this holder the click target; onClick below handles only
     * the contact, map, exit and delete ids and hands every id to the parent first.
     */
    @Override
    public void setOnclickListener() {
        super.setOnclickListener();

        linSending.setOnClickListener(this);
        tvWhatSending.setOnClickListener(this);
        imgedit.setOnClickListener(this);
        linWhatSending.setOnClickListener(this);
        linThoat.setOnClickListener(this);
        linXoa.setOnClickListener(this);
        /**
         * ----------ReceiverInfo---------//
         */
        imgMapReceiver.setOnClickListener(this);
        imgContactReceiver.setOnClickListener(this);
        imgedit.setOnClickListener(this);

        // Picking a suggestion geocodes the picked text with the isSearchResultReceiver value at
        // that moment, so a previous typing-triggered geocode can still make the formatted address
        // win.
        etStreetAddressReceiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int suggestionPosition, long id) {
                String address = (String) adapterView.getItemAtPosition(suggestionPosition);
                getAddressElements(address, "to");
                setLoseFocus(etStreetAddressReceiver);
            }
        });
        // The street field gets no watcher; of the paths in this class, only the map chooser
        // writes to_attributes on the model.
        addTextChangeListener(etFullNameReceiver);
        addTextChangeListener(etCountryPhoneReceiver);
        addTextChangeListener(etMobileReceiver);
        addTextChangeListener(etOptionalInstructionsReceiver);
    }

    /**
     * Writes the same field as setListener; the listener must be set before delete, map or
     * onClickOk events arrive.
     */
    public void setItemSendingListener(ItemSendingListener listener) {
        this.listener = listener;
    }


    /**
     * Called from the constructor, so the adapter and listeners exist before the first setContent.
     */
    @Override
    public void initData() {
        super.initData();
        // autocomplete receiver
        placesAutoCompleteAdapterReceiver = new PlacesAutoCompleteAdapter(baseFragment.activity, R.layout.row_item_autocomplete);
        placesAutoCompleteAdapterReceiver.setFilterRableCallback(new PlacesAutoCompleteAdapter.IFilterRableCallback() {
            @Override
            public int onResultFilterSize(int size) {
                // The filter size goes to filterAddressSizeReceiver; the returned 0 is not used
                // here.
                filterAddressSizeReceiver = size;
                return 0;
            }
        });
        // Asks for focus on the street field as soon as the row is built.
        setFocus(etStreetAddressReceiver);
        setOnclickListener();
    }



    /**
     * Linear scan of the app country list comparing the address ISO code with each alpha-2 code;
     * e.g. "US" returns the Country whose getAlpha2 is "US". A null item, code or list throws
     * NullPointerException, which is turned into a null result.
     */
    private Country getCountryByAddress(AddressItem addressItem) {
        try {
            for (Country item : baseFragment.app.getCountries()) {
                if (addressItem.getCountryCode().equals(item.getAlpha2())) {
                    return item;
                }
            }
        } catch (NullPointerException exp) {
            return null;
        }
        return null;
    }

    /**
     * Same scan keyed by a plain code string; a null code fails on equals and also yields null, as
     * does no match.
     */
    private Country getCountryByAddress(String code) {
        try {
            for (Country item : baseFragment.app.getCountries()) {
                if (code.equals(item.getAlpha2())) {
                    return item;
                }
            }
        } catch (NullPointerException exp) {
            return null;
        }
        return null;
    }


    /**
     * The parent sees every click first; ids not listed below do nothing further here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgContactReceiver:
                pickContact();
                break;
            case R.id.imgMapReceiver:
                clickMap();
                break;
            case R.id.linExit:
                // Exit only hides the delete bar; setContent decides its visibility again on the
                // next bind.
                linDelete.setVisibility(View.GONE);
                break;
            case R.id.linXoa:
                // Passes the holder and its current model so the listener can remove the right
                // row.
                listener.onDelete(this, this.model);
                break;
        }
    }

    /**
     * Opens the location chooser through the place-order child fragment manager; a chosen location
     * fills the receiver address, while a null choice is ignored.
     */
    private void clickMap() {
        LocationChooserFragment locationChooser = new LocationChooserFragment();
        locationChooser.setCallback(new ILocationChoose() {
            @Override
            public void locationSelected(Address location) {
                if (location != null)
                    getAddressElementsByMap(countryReceiver, location, fullAddressReceiver, etCountryPhoneReceiver, etStreetAddressReceiver, "to");
            }
        });
        Bundle args = new Bundle();
        // The chooser receives this fixed key string as its locationsKey argument.
        args.putString("locationsKey", "FREQUENT_LOCATIONS_PICKUP");
        locationChooser.setArguments(args);

        baseFragment.app.getPlaceOrder().ezyFragmentChildManager.startFragment(locationChooser, "tagLocationChooser");
    }

    /**
     * Fills the street field and the model from a map pick. The full address is preferred, with
     * the formatted one as fallback, and a new to-attributes entity holding only the location and
     * that text replaces the old one, so a previous address note is not carried over.
     */
    private void getAddressElementsByMap(Country country, Address location, FullAddress fullAddress, EditText etCountryPhone, AutoCompleteTextView etStreetAddress, final String type) {
        try {
            // A null here surfaces only later, at the phone-code line, after the street field and
            // the model have already been updated.
            Country countryByAddress = getCountryByAddress(location.getCountry_code());
            if (fullAddressReceiver == null) {
                fullAddressReceiver = new FullAddress();
            }
            String formatAddress = "";
            if (location.getFull_address() == null) {
                formatAddress = location.getFormat_address();
            } else {
                formatAddress = location.getFull_address();
            }
            etStreetAddress.setText(formatAddress);
            fullAddressReceiver.setFormatAddress(formatAddress);
            OrderWrapperVI.OrdersEntity.ToAttributesEntity toAttributesEntity = new OrderWrapperVI.OrdersEntity.ToAttributesEntity();
            toAttributesEntity.setAddress(location);
            toAttributesEntity.setFull_address(formatAddress);
            model.setTo_attributes(toAttributesEntity);
            setLoseFocus(etStreetAddressReceiver);
            // If the country lookup failed, this line throws, the catch shows the network-off
            // message, and the address written above stays.
            etCountryPhone.setText("+" + countryByAddress.getCountry_code());
        } catch (NullPointerException exp) {
            baseFragment.showLongMessage(R.string.info_location_services_network_off);
        }
        // Called after the try, so the listener hears of every map pick whether or not the phone
        // code could be set.
        listener.onClickMap(this,model);
    }

    /**
     * Joins the address lines of a geocoded address into the receiver street
     * field and sets the receiver country phone code.
     *
     * @param addressFromGoogleMaps
     *            address resolved from the device location
     */
    private void getAddressElementsByGPS(android.location.Address addressFromGoogleMaps) {
        // The country must match before anything is written; otherwise only the network-off
        // message is shown.
        countryReceiver = getCountryByAddress(addressFromGoogleMaps
                .getCountryCode());

        if (countryReceiver != null) {

            String formattedAddress = null;
            // Android reports -1 when the address has no lines, so the loop is skipped and the
            // field is given null.
            int size = addressFromGoogleMaps.getMaxAddressLineIndex();
            // Joins the lines with ", "; e.g. lines "12 Main St" and "Springfield" give "12 Main
            // St, Springfield".
            for (int i = 0; i <= size; i++) {
                try {
                    if (formattedAddress != null)
                        formattedAddress += ", "
                                + addressFromGoogleMaps.getAddressLine(i);
                    else
                        formattedAddress = addressFromGoogleMaps
                                .getAddressLine(i);
                } catch (NullPointerException exp) {
                    break;
                }
            }
            etStreetAddressReceiver.setText(formattedAddress);
            // Relies on setContent having created fullAddressReceiver first.
            fullAddressReceiver.setFormatAddress(formattedAddress);


            // Shows the country phone code with a plus sign, e.g. 84 becomes "+84".
            etCountryPhoneReceiver.setText("+" + countryReceiver.getCountry_code());
        } else
            baseFragment
                    .showLongMessage(R.string.info_location_services_network_off);
    }

    /**
     *
     * @param address
     *            address value
     *
     * @param typeAddress
     *            "from" or "to"
     *
     *            call google service to get formatted address and location
     */
    private void getAddressElements(final String address, final String typeAddress) {

        // The callbacks run around the request, with the typed address handed to the service
        // together with the callback.
        GoogleMapsService googleMapsService = new GoogleMapsService(
                new IAsyncCallback<String>() {

                    @Override
                    public void handlePreExecute() {

                        // Shown before the request and hidden at the start of handlePostExecute,
                        // whatever the result.
                        baseFragment.activity.showLoadingDialog();
                    }

                    @Override
                    public void handlePostExecute(String result) {
                        baseFragment.activity.hideLoadingDialog();
                        // A null response, or any text containing ZERO_RESULTS, counts as not
                        // found.
                        if (result != null && !result.contains("ZERO_RESULTS")) {

                            Gson gson = new Gson();
                            ResultWrapper resultWrapper = gson.fromJson(result,
                                    ResultWrapper.class);

                            // A status other than OK, or no results, ends here with no message; a
                            // "from" type also does nothing.
                            if (resultWrapper.getStatus().equals("OK")
                                    && resultWrapper.getResults().size() > 0) {

                                if (typeAddress.equals("to")) {

                                    // Only the first result is used.
                                    AddressItem resultItem = resultWrapper
                                            .getResults().get(0);
                                    fullAddressReceiver = new FullAddress();
                                    countryReceiver = getCountryByAddress(resultItem);
                                    if (countryReceiver != null) {
                                        try {
                                            // Four cases. With a street number, the field keeps
                                            // the typed text, and the stored format is the
                                            // geocoded one only when isSearchResultReceiver is
                                            // false. Without a street number, both field and
                                            // stored format become the geocoded text when it is
                                            // false. When it is true, both stay the typed text in
                                            // either case.
                                            if (resultItem.getStreetNumber() != null) {
                                                if (!isSearchResultReceiver) {
                                                    /**
                                                     * set formatted address on fullAddressReceiver attribute
                                                     * for set it to API
                                                     */
                                                    fullAddressReceiver.setFormatAddress(resultItem.getFormatted_address());
                                                    etStreetAddressReceiver.setText(address);
                                                } else {
                                                    fullAddressReceiver.setFormatAddress(address);
                                                    etStreetAddressReceiver.setText(address);
                                                }
                                            } else {
                                                /**
                                                 * get raw data from google map <br/>
                                                 * set formatted address on edit text and on fullAddressReceiver attribute
                                                 * for set it to API
                                                 */
                                                if (!isSearchResultReceiver) {
                                                    etStreetAddressReceiver.setText(resultItem.getFormatted_address());
                                                    fullAddressReceiver.setFormatAddress(resultItem.getFormatted_address());
                                                } else {
                                                    fullAddressReceiver.setFormatAddress(address);
                                                    etStreetAddressReceiver.setText(address);
                                                }
                                            }
                                            // assign country phone code instead of
                                            // ISO COUNTRY
                                            etCountryPhoneReceiver
                                                    .setText("+"
                                                            + countryReceiver.getCountry_code());
                                            // Kept without the plus sign, e.g. "84", for callers
                                            // reading getCountryCode.
                                            countryCode=countryReceiver.getCountry_code();
                                        } catch (NullPointerException npe) {

                                        }
                                    } else {
                                        baseFragment
                                                .showShortMessage(baseFragment.activity
                                                        .getResources()
                                                        .getString(R.string.location_not_found));
                                    }
                                    // Dropped whether or not a country matched, so typing does not
                                    // re-trigger at once.
                                    setLoseFocus(etStreetAddressReceiver);
                                }
                            }
                        } else {
                            baseFragment.showShortMessage(baseFragment.activity
                                    .getResources().getString(
                                            R.string.location_not_found));
                        }
                    }
                }, address);
        // Runs the request against the geocode_url resource with the address parameter name
        // appended.
        googleMapsService
                .execute(baseFragment.getString(R.string.geocode_url) + "&address=");
    }


    /**
     * Turning focusability off clears focus from a focused view; turning it back on lets the user
     * tap into the field again.
     */
    private void setLoseFocus(EditText edt) {
        edt.setFocusable(false);
        edt.setFocusableInTouchMode(false);
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
    }

    private void setFocus(EditText edt) {
        edt.requestFocus();
    }

    // pick contact
    void pickContact() {
        baseFragment.activity.startContactIntent(new IContactPick() {
            @Override
            public void handleContactPicked(String[] value) {
                if (value != null) {
                    // Strips dashes, spaces and parentheses; e.g. "(+84) 912-345 678" becomes
                    // "+84912345678".
                    String phoneContact = value[0].replaceAll("\\-+", "")
                            .replaceAll("\\s+", "").replaceAll("\\(+", "")
                            .replaceAll("\\)+", "");
                    String countryCode = etCountryPhoneReceiver.getText()
                            .toString();
                    // With an empty country code field nothing is written, neither phone nor name.
                    if (countryCode.length() > 0) {
                        // Removes a matching prefix; with "+84" in the country field the mobile
                        // becomes "912345678", otherwise the whole cleaned number is used.
                        if (phoneContact.startsWith(countryCode)) {
                            etMobileReceiver.setText(phoneContact
                                    .substring(countryCode.length()));
                        } else {
                            etMobileReceiver.setText(phoneContact);
                        }
                        try {
                            String fullName = "";
                            // Each part is preceded by a space, so ["num", "Ann", "Lee"] gives "
                            // Ann Lee" with a leading space.
                            for (int i = 1; i < value.length; i++) {
                                fullName += " " + value[i];
                            }
                            etFullNameReceiver.setText(fullName);
                        } catch (NullPointerException npe) {

                        }
                    }
                }
            }
        });
    }

    public int getFilterAddressSize() {
        return filterAddressSize;
    }

    /**
     * The only writer of this value; anything other than 0 stops typing from starting a geocode.
     */
    public void setFilterAddressSize(int filterAddressSize) {
        this.filterAddressSize = filterAddressSize;
    }

    public int getFilterAddressSizeReceiver() {
        return filterAddressSizeReceiver;
    }

    public void setFilterAddressSizeReceiver(int filterAddressSizeReceiver) {
        this.filterAddressSizeReceiver = filterAddressSizeReceiver;
    }

    public boolean isStopFilter() {
        return isStopFilter;
    }

    /**
     * Has no effect beyond the log line in the typing callback.
     */
    public void setIsStopFilter(boolean stopFilter) {
        isStopFilter = stopFilter;
    }

    public boolean isSearchResultReceiver() {
        return isSearchResultReceiver;
    }

    /**
     * Lets callers decide whether the next geocode keeps the typed wording (true) or may take the
     * geocoded one (false).
     */
    public void setIsSearchResultReceiver(boolean searchResultReceiver) {
        isSearchResultReceiver = searchResultReceiver;
    }

    public Country getCountryReceiver() {
        return countryReceiver;
    }

    public void setCountryReceiver(Country countryReceiver) {
        this.countryReceiver = countryReceiver;
    }

    public Address getTo() {
        return to;
    }

    public void setTo(Address to) {
        this.to = to;
    }

    public String getNoteTo() {
        return noteTo;
    }

    public void setNoteTo(String noteTo) {
        this.noteTo = noteTo;
    }

    public String getCountryCodeTo() {
        return countryCodeTo;
    }

    public void setCountryCodeTo(String countryCodeTo) {
        this.countryCodeTo = countryCodeTo;
    }

    public PlacesAutoCompleteAdapter getPlacesAutoCompleteAdapterReceiver() {
        return placesAutoCompleteAdapterReceiver;
    }

    /**
     * The filter-size callback from initData stays on the original adapter and does not follow a
     * replacement set here.
     */
    public void setPlacesAutoCompleteAdapterReceiver(PlacesAutoCompleteAdapter placesAutoCompleteAdapterReceiver) {
        this.placesAutoCompleteAdapterReceiver = placesAutoCompleteAdapterReceiver;
    }

    public ItemSendingListener getListener() {
        return listener;
    }

    public void setListener(ItemSendingListener listener) {
        this.listener = listener;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Null until the first setContent.
     */
    public FullAddress getFullAddressReceiver() {
        return fullAddressReceiver;
    }

    public AddressEditText getEtStreetAddressReceiver() {
        return etStreetAddressReceiver;
    }

    /**
     * Replacing the view does not move listeners or the adapter set on the old one.
     */
    public void setEtStreetAddressReceiver(AddressEditText etStreetAddressReceiver) {
        this.etStreetAddressReceiver = etStreetAddressReceiver;
    }

    public ImageView getImgMapReceiver() {
        return imgMapReceiver;
    }

    public void setImgMapReceiver(ImageView imgMapReceiver) {
        this.imgMapReceiver = imgMapReceiver;
    }

    public EditText getEtOptionalInstructionsReceiver() {
        return etOptionalInstructionsReceiver;
    }

    public void setEtOptionalInstructionsReceiver(EditText etOptionalInstructionsReceiver) {
        this.etOptionalInstructionsReceiver = etOptionalInstructionsReceiver;
    }

    public EditText getEtFullNameReceiver() {
        return etFullNameReceiver;
    }

    public void setEtFullNameReceiver(EditText etFullNameReceiver) {
        this.etFullNameReceiver = etFullNameReceiver;
    }

    public ImageView getImgContactReceiver() {
        return imgContactReceiver;
    }

    public void setImgContactReceiver(ImageView imgContactReceiver) {
        this.imgContactReceiver = imgContactReceiver;
    }

    public EditText getEtCountryPhoneReceiver() {
        return etCountryPhoneReceiver;
    }

    public void setEtCountryPhoneReceiver(EditText etCountryPhoneReceiver) {
        this.etCountryPhoneReceiver = etCountryPhoneReceiver;
    }

    public EditText getEtMobileReceiver() {
        return etMobileReceiver;
    }

    public void setEtMobileReceiver(EditText etMobileReceiver) {
        this.etMobileReceiver = etMobileReceiver;
    }

    public ImageView getImagelugage() {
        return imagelugage;
    }

    public void setImagelugage(ImageView imagelugage) {
        this.imagelugage = imagelugage;
    }

    public TextView getTxtType() {
        return txtType;
    }

    public void setTxtType(TextView txtType) {
        this.txtType = txtType;
    }

    public TextView getTxtQuantity() {
        return txtQuantity;
    }

    public void setTxtQuantity(TextView txtQuantity) {
        this.txtQuantity = txtQuantity;
    }

    public TextView getTxtNote() {
        return txtNote;
    }

    public void setTxtNote(TextView txtNote) {
        this.txtNote = txtNote;
    }

    public ImageView getImgedit() {
        return imgedit;
    }

    public void setImgedit(ImageView imgedit) {
        this.imgedit = imgedit;
    }

    public RelativeLayout getLinSending() {
        return linSending;
    }

    public void setLinSending(RelativeLayout linSending) {
        this.linSending = linSending;
    }

    public CardView getCardview() {
        return cardview;
    }

    public void setCardview(CardView cardview) {
        this.cardview = cardview;
    }

    /**
     * Clears focus on four receiver fields; the instructions field is left as it is.
     */
    public void clearFocus() {
        setLoseFocus(etCountryPhoneReceiver);
        setLoseFocus(etStreetAddressReceiver);
        setLoseFocus(etFullNameReceiver);
        setLoseFocus(etMobileReceiver);
    }

    /**
     * Callbacks to the list owner: onDelete comes from the delete bar, onClickMap after each map
     * pick and onChooseLuggage from onClickOk.
     */
    public interface ItemSendingListener {
        void onDelete(ItemSendingHolder holder, OrderWrapperVI.OrdersEntity model);

        void onChooseLuggage(ItemSendingHolder holder, OrderWrapperVI.OrdersEntity model);

        void onClickMap(ItemSendingHolder holder, OrderWrapperVI.OrdersEntity model);


        void onFinishSetupData(ItemSendingHolder holder, final int position);
    }

    /**
     * Holds the address text meant for the API; toString returns it directly and may return null.
     */
    class FullAddress {
        String formatAddress;

        public String getFormatAddress() {
            return formatAddress;
        }

        public void setFormatAddress(String formatAddress) {
            this.formatAddress = formatAddress;
        }

        @Override
        public String toString() {
            return formatAddress;
        }
    }

    /**
     * Returns true only when name, country code, phone and street text are all non-empty. Name,
     * country and phone come from the model, or from the fields when reading the model throws,
     * e.g. with no order bound; the address always comes from the field.
     */
    public boolean validate() {
        boolean isValidate = false;

        String toAddress = etStreetAddressReceiver.getText().toString();

        String toName, toCountry, toPhone;
        try {
            toName = model.getReceiver_name();
            toCountry = model.getReceiver_country_code();
            toPhone = model.getReceiver_phone();

        }
        catch (Exception e) {
            toName = etFullNameReceiver.getText().toString();
            toCountry = etCountryPhoneReceiver.getText().toString();
            toPhone = etMobileReceiver.getText().toString();

        }
        // Example: name "Ann", country "+84", phone "" and address "12 Main" give a red border on
        // the mobile field, gray on the other three, the fill-data toast and false.
        if ((toName == null || toName.length() == 0) || (toAddress == null || toAddress.length() == 0) || (toName == null || toName.length() == 0)
                || (toPhone == null || toPhone.length() == 0) || (toCountry == null || toCountry.length() == 0))
        {
            if (toName == null || toName.isEmpty()) {
                etFullNameReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            } else {
                etFullNameReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            }
            if (toCountry == null || toCountry.isEmpty()) {
                etCountryPhoneReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            } else {
                etCountryPhoneReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            }
            if (toPhone == null || toPhone.isEmpty()) {
                etMobileReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            } else {
                etMobileReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            }
            if (toAddress == null || toAddress.isEmpty()) {
                etStreetAddressReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);
            } else {
                etStreetAddressReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
            }
            showShortMessage(baseFragment.activity.getString(R.string.err_fill_data));
            isValidate = false;
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * Toast helpers on the fragment's activity; the int variants resolve a string resource first.
     */
    public void showShortMessage(String message) {
        Toast.makeText(baseFragment.activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showShortMessage(int message) {
        Toast.makeText(baseFragment.activity, baseFragment.activity.getString(message), Toast.LENGTH_SHORT).show();
    }

    public void showLongMessage(String message) {
        Toast.makeText(baseFragment.activity, message, Toast.LENGTH_LONG).show();
    }

    public void showLongMessage(int message) {
        Toast.makeText(baseFragment.activity, baseFragment.activity.getString(message), Toast.LENGTH_LONG).show();
    }

    /**
     * Copies the item choice from m into the bound order. Description only when non-null; boxes,
     * letters and luggage in every case, since the zero branch stores 0 as well; image paths only
     * when the list is non-empty. Example: boxes 2, letters 0, luggage 1 give 2, 0, 1. The bundle
     * then receives the order and this row's position before the listener is told.
     */
    public void onClickOk(OrderWrapperVI.OrdersEntity m) {
        if (m.getDescription() != null)
            model.setDescription(m.getDescription());
        if (m.getBoxes() != 0) {
            model.setBoxes(m.getBoxes());
        } else {
            model.setBoxes(0);
        }
        if (m.getLetters() != 0) {
            model.setLetters(m.getLetters());
        } else {
            model.setLetters(0);
        }
        if (m.getLuggage() != 0) {
            model.setLuggage(m.getLuggage());
        } else {
            model.setLuggage(0);
        }
        if (m.getImagePaths() != null && m.getImagePaths().size() > 0) {
            model.setImagePaths(m.getImagePaths());
        }

        bundle.setOrdersEntity(model);
        bundle.setPosition(position);
        listener.onChooseLuggage(this, model);
    }

    /**
     * Routes every text change to the model by view id; with no order bound the setter throws, the
     * catch swallows it, and the change is dropped, which is how setContent's clearing leaves
     * orders untouched.
     */
    void addTextChangeListener( final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Logs the text before each change; nothing else happens here.
                Log.d("Edt_before", String.valueOf(charSequence));
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                switch (editText.getId()) {
                    case R.id.etFullNameReceiver:
                        try {
                            model.setReceiver_name(charSequence.toString());
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.etCountryPhoneReceiver:
                        try {
                            model.setReceiver_country_code(charSequence.toString());
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.etMobileReceiver:
                        try {
                            model.setReceiver_phone(charSequence.toString());
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.etOptionalInstructionsReceiver:
                        try {
                            // The note goes only into rout2, not into the model's to-attributes.
                            rout2 = charSequence.toString();
                        } catch (Error e) {

                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
