/*
 * Shows the first step of placing an order, where the user picks how many letters, boxes and
 * luggage items to send and adds a comment and photos. Each kind has an icon that toggles it on or
 * off, an EditText holding the count, and plus and minus buttons; an enabled flag and a cached
 * count per kind are kept in fields and brought in line with the text fields on each plus or minus
 * tap. onCreateView restores the screen from the shared order held by app, and the photo grid
 * reads its paths from that order. next checks GPS and the counts through validate, writes the
 * counts and comment into the order, then starts the pickup location step.
 */
package com.ixtania.easycourier.customer.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.GalleryActivity;
import com.ixtania.easycourier.customer.adapters.GridImagesAdapter;
import com.ixtania.easycourier.customer.models.BundleData.ImageBundle;
import com.ixtania.easycourier.customer.models.BundleData.ImagePath;
import com.ixtania.easycourier.customer.utils.AmplitudeUtils;
import com.ixtania.easycourier.customer.utils.IImageGalleryCallback;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.widgets.ExpandableHeightGridView;

import java.util.ArrayList;

/**
 * Views are bound by ButterKnife in onCreateView and unbound in onDestroyView, so the bound fields
 * are usable only between those two calls.
 */
public class PlaceOrderWhatIsSendingFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.imgLetter) ImageView imgLetter;
    @Bind(R.id.imgBox) ImageView imgBox;
    @Bind(R.id.imgLuggage) ImageView imgLuggage;
    @Bind(R.id.btnRemoveLetter) ImageView btnRemoveLetter;
    @Bind(R.id.btnAddLetter) ImageView btnAddLetter;
    @Bind(R.id.btnRemoveBox) ImageView btnRemoveBox;
    @Bind(R.id.btnAddBox) ImageView btnAddBox;
    @Bind(R.id.btnRemoveLuggage) ImageView btnRemoveLuggage;
    @Bind(R.id.btnAddLuggage) ImageView btnAddLuggage;
    @Bind(R.id.txtTitle) TextView txtTitle;
    @Bind(R.id.txtHowMany) TextView txtHowMany;
    @Bind(R.id.txtAddCommentPhoto) TextView txtAddCommentPhoto;
    @Bind(R.id.etLetter) EditText etLetter;
    @Bind(R.id.etBox) EditText etBox;
    @Bind(R.id.etLuggage) EditText etLuggage;
    @Bind(R.id.etComments) EditText etComments;
    @Bind(R.id.btnNext) Button btnNext;
    @Bind(R.id.txtWhat) TextView txtWhat;
    @Bind(R.id.txtDelivery) TextView txtDelivery;
    @Bind(R.id.txtDone) TextView txtDone;
    @Bind(R.id.txtLetter) TextView txtLetter;
    @Bind(R.id.txtBox) TextView txtBox;
    @Bind(R.id.txtLuggage) TextView txtLuggage;
    @Bind(R.id.gridImages)
    ExpandableHeightGridView gridImages;

    /**
     * Kept across view recreation so the layout is inflated once per fragment instance; later
     * calls to onCreateView return the same view tree.
     */
    private View rootView;
    /**
     * True while a kind is switched on; enableQuantity flips these and addRemoveQuantity sets them
     * when plus is tapped on a kind that is off.
     */
    private boolean lettersEnabled = false, boxesEnabled = false, luggageEnabled = false;
    /**
     * Cached counts, refreshed from the text fields at the start of each plus or minus tap, so
     * they can lag behind typed text between taps.
     */
    private int letterQuantity = 0, boxQuantity = 0, luggageQuantity = 0, clickCounter = 0;
    /**
     * Supplies the photo grid; it must be set before updateViews runs, which calls
     * notifyDataSetChanged on it.
     */
    private GridImagesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only when rootView is null keeps the existing view tree, and the text typed
        // into it, when the fragment comes back from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_what_is_sending, container, false);
        }
        AmplitudeUtils.getInstance().logEvent("CHOOSE PACKAGE");
        // Binding runs on every call, not just the first inflation, because onDestroyView unbinds
        // and sets all bound fields to null.
        ButterKnife.bind(this, rootView);

        // Hide keyboard if it is on screen
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComments.getWindowToken(), 0);
        // Every kind starts off with its count field and minus button disabled; plus buttons are
        // left enabled so a tap on plus can switch a kind on through addRemoveQuantity.
        etLetter.setEnabled(false);
        etBox.setEnabled(false);
        etLuggage.setEnabled(false);
        btnRemoveLetter.setEnabled(false);
        btnRemoveBox.setEnabled(false);
        btnRemoveLuggage.setEnabled(false);

        // With a saved order, the fields show its counts and comment, so a count of zero appears
        // as "0", and each kind whose count is above zero is switched back on below.
        if (app.getOrder() != null) {
            etLetter.setText(String.valueOf(app.getOrder().getLetters()));
            etBox.setText(String.valueOf(app.getOrder().getBoxes()));
            etLuggage.setText(String.valueOf(app.getOrder().getLuggage()));
            etComments.setText(app.getOrder().getDescription());

            // Same steps as switching the kind on in enableQuantity, minus the hint message and
            // label colour, so returning to this screen does not show the weight hints again.
            if (app.getOrder().getLetters() > 0) {
                etLetter.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                etLetter.setEnabled(true);
                imgLetter.setImageResource(R.drawable.icn_mail_active);
                btnAddLetter.setImageResource(R.drawable.btn_plus_active);
                btnRemoveLetter.setImageResource(R.drawable.btn_minus_active);
                btnRemoveLetter.setEnabled(true);
                btnAddLetter.setEnabled(true);
                lettersEnabled = true;
            }
            if (app.getOrder().getBoxes() > 0) {
                etBox.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                etBox.setEnabled(true);
                imgBox.setImageResource(R.drawable.icn_box_active);
                btnAddBox.setImageResource(R.drawable.btn_plus_active);
                btnRemoveBox.setImageResource(R.drawable.btn_minus_active);
                btnRemoveBox.setEnabled(true);
                btnAddBox.setEnabled(true);
                boxesEnabled = true;
            }
            if (app.getOrder().getLuggage() > 0) {
                etLuggage.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                etLuggage.setEnabled(true);
                imgLuggage.setImageResource(R.drawable.icn_lugage_active);
                btnAddLuggage.setImageResource(R.drawable.btn_plus_active);
                btnRemoveLuggage.setImageResource(R.drawable.btn_minus_active);
                btnRemoveLuggage.setEnabled(true);
                btnAddLuggage.setEnabled(true);
                luggageEnabled = true;
            }

            // An adapter kept from an earlier view is reused here; without a saved order a fresh
            // one replaces it.
            if (adapter == null) {
                adapter = new GridImagesAdapter(activity);
            }
        }
        else {
            adapter = new GridImagesAdapter(activity);
        }

        gridImages.setAdapter(adapter);
        // The grid's last cell opens the photo picker; any earlier cell opens the gallery at that
        // photo.
        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Example: with three photos the adapter reports 4 items, so positions 0 to 2 open
                // the gallery and position 3 opens the picker.
                if (position < adapter.getCount() - 1) {
                    ImageBundle imageBundle = new ImageBundle();
                    ArrayList<ImagePath> imagePaths = new ArrayList<>();
                    // All photo paths except the last cell's slot go into the bundle, and the
                    // tapped position tells the gallery which one to show first.
                    for (int j = 0; j < adapter.getCount() - 1; j++) {

                        ImagePath imagePath = new ImagePath();

                        imagePath.setUrl(adapter.getImagePaths().get(j));

                        imagePaths.add(imagePath);
                    }

                    imageBundle.setPosition(position);
                    imageBundle.setImages(imagePaths);

                    Intent goGallery = new Intent(activity, GalleryActivity.class);
                    goGallery.putExtra("image", imageBundle);
                    startActivity(goGallery);
                } else {
                    // The picker reports the chosen path through this callback; null or empty
                    // paths are ignored.
                    PlaceOrderPhotoChooseDialogFragment df = new PlaceOrderPhotoChooseDialogFragment();
                    df.setCallback(new IImageGalleryCallback() {
                        @Override
                        public void handleImageGalleryPick(final String imagePath) {
                            Log.i("ImageAdapter", "Callback called");
                            if (imagePath != null && !imagePath.isEmpty()) {
                                final Handler handler= new Handler();
                                // After 300 ms on a Handler for the calling thread, the path is
                                // added to the order and the grid is reloaded from the order's
                                // full path list, so the order stays the source of the grid's
                                // contents.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        app.getOrder().addImage(imagePath);
                                        adapter.clearImages(app.getOrder().getImagePaths());
                                    }
                                }, 300);
                            }
                        }
                    });
                    df.show(activity.getSupportFragmentManager(), "tagChoosePicture");
                }
            }
        });
        if (app.isLanguagePick()) {
            app.setLanguagePick(false);
        }

        // When no order exists yet, getOrder() returns null, the call throws and the exception is
        // swallowed, so the grid keeps the contents of the adapter created above.
        try {
            adapter.clearImages(app.getOrder().getImagePaths());
        }catch (NullPointerException e){}
        txtTitle.setTypeface(app.getRobotoBold());
        txtHowMany.setTypeface(app.getRobotoBold());
        txtAddCommentPhoto.setTypeface(app.getRobotoBold());
        btnNext.setTypeface(app.getRobotoBold());
        txtWhat.setTypeface(app.getRobotoRegular());
        txtDelivery.setTypeface(app.getRobotoRegular());
        txtDone.setTypeface(app.getRobotoRegular());
        // An empty order is created here, after the fields were filled, so a first visit shows the
        // layout's own defaults while later steps and next() find an order in place.
        if (app.getOrder()== null) {
            OrderWrapperVI.OrdersEntity orderEntity = new OrderWrapperVI.OrdersEntity();
            OrderWrapperVI.OrdersEntity.CustomerAttributesEntity customerAttributesEntity = new OrderWrapperVI.OrdersEntity.CustomerAttributesEntity();
            orderEntity.setCustomer_attributes(customerAttributesEntity);
            OrderWrapperVI.OrdersEntity.FromAttributesEntity fromAttributesEntity = new OrderWrapperVI.OrdersEntity.FromAttributesEntity();
            orderEntity.setFrom_attributes(fromAttributesEntity);
            OrderWrapperVI.OrdersEntity.ToAttributesEntity toAttributesEntity = new OrderWrapperVI.OrdersEntity.ToAttributesEntity();
            orderEntity.setTo_attributes(toAttributesEntity);
            OrderWrapperVI.OrdersEntity.CustomerAttributesEntity customerAttributesEntity1 = new OrderWrapperVI.OrdersEntity.CustomerAttributesEntity();
            orderEntity.setCustomer_attributes(customerAttributesEntity1);
            app.setOrder(orderEntity);
        }


        app.sendEvent("Parcel type", "User experience", "Parcel type screen entered", "Current screen, parcel type");
        return rootView;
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the soft keyboard for whichever view holds focus; onCreateView only hides it for
        // the comment field's window.
        View currentView = activity.getCurrentFocus();
        if (currentView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field; onCreateView binds them again before they are used.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Toggles one kind on or off, chosen by the tapped icon's id.
     */
    @OnClick({R.id.imgLetter, R.id.imgBox, R.id.imgLuggage})
    public void enableQuantity(View view) {

        switch (view.getId()) {
            case R.id.imgLetter:
                AmplitudeUtils.getInstance().logEvent("Select Document");
                // Switching on colours the icon, plus button, field border and label, enables the
                // count field and minus button, and shows a weight hint for that kind.
                if (!lettersEnabled) {
                    imgLetter.setImageResource(R.drawable.icn_mail_active);
                    btnAddLetter.setImageResource(R.drawable.btn_plus_active);
                    etLetter.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    etLetter.setEnabled(true);
                    lettersEnabled = true;
                    btnRemoveLetter.setEnabled(true);
                    btnAddLetter.setEnabled(true);
                    txtLetter.setTextColor(activity.getResources().getColor(R.color.text_crimson));
                    showShortMessage(R.string.info_letter_weight);
                    // A kind switched on from empty or "0" starts at 1, while any other value left
                    // in the field is kept; for example "3" stays 3.
                    if (TextUtils.isEmpty(etLetter.getText().toString()) || TextUtils.equals(etLetter.getText().toString(), "0"))
                        etLetter.setText(String.valueOf(1));
                } else {
                    // Switching off resets the field to "0" and the cached count to 0, greys the
                    // views and disables the field and minus button; the plus button stays enabled
                    // so plus can switch the kind back on.
                    imgLetter.setImageResource(R.drawable.icn_mail);
                    btnAddLetter.setImageResource(R.drawable.btn_plus);
                    etLetter.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
                    etLetter.setEnabled(false);
                    lettersEnabled = false;
                    btnRemoveLetter.setEnabled(false);
                    txtLetter.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
                    etLetter.setText("0");
                    letterQuantity = 0;
                    btnRemoveLetter.setImageResource(R.drawable.btn_minus);
                }
                break;
            case R.id.imgBox:
                AmplitudeUtils.getInstance().logEvent("Select Box");
                if (!boxesEnabled) {
                    imgBox.setImageResource(R.drawable.icn_box_active);
                    btnAddBox.setImageResource(R.drawable.btn_plus_active);
                    etBox.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    etBox.setEnabled(true);
                    boxesEnabled = true;
                    // Boxes follow the same rule as letters: empty or "0" becomes 1 when switched
                    // on.
                    if (TextUtils.isEmpty(etBox.getText().toString()) || TextUtils.equals(etBox.getText().toString(), "0"))
                        etBox.setText(String.valueOf(1));
                    btnRemoveBox.setEnabled(true);
                    btnAddBox.setEnabled(true);
                    txtBox.setTextColor(activity.getResources().getColor(R.color.text_crimson));
                    showShortMessage(R.string.info_box_weight);
                } else {
                    imgBox.setImageResource(R.drawable.icn_box);
                    btnAddBox.setImageResource(R.drawable.btn_plus);
                    etBox.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
                    etBox.setEnabled(false);
                    boxesEnabled = false;
                    btnRemoveBox.setEnabled(false);
                    txtBox.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
                    etBox.setText("0");
                    boxQuantity = 0;
                    btnRemoveBox.setImageResource(R.drawable.btn_minus);
                }
                break;
            case R.id.imgLuggage:
                AmplitudeUtils.getInstance().logEvent("Select Luggage");
                if (!luggageEnabled) {
                    imgLuggage.setImageResource(R.drawable.icn_lugage_active);
                    btnAddLuggage.setImageResource(R.drawable.btn_plus_active);
                    etLuggage.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    etLuggage.setEnabled(true);
                    luggageEnabled = true;
                    // Luggage follows the same rule: empty or "0" becomes 1 when switched on.
                    if (TextUtils.isEmpty(etLuggage.getText().toString()) || TextUtils.equals(etLuggage.getText().toString(), "0"))
                        etLuggage.setText(String.valueOf(1));
                    btnRemoveLuggage.setEnabled(true);
                    btnAddLuggage.setEnabled(true);
                    txtLuggage.setTextColor(activity.getResources().getColor(R.color.text_crimson));
                    showShortMessage(R.string.info_luggage_weight);
                } else {
                    imgLuggage.setImageResource(R.drawable.icn_lugage);
                    btnAddLuggage.setImageResource(R.drawable.btn_plus);
                    etLuggage.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
                    etLuggage.setEnabled(false);
                    luggageEnabled = false;
                    btnRemoveLuggage.setEnabled(false);
                    txtLuggage.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
                    etLuggage.setText("0");
                    luggageQuantity = 0;
                    btnRemoveLuggage.setImageResource(R.drawable.btn_minus);
                }
                break;
        }
    }

    /**
     * Handles plus and minus for all three kinds. Quantities are first re-read from the fields so
     * typed values count. For example, typing 5 and tapping plus gives 6. Text that is not an int
     * shows err_validate_what_sending and changes nothing.
     */
    @OnClick({R.id.btnRemoveLetter, R.id.btnAddLetter, R.id.btnRemoveBox, R.id.btnAddBox, R.id.btnRemoveLuggage, R.id.btnAddLuggage})
    public void addRemoveQuantity(View view) {
        // An empty field leaves its cached count unchanged instead of resetting it; for example,
        // with letterQuantity at 2 and etLetter cleared, plus gives 3.
        try {
            if (!etLetter.getText().toString().isEmpty())
                letterQuantity = Integer.parseInt(etLetter.getText().toString());
            if (!etBox.getText().toString().isEmpty())
                boxQuantity = Integer.parseInt(etBox.getText().toString());
            if (!etLuggage.getText().toString().isEmpty())
                luggageQuantity = Integer.parseInt(etLuggage.getText().toString());
        } catch (NumberFormatException e) {
            showShortMessage(activity.getString(R.string.err_validate_what_sending));
            return;
        }
        switch (view.getId()) {
            case R.id.btnRemoveLetter:
                // Minus never goes below zero and does nothing for a kind that is off, yet the
                // field is still rewritten with the cached count, which can normalise text such as
                // "05" to "5".
                if (lettersEnabled && letterQuantity > 0)
                    letterQuantity--;
                etLetter.setText(String.valueOf(letterQuantity));
                break;
            case R.id.btnAddLetter:
                if (lettersEnabled) {
                    letterQuantity++;
                } else {
                    // Plus on a kind that is off adds one and switches the kind on in the flag,
                    // colours and minus button; the count field's enabled state is not changed in
                    // this branch.
                    letterQuantity++;
                    lettersEnabled = true;
                    etLetter.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    txtLetter.setTextColor(activity.getResources().getColor(R.color.text_crimson));
                    imgLetter.setImageResource(R.drawable.icn_mail_active);
                    btnAddLetter.setImageResource(R.drawable.btn_plus_active);
                    btnRemoveLetter.setEnabled(true);
                }
                etLetter.setText(String.valueOf(letterQuantity));
                break;
            case R.id.btnRemoveBox:
                if (boxesEnabled && boxQuantity > 0)
                    boxQuantity--;
                etBox.setText(String.valueOf(boxQuantity));
                break;
            case R.id.btnAddBox:
                if (boxesEnabled) {
                    boxQuantity++;
                } else {
                    boxQuantity++;
                    boxesEnabled = true;
                    etBox.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    txtBox.setTextColor(activity.getResources().getColor(R.color.text_crimson));
                    imgBox.setImageResource(R.drawable.icn_box_active);
                    btnAddBox.setImageResource(R.drawable.btn_plus_active);
                    btnRemoveBox.setEnabled(true);
                }
                etBox.setText(String.valueOf(boxQuantity));
                break;
            case R.id.btnRemoveLuggage:
                if (luggageEnabled && luggageQuantity > 0)
                    luggageQuantity--;
                etLuggage.setText(String.valueOf(luggageQuantity));
                break;
            case R.id.btnAddLuggage:
                if (luggageEnabled) {
                    luggageQuantity++;
                } else {
                    luggageQuantity++;
                    luggageEnabled = true;
                    etLuggage.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    txtLuggage.setTextColor(activity.getResources().getColor(R.color.text_crimson));
                    imgLuggage.setImageResource(R.drawable.icn_lugage_active);
                    btnAddLuggage.setImageResource(R.drawable.btn_plus_active);
                    btnRemoveLuggage.setEnabled(true);
                }
                etLuggage.setText(String.valueOf(luggageQuantity));
                break;
        }
        // All three minus icons are refreshed after every tap, active only while their count is
        // above zero, so the icons always follow the cached counts.
        if (letterQuantity > 0) 
            btnRemoveLetter.setImageResource(R.drawable.btn_minus_active);
        else
            btnRemoveLetter.setImageResource(R.drawable.btn_minus);
        if (boxQuantity > 0)
            btnRemoveBox.setImageResource(R.drawable.btn_minus_active);
        else
            btnRemoveBox.setImageResource(R.drawable.btn_minus);
        if (luggageQuantity > 0)
            btnRemoveLuggage.setImageResource(R.drawable.btn_minus_active);
        else
            btnRemoveLuggage.setImageResource(R.drawable.btn_minus);
    }

    /**
     * Nothing from this screen is saved to the order unless GPS is on and validate passes.
     */
    @OnClick(R.id.btnNext)
    public void next() {
        // With GPS off the user is sent to the system location settings and the order is left
        // untouched.
        if (!activity.isGpsOn()) {
            activity.showShortMessage(R.string.info_turn_on_gps);
            Intent goLocationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(goLocationSettings);
        } else if (validate()) {
            // The order is normally created in onCreateView; this block also covers reaching
            // next() without one.
            if (app.getOrder() == null) {
                OrderWrapperVI.OrdersEntity orderEntity = new OrderWrapperVI.OrdersEntity();
                OrderWrapperVI.OrdersEntity.CustomerAttributesEntity customerAttributesEntity = new OrderWrapperVI.OrdersEntity.CustomerAttributesEntity();
                orderEntity.setCustomer_attributes(customerAttributesEntity);
                OrderWrapperVI.OrdersEntity.FromAttributesEntity fromAttributesEntity = new OrderWrapperVI.OrdersEntity.FromAttributesEntity();
                orderEntity.setFrom_attributes(fromAttributesEntity);
                OrderWrapperVI.OrdersEntity.ToAttributesEntity toAttributesEntity = new OrderWrapperVI.OrdersEntity.ToAttributesEntity();
                orderEntity.setTo_attributes(toAttributesEntity);
                OrderWrapperVI.OrdersEntity.CustomerAttributesEntity customerAttributesEntity1 = new OrderWrapperVI.OrdersEntity.CustomerAttributesEntity();
                orderEntity.setCustomer_attributes(customerAttributesEntity1);
                app.setOrder(orderEntity);
            }
            // Because validate has already parsed every non-empty field, these parseInt calls
            // succeed; empty fields leave the order's earlier count unchanged and send no event.
            if (!etLetter.getText().toString().isEmpty()) {
                app.getOrder().setLetters(Integer.parseInt(etLetter.getText().toString()));
                app.sendEvent("Parcel type", "User experience", "Parcel type: document", "Document chosen");
            }
            if (!etBox.getText().toString().isEmpty()) {
                app.getOrder().setBoxes(Integer.parseInt(etBox.getText().toString()));
                app.sendEvent("Parcel type", "User experience", "Parcel type: box", "Box chosen");
            }
            if (!etLuggage.getText().toString().isEmpty()) {
                app.getOrder().setLuggage(Integer.parseInt(etLuggage.getText().toString()));
                app.sendEvent("Parcel type", "User experience", "Parcel type: luggage", "Luggage chosen");
            }
            // The comment is always written, so an empty field clears any earlier description.
            app.getOrder().setDescription(etComments.getText().toString());

            PlaceOrderPickupLocationFragment fragment = new PlaceOrderPickupLocationFragment();
            // The pickup location step is started through the place-order screen's child manager
            // under the tag tagPickupLocation.
            app.getPlaceOrder().ezyFragmentChildManager.startFragment(fragment, "tagPickupLocation");
        }
    }

    /**
     * Returns true only when at least one count field parses to a number above zero, and shows a
     * message for each other outcome.
     */
    private boolean validate() {
        boolean valid = false;
        try {
            // All three fields empty is rejected with the same message used for text that is not a
            // number.
            if (etLetter.getText().toString().isEmpty() && etBox.getText().toString().isEmpty() && etLuggage.getText().toString().isEmpty()) {
                showShortMessage(activity.getString(R.string.err_validate_what_sending));
            } else {
                // -1 marks an empty field so it cannot count as above zero; for example letters
                // "0", boxes empty and luggage "2" give 0, -1 and 2, which passes.
                int letters = -1, boxes = -1, luggage = -1;
                if (!etLetter.getText().toString().isEmpty()) {
                    letters = Integer.parseInt(etLetter.getText().toString());
                }
                if (!etBox.getText().toString().isEmpty()) {
                    boxes = Integer.parseInt(etBox.getText().toString());
                }
                if (!etLuggage.getText().toString().isEmpty()) {
                    luggage = Integer.parseInt(etLuggage.getText().toString());
                }

                if (letters > 0 || boxes > 0 || luggage > 0) {
                    valid = true;
                } else {
                    // Counts that are all zero or below, such as all fields set to "0", get a
                    // separate message.
                    showShortMessage(activity.getString(R.string.err_all_zeros_what_sending));
                }
            }
        } catch (NumberFormatException e) {
            // Any field that is not an int makes the whole check fail, even when another field
            // holds a valid count.
            showShortMessage(activity.getString(R.string.err_validate_what_sending));
        }
        return valid;

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads every label from the current resources and redraws the photo grid, so text shown on
     * screen follows a change of language.
     */
    @Override
    protected void updateViews() {
        super.updateViews();
        txtTitle.setText(activity.getResources().getString(R.string.what_are_you_sending));
        txtDone.setText(activity.getResources().getString(R.string.done));
        txtLetter.setText(activity.getResources().getString(R.string.letter));
        txtBox.setText(activity.getResources().getString(R.string.box));
        txtAddCommentPhoto.setText(activity.getResources().getString(R.string.add_comments_photo));
        txtLuggage.setText(activity.getResources().getString(R.string.luggage));
        adapter.notifyDataSetChanged();
        txtWhat.setText(activity.getResources().getString(R.string.what));
        txtDelivery.setText(activity.getResources().getString(R.string.delivery));
        txtHowMany.setText(activity.getResources().getString(R.string.how_many));
        btnNext.setText(activity.getResources().getString(R.string.next));
    }
}
