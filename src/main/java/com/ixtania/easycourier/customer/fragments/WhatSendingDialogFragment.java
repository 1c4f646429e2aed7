/*
 * Runs a dialog where the user sets how many letters, boxes and luggage items an order holds, adds
 * a comment and a photo, and hands the order back. onCreateView reads an optional
 * ItemSendingBundle stored under "item" and prefills the fields and per-category state from its
 * order; without one it starts a blank OrdersEntity. Each category has an enabled flag, an int
 * count and an EditText. enableQuantity toggles a category from its icon and also handles Ok and
 * Cancel, addRemoveQuantity steps a count up or down, and validate gates Ok. On a valid Ok the
 * counts are parsed from the fields and written into ordersEntity, which is passed to the listener
 * with the bundle's position before the dialog closes.
 */
package com.ixtania.easycourier.customer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.GalleryActivity;
import com.ixtania.easycourier.customer.adapters.GridImagesAdapter;
import com.ixtania.easycourier.customer.models.BundleData.ImageBundle;
import com.ixtania.easycourier.customer.models.BundleData.ImagePath;
import com.ixtania.easycourier.customer.models.BundleData.ItemSendingBundle;
import com.ixtania.easycourier.customer.models.BundleData.PickUpBundleData;
import com.ixtania.easycourier.customer.utils.IImageGalleryCallback;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.widgets.ExpandableHeightGridView;
import com.ixtania.easycourier.customer.wrappers.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseDialogFragment, whose activity field is read throughout this class for assets,
 * strings and toasts.
 */
public class WhatSendingDialogFragment extends BaseDialogFragment{

    /**
     * Set only through setListener and nulled in onDetach, so the caller has to set it again after
     * the fragment is re-attached. While it is null, Ok still saves and closes but reports
     * nothing.
     */
    WhatSendingListener listener;

    /**
     * Read from the "item" argument in onCreateView. It supplies the order to edit and the
     * position that Ok reports back.
     */
    ItemSendingBundle itemSendingBundle;
    PickUpBundleData pickUpBundleData;
    /**
     * The order being edited: either the one carried by itemSendingBundle or, without one, a new
     * OrdersEntity. It is never null once onCreateView has run. Ok writes the counts and the
     * comment into it, and the photo callback replaces its image paths.
     */
    OrderWrapperVI.OrdersEntity ordersEntity;

    /**
     * True while a category is active. Its icon toggles it and its plus button switches it on.
     * Prefilling from an existing order in onCreateView turns on each category above zero.
     */
    private boolean lettersEnabled=false,boxesEnabled=false,luggageEnabled=false;
    /**
     * The counts the plus and minus buttons change; each tap first re-parses all three fields.
     * Ok writes what the fields show.
     */
    private int letterQuantity=0,boxQuantity=0,luggageQuantity=0;
    private int clickCounter = 0;


    @Bind(R.id.imgLetter)
    ImageView imgLetter;
    @Bind(R.id.txtLetter)
    TextView txtLetter;
    @Bind(R.id.relLetter)
    RelativeLayout relLetter;
    @Bind(R.id.imgBox)
    ImageView imgBox;
    @Bind(R.id.txtBox)
    TextView txtBox;
    @Bind(R.id.relBox)
    RelativeLayout relBox;
    @Bind(R.id.imgLuggage)
    ImageView imgLuggage;
    @Bind(R.id.txtLuggage)
    TextView txtLuggage;
    @Bind(R.id.relLuggage)
    RelativeLayout relLuggage;
    @Bind(R.id.linParcelType)
    LinearLayout linParcelType;
    @Bind(R.id.txtHowMany)
    TextView txtHowMany;
    @Bind(R.id.btnRemoveLetter)
    ImageView btnRemoveLetter;
    @Bind(R.id.etLetter)
    EditText etLetter;
    @Bind(R.id.btnAddLetter)
    ImageView btnAddLetter;
    @Bind(R.id.linLetter)
    LinearLayout linLetter;
    @Bind(R.id.btnRemoveBox)
    ImageView btnRemoveBox;
    @Bind(R.id.etBox)
    EditText etBox;
    @Bind(R.id.btnAddBox)
    ImageView btnAddBox;
    @Bind(R.id.linBox)
    LinearLayout linBox;
    @Bind(R.id.btnRemoveLuggage)
    ImageView btnRemoveLuggage;
    @Bind(R.id.etLuggage)
    EditText etLuggage;
    @Bind(R.id.btnAddLuggage)
    ImageView btnAddLuggage;
    @Bind(R.id.linLuggage)
    LinearLayout linLuggage;
    @Bind(R.id.linQuantity)
    LinearLayout linQuantity;
    @Bind(R.id.txtAddCommentPhoto)
    TextView txtAddCommentPhoto;
    @Bind(R.id.etComments)
    EditText etComments;
    @Bind(R.id.relSpecificationsPhoto)
    RelativeLayout relSpecificationsPhoto;
    @Bind(R.id.gridImages)
    ExpandableHeightGridView gridImages;
    @Bind(R.id.btnOk)
    Button btnOk;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.btnCancel)
    Button btnCancel;
    @Bind(R.id.linButton)
    LinearLayout linButton;

    private Typeface robotoBold;
    /**
     * Backs gridImages. Its last cell opens the photo chooser and every other cell opens the
     * gallery.
     */
    private GridImagesAdapter adapter;
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     * ButterKnife.bind still runs on every call, because onDestroyView nulls the bound fields.
     */
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void setListener(WhatSendingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_what_is_sending_dialog, container, false);
        }
        // Reloaded from the assets on every onCreateView and applied to two headings at the end of
        // this method.
        robotoBold = Typeface.createFromAsset(activity.getAssets(), "Roboto-Bold.ttf");
        ButterKnife.bind(this, rootView);
        // The argument is optional. Without it, or when the bundle holds no order, ordersEntity
        // stays null here and the else branch below starts a blank order.
        if (getArguments() != null && getArguments().getParcelable("item") != null) {
            itemSendingBundle = getArguments().getParcelable("item");
            if (itemSendingBundle != null) {
                this.ordersEntity = itemSendingBundle.getOrdersEntity();
            }
        }

        getDialog().setTitle(getResources().getString(R.string.what_are_you_sending));

        // Uses etComments' window token to close the soft keyboard, so the dialog does not open
        // with it shown.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComments.getWindowToken(), 0);
        // Every quantity field and minus button starts disabled, while the plus buttons stay
        // enabled; that is what lets a plus tap switch a category on. The prefill below re-enables
        // only categories whose count is above zero.
        etLetter.setEnabled(false);
        etBox.setEnabled(false);
        etLuggage.setEnabled(false);
        btnRemoveLetter.setEnabled(false);
        btnRemoveBox.setEnabled(false);
        btnRemoveLuggage.setEnabled(false);
        // Example: an order with 2 letters, 0 boxes and 1 luggage shows "2", "0" and "1". The
        // letter and luggage rows become active, and the box row stays inactive with its field
        // disabled.
        if (ordersEntity != null) {
            etLetter.setText(String.valueOf(ordersEntity.getLetters()));
            etBox.setText(String.valueOf(ordersEntity.getBoxes()));
            etLuggage.setText(String.valueOf(ordersEntity.getLuggage()));
            etComments.setText(ordersEntity.getDescription());
            letterQuantity = ordersEntity.getLetters();
            boxQuantity = ordersEntity.getBoxes();
            luggageQuantity = ordersEntity.getLuggage();
            if (ordersEntity.getLetters() > 0) {
                etLetter.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                etLetter.setEnabled(true);
                imgLetter.setImageResource(R.drawable.icn_mail_active);
                btnAddLetter.setImageResource(R.drawable.btn_plus_active);
                btnRemoveLetter.setImageResource(R.drawable.btn_minus_active);
                btnRemoveLetter.setEnabled(true);
                btnAddLetter.setEnabled(true);
                lettersEnabled = true;
            }
            if (ordersEntity.getBoxes() > 0) {
                etBox.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                etBox.setEnabled(true);
                imgBox.setImageResource(R.drawable.icn_box_active);
                btnAddBox.setImageResource(R.drawable.btn_plus_active);
                btnRemoveBox.setImageResource(R.drawable.btn_minus_active);
                btnRemoveBox.setEnabled(true);
                btnAddBox.setEnabled(true);
                boxesEnabled = true;
            }
            if (ordersEntity.getLuggage() > 0) {
                etLuggage.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                etLuggage.setEnabled(true);
                imgLuggage.setImageResource(R.drawable.icn_lugage_active);
                btnAddLuggage.setImageResource(R.drawable.btn_plus_active);
                btnRemoveLuggage.setImageResource(R.drawable.btn_minus_active);
                btnRemoveLuggage.setEnabled(true);
                btnAddLuggage.setEnabled(true);
                luggageEnabled = true;
            }

            // Reuses an adapter kept from an earlier onCreateView on this fragment instance. The
            // else branch always replaces it with a new, empty one.
            if (adapter == null) {
                adapter = new GridImagesAdapter(getActivity());
            }

        } else {
            ordersEntity = new OrderWrapperVI.OrdersEntity();
            adapter = new GridImagesAdapter(getActivity());
        }
        gridImages.setAdapter(adapter);
        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid position is the picker cell. Example with a count of 3: positions
                // 0 and 1 open the gallery at that image, and position 2 opens the photo chooser.
                if (position < adapter.getCount() - 1) {
                    // The gallery reads an ImageBundle under "image": the paths and the tapped one.
                    ImageBundle imageBundle = new ImageBundle();
                    imageBundle.setImages(new ArrayList<ImagePath>());
                    for (String path : adapter.getImagePaths()) {
                        ImagePath imagePath = new ImagePath();
                        imagePath.setUrl(path);
                        imageBundle.getImages().add(imagePath);
                    }
                    imageBundle.setPosition(position);
                    Intent goGallery = new Intent(getActivity(), GalleryActivity.class);
                    goGallery.putExtra("image", imageBundle);
                    startActivity(goGallery);
                } else {
                    PlaceOrderPhotoChooseDialogFragment df = new PlaceOrderPhotoChooseDialogFragment();
                    df.setCallback(new IImageGalleryCallback() {
                        @Override
                        public void handleImageGalleryPick(String imagePath) {
                            Log.i("ImageAdapter", "Callback called");
                            // A null or empty path from the chooser leaves the images as they are.
                            if (imagePath != null && !imagePath.isEmpty()) {
                                // The pick is applied 300 ms later through a Handler created on
                                // the thread that ran the callback.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The order's image list is replaced rather than appended
                                        // to, so it holds only the latest pick. That one-item list
                                        // is then handed to the adapter's clearImages.
                                        ordersEntity.setImagePaths(new ArrayList<String>());
                                        ordersEntity.getImagePaths().add(imagePath);
                                        adapter.clearImages(ordersEntity.getImagePaths());
                                    }
                                }, 300L);
                            }
                        }
                    });
                    df.show(getFragmentManager(), "tagChoosePicture");
                }
            }
        });
        // getRobotoBold returns the typeface loaded at the top of this method, so these two calls
        // must stay after that load.
        txtHowMany.setTypeface(getRobotoBold());
        txtAddCommentPhoto.setTypeface(getRobotoBold());
        return rootView;
    }

    /**
     * Returns null until the first onCreateView has loaded the typeface.
     */
    public Typeface getRobotoBold() {
        return robotoBold;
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
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every @Bind field but keeps rootView, so the next onCreateView reuses the same
        // view tree and binds it again.
        ButterKnife.unbind(this);
    }

    @Override
    public void showShortMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showShortMessage(int stringRes) {
        Toast.makeText(activity, activity.getString(stringRes), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLongMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLongMessage(int stringRes) {
        Toast.makeText(activity, activity.getString(stringRes), Toast.LENGTH_LONG).show();
    }

    /**
     * Adds a newline after each error. Example: ["a", "b"] gives "a\nb\n". With no errors the
     * toast shows an empty message, and a null wrapper throws when getErrors is called on it.
     */
    public void showError(ResponseWrapper wrapper) {
        String message = "";
        if (wrapper.getErrors() != null && wrapper.getErrors().size() > 0) {
            for (String error : wrapper.getErrors()) {
                message += error + "\n";
            }
        }
        showShortMessage(message);
    }

    @Override
    public void showError(List<String> errors) {
        String message = "";
        if (errors != null && errors.size() > 0) {
            for (String error : errors) {
                message += error + "\n";
            }
        }
        showLongMessage(message);
    }

    /**
     * Sets the title and the four labels from string resources. It changes no counts or flags.
     */
    protected void updateViews() {
        txtTitle.setText(activity.getResources().getString(R.string.what_are_you_sending));
        txtLetter.setText(activity.getResources().getString(R.string.letter));
        txtBox.setText(activity.getResources().getString(R.string.box));
        txtAddCommentPhoto.setText(activity.getResources().getString(R.string.add_comments_photo));
        txtLuggage.setText(activity.getResources().getString(R.string.luggage));
    }

    /**
     * Tapping a category icon flips that category between active and inactive. Ok validates the
     * fields and saves them, and Cancel only closes the dialog.
     */
    @OnClick({R.id.imgLetter, R.id.imgBox, R.id.imgLuggage, R.id.btnOk, R.id.btnCancel})
    public void enableQuantity(View view) {
        switch (view.getId()) {
            case R.id.imgLetter:
                // Activating keeps a typed count but puts "1" into a field that is empty or "0",
                // e.g. "0" becomes "1" while "4" stays "4". letterQuantity is not updated here, so
                // the next plus re-reads "1" from the field and makes it 2.
                if (!lettersEnabled) {
                    imgLetter.setImageResource(R.drawable.icn_mail_active);
                    btnAddLetter.setImageResource(R.drawable.btn_plus_active);
                    etLetter.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    etLetter.setEnabled(true);
                    if(TextUtils.isEmpty(etLetter.getText().toString()) || TextUtils.equals(etLetter.getText().toString(),"0")){
                        etLetter.setText(String.valueOf(1));
                    }
                    lettersEnabled = true;
                    btnRemoveLetter.setEnabled(true);
                    btnAddLetter.setEnabled(true);
                    txtLetter.setTextColor(getActivity().getResources().getColor(R.color.text_crimson));
                    showShortMessage(R.string.info_letter_weight);
                } else {
                    // Deactivating resets both the count and the field to 0 and disables the field
                    // and the minus button. The plus button stays enabled, so a plus tap can
                    // reactivate the category.
                    imgLetter.setImageResource(R.drawable.icn_mail);
                    btnAddLetter.setImageResource(R.drawable.btn_plus);
                    etLetter.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
                    etLetter.setEnabled(false);
                    lettersEnabled = false;
                    letterQuantity = 0;
                    btnRemoveLetter.setEnabled(false);
                    txtLetter.setTextColor(getActivity().getResources().getColor(R.color.text_light_gray));
                    etLetter.setText("0");
                    btnRemoveLetter.setImageResource(R.drawable.btn_minus);
                }
                break;
            case R.id.imgBox:
                if (!boxesEnabled) {
                    imgBox.setImageResource(R.drawable.icn_box_active);
                    btnAddBox.setImageResource(R.drawable.btn_plus_active);
                    etBox.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    etBox.setEnabled(true);
                    boxesEnabled = true;
                    btnRemoveBox.setEnabled(true);
                    btnAddBox.setEnabled(true);
                    if(TextUtils.isEmpty(etBox.getText().toString()) || TextUtils.equals(etBox.getText().toString(),"0")){
                        etBox.setText(String.valueOf(1));
                    }
                    txtBox.setTextColor(getActivity().getResources().getColor(R.color.text_crimson));
                    showShortMessage(R.string.info_box_weight);
                } else {
                    imgBox.setImageResource(R.drawable.icn_box);
                    btnAddBox.setImageResource(R.drawable.btn_plus);
                    etBox.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
                    etBox.setEnabled(false);
                    boxesEnabled = false;
                    btnRemoveBox.setEnabled(false);
                    txtBox.setTextColor(getActivity().getResources().getColor(R.color.text_light_gray));
                    etBox.setText("0");
                    boxQuantity = 0;
                    btnRemoveBox.setImageResource(R.drawable.btn_minus);
                }
                break;
            case R.id.imgLuggage:
                if (!luggageEnabled) {
                    imgLuggage.setImageResource(R.drawable.icn_lugage_active);
                    btnAddLuggage.setImageResource(R.drawable.btn_plus_active);
                    etLuggage.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    etLuggage.setEnabled(true);
                    if(TextUtils.isEmpty(etLuggage.getText().toString()) || TextUtils.equals(etLuggage.getText().toString(),"0")){
                        etLuggage.setText(String.valueOf(1));
                    }
                    luggageEnabled = true;
                    btnRemoveLuggage.setEnabled(true);
                    btnAddLuggage.setEnabled(true);
                    txtLuggage.setTextColor(getActivity().getResources().getColor(R.color.text_crimson));
                    showShortMessage(R.string.info_luggage_weight);
                } else {
                    imgLuggage.setImageResource(R.drawable.icn_lugage);
                    btnAddLuggage.setImageResource(R.drawable.btn_plus);
                    etLuggage.setBackgroundResource(R.drawable.gray_border_rounded_edittext);
                    etLuggage.setEnabled(false);
                    luggageEnabled = false;
                    btnRemoveLuggage.setEnabled(false);
                    txtLuggage.setTextColor(getActivity().getResources().getColor(R.color.text_light_gray));
                    etLuggage.setText("0");
                    luggageQuantity = 0;
                    btnRemoveLuggage.setImageResource(R.drawable.btn_minus);
                }
                break;
            // validate() checks the text fields, and the counts saved are what they show; an empty
            // field counts 0.
            case R.id.btnOk:
                // validate() has already parsed every non-empty field as an int, so the parses
                // below cannot throw when it returns true.
                if (validate()) {
                    letterQuantity = etLetter.getText().length() > 0 ? Integer.parseInt(etLetter.getText().toString()) : 0;
                    boxQuantity = etBox.getText().length() > 0 ? Integer.parseInt(etBox.getText().toString()) : 0;
                    luggageQuantity = etLuggage.getText().length() > 0 ? Integer.parseInt(etLuggage.getText().toString()) : 0;
                    ordersEntity.setLetters(letterQuantity);
                    ordersEntity.setBoxes(boxQuantity);
                    ordersEntity.setLuggage(luggageQuantity);
                    // An empty comment box leaves the order's existing description in place rather
                    // than clearing it.
                    if (etComments.getText().toString().length() > 0) {
                        ordersEntity.setDescription(etComments.getText().toString());
                    }
                    // Without a listener or an "item" argument there is no row to give the order.
                    if (listener != null && itemSendingBundle != null) {
                        listener.onClickOk(ordersEntity,itemSendingBundle.getPosition());
                    }
                    // A valid Ok closes the dialog whether or not a listener was told. An invalid
                    // Ok keeps it open, with validate's message shown.
                    dismiss();
                }
                break;
            case R.id.btnCancel:
                // Closes without writing the counts or the comment into ordersEntity. A photo
                // already picked has been stored in it by the callback and stays there.
                dismiss();
                break;
        }
    }

    @OnClick({R.id.btnRemoveLetter, R.id.btnAddLetter, R.id.btnRemoveBox, R.id.btnAddBox, R.id.btnRemoveLuggage, R.id.btnAddLuggage})
    public void addRemoveQuantity(View view) {
        // Re-reads all three fields first, so typed values are counted. An empty field keeps the
        // previous count, and text that is not an int shows err_validate_what_sending and changes
        // nothing.
        try {
            if (!etLetter.getText().toString().isEmpty()) {
                letterQuantity = Integer.parseInt(etLetter.getText().toString());
            }
            if (!etBox.getText().toString().isEmpty()) {
                boxQuantity = Integer.parseInt(etBox.getText().toString());
            }
            if (!etLuggage.getText().toString().isEmpty()) {
                luggageQuantity = Integer.parseInt(etLuggage.getText().toString());
            }
        } catch (NumberFormatException e) {
            showShortMessage(getActivity().getString(R.string.err_validate_what_sending));
            return;
        }

        // A minus counts down only for an active category and stops at 0; a plus adds 1 and, for
        // an inactive category, activates it first. Example: with the field at "3", minus gives 2
        // and the field shows "2", while an inactive box row at "0" becomes active and shows "1"
        // after plus.
        switch (view.getId()) {
            case R.id.btnRemoveLetter:
                if (lettersEnabled && letterQuantity > 0) {
                    letterQuantity--;
                }
                etLetter.setText(String.valueOf(letterQuantity));
                break;
            case R.id.btnAddLetter:
                if (lettersEnabled) {

                    letterQuantity++;
                } else {
                    letterQuantity++;
                    lettersEnabled = true;
                    etLetter.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    txtLetter.setTextColor(getActivity().getResources().getColor(R.color.text_crimson));
                    imgLetter.setImageResource(R.drawable.icn_mail_active);
                    btnAddLetter.setImageResource(R.drawable.btn_plus_active);
                    btnRemoveLetter.setEnabled(true);
                }
                etLetter.setText(String.valueOf(letterQuantity));
                break;
            case R.id.btnRemoveBox:
                if (boxesEnabled && boxQuantity > 0) {
                    boxQuantity--;
                }
                etBox.setText(String.valueOf(boxQuantity));
                break;
            case R.id.btnAddBox:
                if (boxesEnabled) {
                    boxQuantity++;
                } else {
                    boxQuantity++;
                    boxesEnabled = true;
                    etBox.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    txtBox.setTextColor(getActivity().getResources().getColor(R.color.text_crimson));
                    imgBox.setImageResource(R.drawable.icn_box_active);
                    btnAddBox.setImageResource(R.drawable.btn_plus_active);
                    btnRemoveBox.setEnabled(true);
                }
                etBox.setText(String.valueOf(boxQuantity));
                break;

            case R.id.btnRemoveLuggage:
                if (luggageEnabled && luggageQuantity > 0) {
                    luggageQuantity--;
                }
                etLuggage.setText(String.valueOf(luggageQuantity));
                break;
            case R.id.btnAddLuggage:
                if (luggageEnabled) {
                    luggageQuantity++;
                } else {
                    luggageQuantity++;
                    luggageEnabled = true;
                    etLuggage.setBackgroundResource(R.drawable.red_border_rounded_edittext);
                    txtLuggage.setTextColor(getActivity().getResources().getColor(R.color.text_crimson));
                    imgLuggage.setImageResource(R.drawable.icn_lugage_active);
                    btnAddLuggage.setImageResource(R.drawable.btn_plus_active);
                    btnRemoveLuggage.setEnabled(true);
                }
                etLuggage.setText(String.valueOf(luggageQuantity));
                break;
        }
        // The minus icons of all three categories are refreshed from their counts, active when
        // above zero, whichever button was tapped.
        if (letterQuantity > 0) {
            btnRemoveLetter.setImageResource(R.drawable.btn_minus_active);
        } else {
            btnRemoveLetter.setImageResource(R.drawable.btn_minus);
        }
        if (boxQuantity > 0) {
            btnRemoveBox.setImageResource(R.drawable.btn_minus_active);
        } else {
            btnRemoveBox.setImageResource(R.drawable.btn_minus);
        }
        if (luggageQuantity > 0) {
            btnRemoveLuggage.setImageResource(R.drawable.btn_minus_active);
        } else {
            btnRemoveLuggage.setImageResource(R.drawable.btn_minus);
        }
    }

    /**
     * Returns true only when at least one field holds an int above zero. Empty fields become -1 so
     * they never count: "", "0", "2" gives -1, 0, 2 and passes, while "", "0", "" fails with
     * err_all_zeros_what_sending. All three fields empty, or any text that is not an int, fails
     * with err_validate_what_sending instead.
     */
    private boolean validate() {
        boolean valid = false;
        int letters, boxes, luggage;
        try {
            if (etLetter.getText().toString().isEmpty() && etBox.getText().toString().isEmpty() && etLuggage.getText().toString().isEmpty())
                showShortMessage(getActivity().getString(R.string.err_validate_what_sending));
            else {
                letters = -1;
                boxes = -1;
                luggage = -1;

                if (!etLetter.getText().toString().isEmpty())
                    letters = Integer.parseInt(etLetter.getText().toString());
                if (!etBox.getText().toString().isEmpty())
                    boxes = Integer.parseInt(etBox.getText().toString());
                if (!etLuggage.getText().toString().isEmpty())
                    luggage = Integer.parseInt(etLuggage.getText().toString());

                if (letters > 0 || boxes > 0 || luggage > 0) valid = true;
                else showShortMessage(getActivity().getString(R.string.err_all_zeros_what_sending));
            }
        } catch (NumberFormatException e) {
            showShortMessage(getActivity().getString(R.string.err_validate_what_sending));
        }
        return valid;
    }

    /**
     * Receives the edited order and the position carried in the "item" bundle. This dialog calls
     * it only from a valid Ok, and only when both a listener and that bundle are present.
     */
    public interface WhatSendingListener {
        void onClickOk(OrderWrapperVI.OrdersEntity ordersEntity,int currentPosition);
    }

}
