/*
 * Backs a ListView with one editable row per receiver order (OrdersEntity), where the user enters
 * the receiver's address, note, name, country code and phone, and chooses what is sent. getView
 * reuses row views through ViewHolder, and setContentView attaches listeners and copies model
 * values into the fields. Text watchers write edits back into whichever order the holder is bound
 * to at that moment. An address comes from a typed or suggested text sent to GoogleMapsService,
 * from the map chooser, or from contact data for the phone and name. onNext validates every row,
 * then setFullAddressReceiver geocodes the rows one after another, counted by countSize. Each
 * result goes into the app's order list through setAddressData, and the payment summary opens
 * after the last row.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.fragments.BaseFragment;
import com.ixtania.easycourier.customer.fragments.LocationChooserFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderSummaryPaymentFragmentVI;
import com.ixtania.easycourier.customer.fragments.WhatSendingDialogFragment;
import com.ixtania.easycourier.customer.models.Address;
import com.ixtania.easycourier.customer.models.BundleData.ItemSendingBundle;
import com.ixtania.easycourier.customer.models.Country;
import com.ixtania.easycourier.customer.models.googlemaps.AddressItem;
import com.ixtania.easycourier.customer.models.googlemaps.Location;
import com.ixtania.easycourier.customer.models.googlemaps.ResultWrapper;
import com.ixtania.easycourier.customer.service.GoogleMapsService;
import com.ixtania.easycourier.customer.utils.IAsyncCallback;
import com.ixtania.easycourier.customer.utils.IContactPick;
import com.ixtania.easycourier.customer.utils.ILocationChoose;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI.OrdersEntity;
import com.ixtania.easycourier.customer.viewholder.ItemSendingHolder;
import com.ixtania.easycourier.customer.widgets.AddressEditText;

import java.util.ArrayList;

/**
 * Also acts as the listener of the what-sending dialog. onClickOk copies the chosen counts,
 * description and images into the order at the dialog's position.
 */
public class ItemSendingAdapter extends ArrayAdapter<OrdersEntity> implements WhatSendingDialogFragment.WhatSendingListener {
    /**
     * Position of the row last swiped left, or -1 when no row is marked. onSwipeItem sets it, and
     * clears it only when that same position is swiped right.
     */
    public int DELETE_POS = -1;
    public interface SendingAdapterListener {
        void onNext(ArrayList<ItemSendingHolder> result, int position);

        Boolean checkValid();
    }
    private final int INVALID = -1;
    /**
     * Index of the row whose address setFullAddressReceiver is geocoding. checkValidate resets it
     * to 0, each successful reply advances it by one, and it returns to 0 after the last row.
     */
    private int countSize = 0;
    /**
     * Turning focusability off clears the field's current focus. Turning it back on keeps the
     * field focusable for the next touch. This is applied after an address has been chosen or sent
     * for lookup.
     */
    private void setLoseFocus(EditText edt) {
        edt.setFocusable(false);
        edt.setFocusableInTouchMode(false);
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
    }
   /**
    * One holder per inflated row, kept as the row view's tag. model is the order of the position
    * the row is bound to now; the listeners in setContentView use that position.
    */
   static class ViewHolder {
       /**
        * Set to false by onTyping just before a typed address is geocoded without a suggestion
        * having been picked. Otherwise onTyping sets it to true. getAddressElements reads it to
        * decide whether an existing to_attributes is kept.
        */
       public boolean isSearchResultReceiver=true;
       public OrdersEntity model;
       /**
        * Whether setContentView has added the text watchers, which are added once per row view.
        */
       boolean watching;
        @Bind(R.id.card_view)
        CardView cardView;
        @Bind(R.id.etStreetAddressReceiver)
        AddressEditText etStreetAddressReceiver;
        @Bind(R.id.imgMapReceiver)
        ImageView imgMapReceiver;
        @Bind(R.id.etOptionalInstructionsReceiver)
        EditText etOptionalInstructionsReceiver;
        @Bind(R.id.etFullNameReceiver)
        EditText etFullNameReceiver;
        @Bind(R.id.imgContactReceiver)
        ImageView imgContactReceiver;
        @Bind(R.id.etCountryPhoneReceiver)
        EditText etCountryPhoneReceiver;
        @Bind(R.id.etMobileReceiver)
        EditText etMobileReceiver;
        @Bind(R.id.tvSending)
        TextView tvSending;
        @Bind(R.id.image_lugage)
        ImageView imageLugage;
        @Bind(R.id.img_edit)
        ImageView imgEdit;
        @Bind(R.id.txtNote)
        TextView txtNote;
        @Bind(R.id.txtLetters)
        TextView txtLetters;
        @Bind(R.id.relLetters)
        RelativeLayout relLetters;
        @Bind(R.id.txtBoxes)
        TextView txtBoxes;
        @Bind(R.id.relBoxes)
        RelativeLayout relBoxes;
        @Bind(R.id.txtLuggage)
        TextView txtLuggage;
        @Bind(R.id.relLuggage)
        RelativeLayout relLuggage;
        @Bind(R.id.linSending)
        RelativeLayout linSending;
        @Bind(R.id.linWhatSending)
        LinearLayout linWhatSending;
        @Bind(R.id.tvDelete)
        TextView tvDelete;
        @Bind(R.id.linExit)
        LinearLayout linExit;
        @Bind(R.id.linXoa)
        LinearLayout linXoa;
        @Bind(R.id.linDelete)
        LinearLayout linDelete;
       /**
        * Country matched from the last geocode reply, map pick or GPS address. It is null when the
        * code matched none of the app's countries.
        */
       public Country countryReceiver;
       public String countryCodeTo;
       public String noteTo;
       private Address to;

        String countryCode;
        public PlacesAutoCompleteAdapter placesAutoCompleteAdapterReceiver;
        BaseFragment baseFragment;
        public int filterAddressSize;
        /**
         * Last suggestion count reported by this holder's autocomplete adapter, through the
         * callback set in the constructor.
         */
        public int filterAddressSizeReceiver;
        boolean isStopFilter;
        /**
         * Binds the row views before anything else uses them. Each holder gets its own
         * autocomplete adapter, whose filter callback records the suggestion count in
         * filterAddressSizeReceiver and returns 0.
         */
        ViewHolder(View view, final OrdersEntity model, BaseFragment baseFragment) {
            ButterKnife.bind(this, view);
            this.baseFragment = baseFragment;
            this.model = model;
            placesAutoCompleteAdapterReceiver = new PlacesAutoCompleteAdapter(baseFragment.activity, R.layout.row_item_autocomplete);
            placesAutoCompleteAdapterReceiver.setFilterRableCallback(new PlacesAutoCompleteAdapter.IFilterRableCallback() {
                @Override
                public int onResultFilterSize(int size) {
                    filterAddressSizeReceiver=size;
                    return 0;
                }
            });
        }
        /**
         * Name, country code and phone are read from the order, falling back to the field text
         * only if reading them throws. The address is read from to_attributes outside the try, so
         * the order must already have to_attributes. Border colours change only when some value is
         * empty: each empty field turns red and each filled one grey. Example: name "A" and phone
         * empty gives a grey name field, a red phone field, the fill-data toast, and a result of
         * false.
         */
        public boolean validate(OrdersEntity model) {
            String address = model.getTo_attributes().getFull_address();
            String name, countryPhone, mobile;
            try
            {
                 name = model.getReceiver_name();
                 countryPhone = model.getReceiver_country_code();
                 mobile = model.getReceiver_phone();
            }catch (Exception ex){
                name = etFullNameReceiver.getText().toString();
                countryPhone = etCountryPhoneReceiver.getText().toString();
                mobile = etMobileReceiver.getText().toString();
            }
            boolean isValid = true;

            if (address == null || address.length() == 0 ||
                    name == null || name.length() == 0 ||
                    name == null || name.length() == 0 ||
                    mobile == null || mobile.length() == 0 ||
                    countryPhone == null || countryPhone.length() == 0) {
                if (name==null||name.isEmpty()) {
                    etFullNameReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                } else {
                    etFullNameReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
                }
                if (countryPhone==null||countryPhone.isEmpty()) {
                    etCountryPhoneReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                } else {
                    etCountryPhoneReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
                }
                if (mobile==null||mobile.isEmpty()) {
                    etMobileReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                } else {
                    etMobileReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
                }
                if (address==null||address.isEmpty()) {
                    etStreetAddressReceiver.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                } else {
                    etStreetAddressReceiver.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
                }
                showShortMessage(baseFragment.activity.getString(R.string.err_fill_data));
                isValid=false;
            }
            return isValid;
        }
        public void showShortMessage(String message) {
            Toast.makeText(baseFragment.activity, message, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Receiver orders indexed by row position; the same list is also handed to ArrayAdapter as its
     * items.
     */
    ArrayList<OrdersEntity> models;
    BaseFragment baseFragment;
    ListView listView;

    public ItemSendingAdapter(Context context, ArrayList<OrdersEntity> models, BaseFragment baseFragment, ListView listView) {
        super(context, R.layout.item_sending, models);
        this.models = models;
        this.baseFragment = baseFragment;
        this.listView = listView;
    }

    /**
     * Writes into the order at the position the dialog was opened for (see showSendingDialog).
     * Boxes, letters and luggage are always overwritten with the dialog's values, zero included,
     * so a count cleared in the dialog clears the order's count. A null description or an empty
     * image list leaves the order's existing value. notifyDataSetChanged then redraws the rows.
     */
    @Override
    public void onClickOk(OrdersEntity mOrders, int position) {
        if(mOrders.getDescription()!=null)
            models.get(position).setDescription(mOrders.getDescription());

        if(mOrders.getBoxes()!=0){
            models.get(position).setBoxes(mOrders.getBoxes());
        }else models.get(position).setBoxes(0);
        if(mOrders.getLetters()!=0){
            models.get(position).setLetters(mOrders.getLetters());
        }else models.get(position).setLetters(0);
        if(mOrders.getLuggage()!=0){
            models.get(position).setLuggage(mOrders.getLuggage());
        }else{
            models.get(position).setLuggage(0);
        }
        if(mOrders.getImagePaths()!=null&&mOrders.getImagePaths().size()>0)
            models.get(position).setImagePaths(mOrders.getImagePaths());
        notifyDataSetChanged();
    }

    /**
     * A new holder is inflated and stored as the view's tag only when the list offers no row view
     * to recycle. Its street field has its focus cleared at once. Both paths end in
     * setContentView, which reattaches listeners and refills the fields for this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sending, parent, false);
            viewHolder = new ViewHolder(convertView, getItem(position), baseFragment);
            setLoseFocus(viewHolder.etStreetAddressReceiver);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A row view shown again for another receiver drops the text it showed for the earlier
            // one, while bound to a blank order so that its watchers write into neither, then takes
            // the new order; setContentView fills in the order's own values.
            if (viewHolder.model != getItem(position)) {
                viewHolder.model = new OrdersEntity();
                viewHolder.etStreetAddressReceiver.setText("");
                viewHolder.etOptionalInstructionsReceiver.setText("");
                viewHolder.etFullNameReceiver.setText("");
                viewHolder.etCountryPhoneReceiver.setText("");
                viewHolder.etMobileReceiver.setText("");
                viewHolder.model = getItem(position);
            }
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setFocus(EditText edt) {
        edt.requestFocus();
    }
    /**
     * Searches the app's country list in order for the entry whose alpha-2 code equals code and
     * returns the first match. It returns null when nothing matches, and also when code, the list
     * or app is null, because the resulting NullPointerException is caught.
     */
    private Country getCountryByAddress(String code){
        Country country=null;
        try {
            for (Country item : baseFragment.app.getCountries()) {
                if (code.equals(item.getAlpha2())) {
                    country=item;
                    break;
                }
            }
        }catch (NullPointerException ex){
            return null;
        }
        return country;
    }
    /**
     * Uses the full address, falling back to the formatted address when it is null. The row model
     * gets a new to_attributes holding only that text and the note typed so far, so any earlier
     * coordinates are dropped. An unknown country code makes countryByAddress null. The street
     * text is already set before the resulting exception shows the network-off message.
     */
    private void getAddressElementsByMap(ItemSendingAdapter.ViewHolder viewHolder,Country country,Address address,EditText etCountryPhone, AutoCompleteTextView etStreetAddress,String type){
        try {
            Country countryByAddress = getCountryByAddress(address.getCountry_code());
            String fullAddress = null;
            if(address.getFull_address()==null){
                fullAddress=address.getFormat_address();
            }else{
                fullAddress=address.getFull_address();
            }
            etStreetAddress.setText(fullAddress);
            OrdersEntity.ToAttributesEntity toAttribute = new OrdersEntity.ToAttributesEntity();
            toAttribute.setFull_address(fullAddress);
            if (viewHolder.model.getTo_attributes() != null) {
                toAttribute.setAddress_note(viewHolder.model.getTo_attributes().getAddress_note());
            }
            viewHolder.model.setTo_attributes(toAttribute);
            setLoseFocus(viewHolder.etStreetAddressReceiver);
            etCountryPhone.setText("+" + countryByAddress.getCountry_code());
        }catch (NullPointerException ex){
            baseFragment.showLongMessage(R.string.info_location_services_network_off);
        }
    }
    /**
     * Joins the address lines from index 0 through getMaxAddressLineIndex with ", ". Example:
     * lines "12 Main St" and "Springfield" give "12 Main St, Springfield". An address with no
     * lines reports a max index of -1, which leaves the street text null. The street and "+code"
     * fields are filled only when the country code matches a known country; otherwise the
     * network-off message is shown.
     */
    private void getAddressElementsByGPS(ItemSendingAdapter.ViewHolder viewHolder, android.location.Address address ){
        viewHolder.countryReceiver = getCountryByAddress(address.getCountryCode());
        if( viewHolder.countryReceiver!=null
                ){
            String streetAddress = null;
            for (int index = 0, sizeAddressLine = address
                    .getMaxAddressLineIndex(); index <= sizeAddressLine; ++index) {

                try {

                    if (streetAddress != null) {
                        streetAddress += ", "
                                + address.getAddressLine(index);
                    } else
                        streetAddress = address.getAddressLine(index);

                } catch (NullPointerException e) {
                    break;
                }
            }
            viewHolder.etStreetAddressReceiver.setText(streetAddress);
            viewHolder.etCountryPhoneReceiver.setText("+"+viewHolder.countryReceiver.getCountry_code());
            return;
        }
        baseFragment.showLongMessage(R.string.info_location_services_network_off);

    }
    /**
     * Same search as the String overload, keyed on the geocoded item's country code. A null item
     * or null code yields null through the caught exception.
     */
    private Country getCountryByAddress(AddressItem fillCountry){
        Country country=null;
        try {
            for (Country item : baseFragment.app.getCountries()) {
                if (fillCountry.getCountryCode().equals(item.getAlpha2())) {
                    country = item;
                    break;
                }
            }
        }catch (NullPointerException ex){
            return null;
        }
        return country;
    }
    /**
     * Sends the address text to GoogleMapsService and shows the loading dialog until the reply
     * arrives. The row is updated only when the reply is parsed with status OK, has at least one
     * result, and typeAddress is "to". In that case the first result's country becomes the order's
     * receiver_country_code and the "+code" text in the country field. A null reply, or one
     * containing ZERO_RESULTS, shows location-not-found instead. Coordinates are not stored here;
     * setAddressData stores them when onNext runs.
     */
    private void getAddressElements(final ViewHolder viewHolder, String address, final String typeAddress,final int position){
        GoogleMapsService service = new GoogleMapsService(new IAsyncCallback<String>() {
            @Override
            public void handlePreExecute() {
                baseFragment.activity.showLoadingDialog();
            }

            @Override
            public void handlePostExecute(String json) {
                baseFragment.activity.hideLoadingDialog();
                if (json != null && !json.contains("ZERO_RESULTS")) {
                    Gson gson = new Gson();
                    ResultWrapper result = gson.fromJson(json, ResultWrapper.class);
                    if (result.getStatus().equals("OK")) {
                        if (result.getResults().size()>0&&typeAddress.equals("to")) {
                            AddressItem addressItem=result.getResults().get(0);
                            OrdersEntity item=models.get(position);
                            // The note is read before to_attributes may be replaced, so that it
                            // can be put back on whichever entity the branches below leave.
                            String note = item.getTo_attributes() == null ? null : item.getTo_attributes().getAddress_note();
                            viewHolder.countryReceiver = getCountryByAddress(addressItem);
                            if (viewHolder.countryReceiver!=null) {
                                try{
                                    if(addressItem.getStreetNumber()!=null){
                                        // A typed address that has a street number keeps an
                                        // existing to_attributes that holds an address. In every
                                        // other case to_attributes is replaced by a new entity
                                        // holding only the address text, not the geocoded one,
                                        // and the note typed so far.
                                        if(!viewHolder.isSearchResultReceiver){
                                            if(models.get(position).getTo_attributes()==null || models.get(position).getTo_attributes().getFull_address()==null){
                                                models.get(position).setTo_attributes(new OrdersEntity.ToAttributesEntity());
                                                models.get(position).getTo_attributes().setFull_address(address);
                                            }
                                        }else {
                                            models.get(position).setTo_attributes( new OrdersEntity.ToAttributesEntity());
                                            models.get(position).getTo_attributes().setFull_address(address);
                                        }
                                    }else{
                                        if(!viewHolder.isSearchResultReceiver) {
                                            models.get(position).setTo_attributes( new OrdersEntity.ToAttributesEntity());
                                            models.get(position).getTo_attributes().setFull_address(address);
                                        }
                                        else {
                                            models.get(position).setTo_attributes( new OrdersEntity.ToAttributesEntity());
                                            models.get(position).getTo_attributes().setFull_address(address);
                                        }
                                    }
                                    models.get(position).getTo_attributes().setAddress_note(note);
                                    // Stored without "+". Setting the field text then runs that
                                    // field's watcher, which replaces receiver_country_code with
                                    // the "+"-prefixed text whenever the holder is still bound to
                                    // this order.
                                    models.get(position).setReceiver_country_code(viewHolder.countryReceiver.getCountry_code());
                                    viewHolder.etCountryPhoneReceiver.setText("+" + models.get(position).getReceiver_country_code());

                                }catch (NullPointerException ex){

                                }
                            } else {
                                baseFragment.showShortMessage(baseFragment.activity.getResources().getString(R.string.location_not_found));
                            }
                            // Runs whether or not a country matched, as long as the reply had a
                            // result for "to".
                            setLoseFocus(viewHolder.etStreetAddressReceiver);
                        }
                    }
                }else{
                    baseFragment.showShortMessage(baseFragment.activity.getResources().getString(R.string.location_not_found));
                }
            }
        }, address);
            // The address text reaches the service through its constructor above. The URL given
            // here ends with an empty address parameter.
            service.execute(baseFragment.getString(R.string.geocode_url) + "&address=");
    }
    /**
     * Listeners are attached before the fields are filled, so each setText below also passes
     * through the watchers into the row's model.
     */
    private void setContentView(final ViewHolder viewHolder, final int position) {
        // Runs on each typing change of the street field. When the field has text and focus,
        // filterAddressSize is 0 and type is false, the text is geocoded directly as a
        // non-suggestion address and focus is cleared. Every other case marks the next address as
        // coming from a suggestion.
        viewHolder.etStreetAddressReceiver.setOnTypingChanged(new AddressEditText.OnTypingChanged() {
            @Override
            public void onTyping(EditText view,boolean type) {
                Log.d("isTyping Focus",String.valueOf(viewHolder.etStreetAddressReceiver.isFocusable()));
                if(viewHolder.etStreetAddressReceiver.getText().length()>0&&viewHolder.etStreetAddressReceiver.hasFocus()){
                    if(viewHolder.filterAddressSize==0&&!type){
                        Log.d("isTyping no address","true");
                        viewHolder.isSearchResultReceiver = false;
                        getAddressElements(viewHolder, viewHolder.etStreetAddressReceiver.getText().toString(), "to",position);
                        setLoseFocus(viewHolder.etStreetAddressReceiver);
                        return;
                    }
                }
                viewHolder.isSearchResultReceiver=true;
                Log.d("isTyping no address", String.valueOf(viewHolder.isStopFilter));
            }
        });
        viewHolder.etStreetAddressReceiver.setAdapter(viewHolder.placesAutoCompleteAdapterReceiver);
        viewHolder.etStreetAddressReceiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int suggestionPosition, long id) {

               // The cast requires the autocomplete adapter's items to be address strings; the
               // chosen text is geocoded for this row.
               String address = (String) adapterView.getItemAtPosition(suggestionPosition);
               getAddressElements(viewHolder,address,"to",position);
               setLoseFocus(viewHolder.etStreetAddressReceiver);
            }
        });
        // Click listeners are set again on every bind and replace the earlier ones. They therefore
        // use the holder, and the position the row shows now.
        viewHolder.imgContactReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact(viewHolder);
            }
        });
        viewHolder.tvSending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets this row's position, which onClickOk later uses to find the
                // order to update.
                showSendingDialog(position);
            }
        });
        viewHolder.imgMapReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMap(viewHolder);
            }
        });
        // Added once per row view; each watcher writes into the order the row is bound to now.
        if (!viewHolder.watching) {
            viewHolder.watching = true;
            viewHolder.etOptionalInstructionsReceiver.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                  // A note typed before the address makes the row's to_attributes.
                  if (viewHolder.model.getTo_attributes() == null) {
                      viewHolder.model.setTo_attributes(new OrdersEntity.ToAttributesEntity());
                  }
                  viewHolder.model.getTo_attributes().setAddress_note(editable.toString());
                }
            });
            viewHolder.etCountryPhoneReceiver.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Stores the text exactly as shown, including any "+" that a lookup or map
                    // pick put in front of the code.
                    viewHolder.model.setReceiver_country_code(editable.toString());
                }
            });
            viewHolder.etFullNameReceiver.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    viewHolder.model.setReceiver_name(editable.toString());
                }
            });
            viewHolder.etMobileReceiver.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    viewHolder.model.setReceiver_phone(editable.toString());
                }
            });
        }
        // Empty phone, name and country code values leave the field as it is: what was typed for
        // this order, or empty for a row view that getView gave another order.
        OrdersEntity.ToAttributesEntity toAttributesEntity = viewHolder.model.getTo_attributes();
        if(viewHolder.model.getReceiver_phone()!=null&&!viewHolder.model.getReceiver_phone().isEmpty()){
            viewHolder.etMobileReceiver.setText(viewHolder.model.getReceiver_phone());
        }
        if(viewHolder.model.getReceiver_name()!=null&&!viewHolder.model.getReceiver_name().isEmpty()){
            viewHolder.etFullNameReceiver.setText(viewHolder.model.getReceiver_name());
        }

        if(viewHolder.model.getReceiver_country_code()!=null&&!viewHolder.model.getReceiver_country_code().isEmpty()){
            viewHolder.etCountryPhoneReceiver.setText(viewHolder.model.getReceiver_country_code());
        }
        if(toAttributesEntity!=null){
            if(toAttributesEntity.getAddress_note()!=null){
                viewHolder.etOptionalInstructionsReceiver.setText(toAttributesEntity.getAddress_note());
            }
            if(toAttributesEntity.getFull_address()!=null){
                viewHolder.etStreetAddressReceiver.setText(toAttributesEntity.getFull_address());
            }
            // The country field is refilled from receiver_country_code, not from the country_code
            // inside to_attributes, whenever to_attributes carries a country code.
            if(toAttributesEntity.getCountry_code()!=null){
                viewHolder.etCountryPhoneReceiver.setText(viewHolder.model.getReceiver_country_code());
            }
        }

    }
    /**
     * Passes the order and its row position in an ItemSendingBundle under the key "item". This
     * adapter is set as the dialog's listener, and onClickOk writes into models at the position it
     * receives.
     */
    void showSendingDialog(final int position) {
        WhatSendingDialogFragment fWhatSending = new WhatSendingDialogFragment();
        fWhatSending.setListener(this);
        ItemSendingBundle bundle = new ItemSendingBundle();
        bundle.setOrdersEntity(models.get(position));
        bundle.setPosition(position);
        bundle.setKey("item");
        fWhatSending.setArguments(bundle.getBundle());
        fWhatSending.show(baseFragment.activity.getSupportFragmentManager(), "tagWhatSendingDialogVI");
    }
    /**
     * Removes dashes, whitespace and parentheses from result[0], then strips the country field's
     * text from its start when it matches. Example: country "+84" and contact "+84 (90) 123-456"
     * become "+8490123456", so the mobile field gets "90123456". Later entries are joined into the
     * name, each preceded by a space, so a non-empty name starts with a space. Nothing is filled
     * when the country field is empty.
     */
    void pickContact(final ViewHolder viewHolder) {
        baseFragment.activity.startContactIntent(new IContactPick() {
            @Override
            public void handleContactPicked(String[] result) {
                if (result != null) {
                    String phoneContact = result[0].replaceAll("\\-+", "").replaceAll("\\s+", "")
                            .replaceAll("\\(+", "")
                            .replaceAll("\\)+", "");
                    String countryCode = viewHolder.etCountryPhoneReceiver.getText().toString();
                    if(countryCode.length()>0) {
                        if (phoneContact.startsWith(countryCode)) {
                            viewHolder.etMobileReceiver.setText(phoneContact.substring(countryCode.length()));
                        } else {
                            viewHolder.etMobileReceiver.setText(phoneContact);
                        }
                        try {
                            String contactName = "";
                            for (int i=1;i<result.length;i++) {
                                contactName+=" "+result[i];
                            }
                            viewHolder.etFullNameReceiver.setText(contactName);
                        }catch (NullPointerException ex){

                        }
                    }
                }
            }
        });
    }
    /**
     * Builds a new to_attributes from the geocoded item (state as city, country code, longitude,
     * latitude) plus the row's current full address and note. A null item leaves those geo fields
     * unset. The row must already have to_attributes, because its address and note are copied from
     * it.
     */
    private void setAddressData(AddressItem result,int position) {
        OrdersEntity model=models.get(position);
        OrdersEntity.ToAttributesEntity toAttributesEntity=new OrdersEntity.ToAttributesEntity();
        if(result!=null) {
            Location loc = result.getGeometry().getLocation();
            toAttributesEntity.setCity(result.getState());
            toAttributesEntity.setCountry_code(result.getCountryCode());
            toAttributesEntity.setLongitude(loc.getLng());
            toAttributesEntity.setLatitude(loc.getLat());
        }
        toAttributesEntity.setFull_address(models.get(position).getTo_attributes().getFull_address());
        toAttributesEntity.setAddress_note(models.get(position).getTo_attributes().getAddress_note());
        // Row 0 takes from_attributes and the customer from the app's first order, replaces that
        // order in place and drops the rows of an earlier Next. Later rows are appended, and only
        // when the app's previous order has to_attributes.
        if(position==0) {
            OrdersEntity.FromAttributesEntity fromAttributesEntity = baseFragment.app.getOrderWrapperVI().getOrders().get(position).getFrom_attributes();
            models.get(position).setCustomer_attributes(baseFragment.app.getOrderWrapperVI().getOrders().get(position).getCustomer_attributes());
            models.get(position).setTo_attributes(toAttributesEntity);
            models.get(position).setFrom_attributes(fromAttributesEntity);
            // Stores the row's own order object, so later edits to row 0 also show in the app's
            // first order.
            baseFragment.app.getOrderWrapperVI().getOrders().set(position, models.get(position));
            // Removes every order after index 0. On a one-order list the range is empty and
            // nothing changes.
            baseFragment.app.getOrderWrapperVI().getOrders().subList(1, baseFragment.app.getOrderWrapperVI().getOrders().size()).clear();
        }
        else{
            // Example with three rows: row 0 leaves the app list at one order holding
            // to_attributes. Row 1 then sees that order and is appended at index 1, and row 2 sees
            // index 1 and is appended at index 2. Rows and app orders line up only as long as each
            // append happens.
            if(baseFragment.app.getOrderWrapperVI().getOrders().get(position-1).getTo_attributes()!=null){
                if(model.getFrom_attributes()==null){
                    model.setFrom_attributes(new OrdersEntity.FromAttributesEntity());
                }
                model.setTo_attributes(toAttributesEntity);
                baseFragment.app.getOrderWrapperVI().getOrders().add(model);
            }

        }
    }
    SendingAdapterListener listener;
    /**
     * Geocodes one row's address. On an OK reply with results, it stores the result through
     * setAddressData and starts the next row's request from inside the reply, so the requests run
     * strictly one after another. A null reply shows a retry alert and ends the chain. A reply
     * with another status, or with no results, ends it without a message. A null fullAddress sends
     * nothing.
     */
    private void setFullAddressReceiver(final int position,String fullAddress) {
       if(fullAddress!=null){

        GoogleMapsService googleService = new GoogleMapsService(new IAsyncCallback<String>() {
            @Override
            public void handlePreExecute() {

            }

            @Override
            public void handlePostExecute(String result) {
                if (result != null) {

                    Gson gson = new Gson();
                    ResultWrapper resultWrapper = gson.fromJson(result, ResultWrapper.class);
                    if (resultWrapper.getStatus().equals("OK")&&resultWrapper.getResults()!=null&&resultWrapper.getResults().size()>0) {
                        AddressItem item = resultWrapper.getResults().get(0);
                        // Stores the result for row countSize, the row this request was made for.
                        setAddressData(item,countSize);

                        // Example with getCount() equal to 2: a reply for countSize 0 stores row
                        // 0, sets countSize to 1 and requests row 1. The next reply stores row 1,
                        // matches the last index, opens the summary and resets countSize to 0.
                        if(countSize==getCount()-1){
                            PlaceOrderSummaryPaymentFragmentVI f = new PlaceOrderSummaryPaymentFragmentVI();
                            baseFragment.app.getPlaceOrder().ezyFragmentChildManager.startFragment(f,"tagSummaryPayment");
                            countSize = 0;//set default
                        }else{
                            countSize++;
                            setFullAddressReceiver(countSize,models.get(countSize).getTo_attributes().getFull_address());
                        }
                    }
                } else {
                    baseFragment.activity.connectionDetector.showAlertDialog(
                            baseFragment,
                            baseFragment.activity.getResources().getString(R.string.alert_connect_message),
                            baseFragment.activity.getResources().getString(R.string.alert_connect_leak_connection),
                            baseFragment.activity.getResources().getString(R.string.btn_try_again),
                            false);
                }
            }
        }, fullAddress);
        googleService.execute(baseFragment.getString(R.string.geocode_url) + "&address=");
       }
    }
    public void setListener(SendingAdapterListener listener) {
        this.listener = listener;
    }
    /**
     * Opens the location chooser with the frequent pickup locations key. A non-null chosen
     * location fills this holder's street and country fields through getAddressElementsByMap.
     */
    private void clickMap(final ViewHolder viewHolder) {

        LocationChooserFragment f = new LocationChooserFragment();
        f.setCallback(new ILocationChoose() {
            @Override
            public void locationSelected(Address location) {
                if (location != null)
                    getAddressElementsByMap(viewHolder, viewHolder.countryReceiver, location, viewHolder.etCountryPhoneReceiver, viewHolder.etStreetAddressReceiver, "to");
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("locationsKey", "FREQUENT_LOCATIONS_PICKUP");
        f.setArguments(bundle);
        baseFragment.app.getPlaceOrder().ezyFragmentChildManager.startFragment(f, "tagLocationChooser");

    }
    /**
     * Checks rows in order and returns false at the first row that lacks a country code, address,
     * name or phone, showing the fill-data message. It also returns false at the first row whose
     * letters, luggage and boxes are all zero, showing the item message with the 1-based row
     * number (row index 2 shows "3"). A null value throws and is caught as a fill-data failure.
     * That case does not end the loop, so later rows may show more messages, and the result stays
     * false. countSize is reset to 0 here for the geocoding chain.
     */
    private boolean checkValidate(){
        boolean isValid=true;
        int size=getCount();countSize=0;
        for(int position=0;position<size;position++) {
            try {
                if (models.get(position).getReceiver_country_code().length() == 0||
                        models.get(position).getTo_attributes().getFull_address().length()==0||
                        models.get(position).getReceiver_name().length()==0||
                        models.get(position).getReceiver_phone().length()==0) {
                    showShortMessage(baseFragment.activity.getString(R.string.err_fill_data));
                    isValid = false;
                    return isValid;
                }
                if (models.get(position).getLetters()==0&&
                        models.get(position).getLuggage()==0 &&
                        models.get(position).getBoxes()==0) {
                    baseFragment.showShortMessage(baseFragment.getResources().getString(R.string.name_item_selected)+ " "+String.valueOf(position+1));
                    isValid = false;
                    return isValid;
                }
            }catch (NullPointerException ex){
                showShortMessage(baseFragment.activity.getString(R.string.err_fill_data));
                isValid=false;
            }
        }
        return isValid;
    }
    /**
     * Expects at least one row. A passing check also means row 0 has to_attributes, which the call
     * below reads.
     */
    public void onNext() {
      if(checkValidate()){
          setFullAddressReceiver(0, models.get(0).getTo_attributes().getFull_address());
      }
    }

    /**
     * A left swipe marks the row. A right swipe clears the mark only for that same row, so marking
     * 2 and then swiping 3 right keeps 2. The rows are redrawn in both cases.
     */
    public void onSwipeItem(boolean isRight, int position) {

        if(!isRight){
            DELETE_POS =position;
        }else{
            if(DELETE_POS ==position)DELETE_POS = -1;
        }
        notifyDataSetChanged();

    }

    public void showShortMessage(String message) {
        Toast.makeText(baseFragment.activity, message, Toast.LENGTH_SHORT).show();
    }
}
