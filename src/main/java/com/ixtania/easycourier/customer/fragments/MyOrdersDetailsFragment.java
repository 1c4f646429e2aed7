/*
 * Shows one customer order: onCreateView binds the views, then fetches the order from the API,
 * either by the id inside an "order" parcelable argument or by an "orderId" string argument. The
 * response is kept in the order field and drawn by setData, which fills the text and picks which
 * buttons are visible or enabled from the order status. Every click handler reads that same order
 * field, so they rely on a load having finished. Cancelling goes cancelOrder, then a yes/no
 * dialog, then showCancelReasonPopup, then onSubmit and a reload through forceReloadFragment.
 * Paying goes from a client token to HomeActivity.onBraintreeSubmit and then confirmPay.
 */
package com.ixtania.easycourier.customer.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.GalleryActivity;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.adapters.GridImagesAdapter;
import com.ixtania.easycourier.customer.dialog.CancellationReasonDialog;
import com.ixtania.easycourier.customer.models.BundleData.ImageBundle;
import com.ixtania.easycourier.customer.models.BundleData.ImagePath;
import com.ixtania.easycourier.customer.models.BundleData.OrderBundle;
import com.ixtania.easycourier.customer.models.Item;
import com.ixtania.easycourier.customer.utils.CircleTransformation;
import com.ixtania.easycourier.customer.utils.IBrainTreeCallback;
import com.ixtania.easycourier.customer.utils.IRatingCallback;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI.OrdersEntity;
import com.ixtania.easycourier.customer.widgets.ExpandableHeightGridView;
import com.ixtania.easycourier.customer.wrappers.ClientTokenWrapper;
import com.ixtania.easycourier.customer.wrappers.NonceWrapper;
import com.ixtania.easycourier.customer.wrappers.ResponseWrapper;
import com.ixtania.easycourier.customer.wrappers.SuccessWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CancellationReasonDialog.OnSubmitCode so the reason dialog opened in
 * showCancelReasonPopup can hand the chosen reason back through onSubmit.
 */
public class MyOrdersDetailsFragment extends BaseFragment implements CancellationReasonDialog.OnSubmitCode {

    /**
     * Rebuilt on every setData call from the list returned by getSmallImages.
     */
    private GridImagesAdapter adapter;
    /**
     * The bound view fields are package-private because the generated binder in the same package
     * writes them directly. They are null until ButterKnife.bind runs in onCreateView.
     */
    @Bind(R.id.txtStatus)
    TextView txtStatus;
    @Bind(R.id.txtOrderId)
    TextView txtOrderId;
    @Bind(R.id.lblPickupLocation)
    TextView lblPickupLocation;
    @Bind(R.id.txtFrom)
    TextView txtFrom;
    @Bind(R.id.lblDeliveryLocation)
    TextView lblDeliveryLocation;
    @Bind(R.id.txtTo)
    TextView txtTo;
    @Bind(R.id.relLetters)
    RelativeLayout relLetters;
    @Bind(R.id.txtLetters)
    TextView txtLetters;
    @Bind(R.id.relBoxes)
    RelativeLayout relBoxes;
    @Bind(R.id.txtBoxes)
    TextView txtBoxes;
    @Bind(R.id.relLuggage)
    RelativeLayout relLuggage;
    @Bind(R.id.txtLuggage)
    TextView txtLuggage;
    @Bind(R.id.txtPrice)
    TextView txtPrice;
    @Bind(R.id.txtWhat)
    TextView txtWhat;
    @Bind(R.id.relCourier)
    RelativeLayout relCourier;
    @Bind(R.id.txtCourier)
    TextView txtCourier;
    @Bind(R.id.txtPhone)
    TextView txtPhone;
    @Bind(R.id.relTrackOrder)
    RelativeLayout relTrackOrder;
    @Bind(R.id.txtTrackOrder)
    TextView txtTrackOrder;
    @Bind(R.id.txtCallCourier)
    TextView txtCallCourier;
    @Bind(R.id.txtCourierProfile)
    TextView txtCourierProfile;
    @Bind(R.id.btnCancelOrder)
    Button btnCancelOrder;
    @Bind(R.id.btnRateCourier)
    Button btnRateCourier;
    @Bind(R.id.btnPayCreditCard)
    Button btnPayCreditCard;
    @Bind(R.id.btnActivateOrder)
    Button btnActivateOrder;
    @Bind(R.id.imgCourierProfile)
    ImageView imgCourierProfile;
    @Bind(R.id.gridImages)
    ExpandableHeightGridView gridImages;
    @Bind(R.id.txtVerificationCode)
    TextView txtVerificationCode;


    /**
     * Set only on the "order" argument path. The "orderId" path never assigns it.
     */
    String orderId;
    /**
     * Null until a showOrder response with a body arrives. call, trackOrder, viewCourier,
     * rateCourier, activateOrder, payCreditCard and onSubmit all dereference it.
     */
    private OrdersEntity order;
    /**
     * Replaced by getSmallImages and read by the grid click listener. It is the same list the
     * adapter was built from, so grid positions index into it directly.
     */
    ArrayList<String> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_my_orders_details, container, false);
        // Binding must come before initFonts and before any response callback touches the views.
        ButterKnife.bind(this, rootView);

        // getArguments() is dereferenced without a null check, so the fragment must be created
        // with an arguments bundle holding "order" or "orderId".
        if (getArguments().containsKey("order")) {
            // Only the id of the passed order is used. The screen is filled from a fresh copy
            // fetched from the server.
            OrdersEntity ordersEntity = getArguments().getParcelable("order");

            orderId = ordersEntity.getId();

            // The loading dialog is shown before the null check, so both branches below must hide
            // it: the callback on either outcome, and the else branch directly.
            activity.showLoadingDialog();
            if (orderId != null) {
                apiService.showOrder(orderId).enqueue(new Callback<OrdersEntity>() {
                    @Override
                    public void onResponse(Call<OrdersEntity> call, Response<OrdersEntity> response) {
                        activity.hideLoadingDialog();
                        // setData runs only when getErrorRespone finds no error (returns null) and
                        // the body is present. On any other outcome the views keep their layout
                        // defaults.
                        if (getErrorRespone(response) == null) {
                            if (response.body() != null) {
                                order = response.body();
                                setData(order);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OrdersEntity> call, Throwable t) {
                        activity.hideLoadingDialog();
                        logRetrofitError(t);
                    }
                });
            } else {
                // With no id to request, the loading dialog is closed and the connection alert is
                // shown instead, with a try-again button tied to this fragment.
                activity.hideLoadingDialog();
                activity.connectionDetector.showAlertDialog(MyOrdersDetailsFragment.this,
                        activity.getString(R.string.alert_connect_message),
                        activity.getString(R.string.alert_connect_leak_connection),
                        activity.getString(R.string.btn_try_again),
                        false);
            }
        } else {
            // If neither key is present, nothing is requested and the screen stays at its layout
            // defaults. The order field stays null.
            if (getArguments().containsKey("orderId")) {
                activity.showLoadingDialog();
                apiService.showOrder(getArguments().getString("orderId")).enqueue(new Callback<OrdersEntity>() {
                    @Override
                    public void onResponse(Call<OrdersEntity> call, Response<OrdersEntity> response) {
                        activity.hideLoadingDialog();
                        if (getErrorRespone(response) == null) {
                            order = response.body();

                            if (order != null) {
                                setData(order);
                                // Only on this path, a delivered order opens the rating dialog on
                                // load, with the same arguments and callback that rateCourier
                                // uses. getCourier() is dereferenced without a check, so a
                                // delivered order without a courier throws inside this callback.
                                if (order.getStatus().equals("delivered".toLowerCase())) {
                                    RateCourierDialogFragment df = new RateCourierDialogFragment();
                                    Bundle args = new Bundle();
                                    args.putString("orderId", order.getId());
                                    args.putString("courierId", order.getCourier().getId());
                                    if (order.getCourier().getFull_name() != null) {
                                        args.putString("name", order.getCourier().getFull_name());
                                    }
                                    df.setArguments(args);
                                    df.setCallback(new IRatingCallback() {
                                        @Override
                                        public void handleRatingFinished() {
                                            btnRateCourier.setVisibility(View.GONE);
                                        }
                                    });
                                    // Showing a DialogFragment after the activity has saved its
                                    // state throws IllegalStateException. The catch drops the
                                    // automatic prompt in that case, and the rate button set by
                                    // setData remains available.
                                    try {
                                        df.show(activity.getSupportFragmentManager(), "tagDialogRateCourier");
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OrdersEntity> call, Throwable t) {
                        logRetrofitError(t);
                        activity.hideLoadingDialog();
                    }
                });
            }
        }

        // Runs synchronously after binding, before any response arrives, so the fonts are in place
        // when setData fills the text.
        initFonts();

        return rootView;
    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
    }

    /**
     * Sets data to Views
     *
     * @param order data to set
     */
    private void setData(OrdersEntity order) {
        // The whole method sits in a NullPointerException guard. A null nested value, such as
        // getFrom() or a status, silently stops the remaining views from being updated, and
        // whatever was already set stays on screen.
        try {
            // Opens a bold red span. It is closed at the end of the status text and again in the
            // order id line.
            String colorRed = "<b><font color=\"#FF575C\">";
            // Example: a pending order yields the status_format text, a space, the red span, the
            // status_info_pending text and the closing tags, all rendered through Html.fromHtml.
            String status = activity.getString(R.string.status_format) + " " + colorRed;

            // Delivered and picked-up orders also append their timestamp after the label. Statuses
            // not matched here fall back to the order's own localized status text.
            if (order.getStatus().equals("pending".toLowerCase())) {
                status = status + activity.getString(R.string.status_info_pending);
            } else if (order.getStatus().equals("active".toLowerCase())) {
                status = status + activity.getString(R.string.status_info_active);
            } else if (order.getStatus().equals("delivered".toLowerCase())) {
                status = status + activity.getString(R.string.status_info_delivered) + " " + order.getDelivered_atAsString();
            } else if (order.getStatus().equals("picked_up".toLowerCase())) {
                status = status + activity.getString(R.string.status_info_taken) + " " + order.getPicked_up_atAsString();
            } else {
                status = status + order.getLocalizeStatus();
            }

            status = status + "</font></b>";

            try {
                txtStatus.setText(Html.fromHtml(status));
                // Null items show the order's own code. One item shows that item's code. Several
                // items show a numbered list; for example, two items give "code 1: A<br/>code 2:
                // B<br/>" inside a single red bold span. An empty item list takes the last branch
                // and sets an empty span.
                if (order.getItems() == null) {
                    String verificationCode = activity.getString(R.string.code) + ": " + "<b><font color=\"#FF575C\">" + order.getCode() + "</font></b>";
                    txtVerificationCode.setText(Html.fromHtml(verificationCode));
                } else if (order.getItems().size() == 1) {
                    String verificationCode = activity.getString(R.string.code) + ": " + "<b><font color=\"#FF575C\">" + order.getItems().get(0).getCode() + "</font></b>";
                    txtVerificationCode.setText(Html.fromHtml(verificationCode));
                } else {
                    String verificationCode = "";
                    for (int i = 0; i < order.getItems().size(); i++) {
                        verificationCode += activity.getString(R.string.code) + " " + (i + 1) + ": " + order.getItems().get(i).getCode() + "<br/>";
                    }
                    verificationCode = "<b><font color=\"#FF575C\">" + verificationCode + "</font></b>";
                    txtVerificationCode.setText(Html.fromHtml(verificationCode));
                }
            } catch (Resources.NotFoundException e) {
            }
            // Reuses colorRed, so the id is shown bold and red after the order_id label.
            txtOrderId.setText(Html.fromHtml(activity.getString(R.string.order_id) + " " + colorRed + order.getId() + "</font></b>"));

            //From_Address
            if (order.getFrom().getFull_address() != null) {
                String fromAddresses = order.getFrom().getFull_address() + "<br/>";
                if (!TextUtils.isEmpty(order.getFrom().getAddress_note())) {
                    fromAddresses = fromAddresses + "<font color=\"#000000\">" + activity.getString(R.string.note) + " "
                            + order.getFrom().getAddress_note() + "</font><br/>";
                }
                txtFrom.setText(Html.fromHtml(fromAddresses));
            }

            // To_Address
            if (order.getItems() == null && order.getTo() != null) {
                if (order.getTo().getFull_address() != null) {
                    String toAddresses = order.getTo().getFull_address() + "<br/>";
                    if (!TextUtils.isEmpty(order.getTo().getAddress_note())) {
                        toAddresses = toAddresses + "<font color=\"#000000\">" + activity.getString(R.string.note) + " "
                                + order.getTo().getAddress_note() + "</font><br/>";
                    }
                    txtTo.setText(Html.fromHtml(toAddresses));
                }
            } else if (order.getItems() != null && order.getItems().size() > 1) {
                String toAddresses = "";
                int i = 1;
                for (Item address : order.getItems()) {
                    toAddresses = toAddresses + i + ". " + address.getTo().getFullAddress() + "<br/>";
                    if (!TextUtils.isEmpty(address.getTo().getAddress_note())) {
                        toAddresses = toAddresses + "<font color=\"#000000\">" + activity.getString(R.string.note) + " "
                                + address.getTo().getAddress_note() + "</font><br/>";
                    }
                    i++;
                }
                txtTo.setText(Html.fromHtml(toAddresses));
            } else if (order.getItems() != null && order.getItems().size() == 1) {
                String toAddresses = "";
                toAddresses = toAddresses + "1. " + order.getItems().get(0).getTo().getFullAddress() + "<br/>";
                if (!TextUtils.isEmpty(order.getItems().get(0).getTo().getAddress_note())) {
                    toAddresses = toAddresses + "<font color=\"#000000\">" + activity.getString(R.string.note) + " "
                            + order.getItems().get(0).getTo().getAddress_note() + " </font><br/>";
                }
                txtTo.setText(Html.fromHtml(toAddresses));
            }

            // getSmallImages also refreshes the images field, so the adapter and the click
            // listener below share the same list of small URLs.
            adapter = new GridImagesAdapter(activity, getSmallImages(order), true);
            gridImages.setAdapter(adapter);
            // A tap opens GalleryActivity with every image URL and the tapped position, so the
            // gallery starts at the picture that was tapped.
            gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ImageBundle imageBundle = new ImageBundle();
                    ArrayList<ImagePath> imagePaths = new ArrayList<>();

                    for (int j = 0; j < images.size(); j++) {
                        ImagePath imagePath = new ImagePath();
                        imagePath.setUrl(images.get(j));
                        imagePaths.add(imagePath);
                    }
                    imageBundle.setPosition(i);
                    imageBundle.setImages(imagePaths);
                    Intent goGallery = new Intent(activity, GalleryActivity.class);
                    goGallery.putExtra("image", imageBundle);
                    startActivity(goGallery);
                }
            });

            // Letters
            if (order.getLetters() > 0) {
                txtLetters.setText(String.valueOf(order.getLetters()));
            } else {
                relLetters.setVisibility(View.GONE);
            }
            // Boxes
            if (order.getBoxes() > 0) {
                txtBoxes.setText(String.valueOf(order.getBoxes()));
            } else {
                relBoxes.setVisibility(View.GONE);
            }
            // Luggage
            if (order.getLuggage() > 0) {
                txtLuggage.setText(String.valueOf(order.getLuggage()));
            } else {
                relLuggage.setVisibility(View.GONE);
            }

            // Price
            if (app.getCountryFromIP() != null && app.getCountryFromIP().getCountryCode() != null) {
                if ("my".equalsIgnoreCase(app.getCountryFromIP().getCountryCode())) {
                    txtPrice.setText("GST No 000000000000\nSample Courier Co" + "\nOrder Charged: "
                            + order.getFormatted_price() + "\nGST 0% : "
                            + order.getFormatted_gst_fee() + "\nPromote Code Discount: "
                            + order.getFormatted_promo_sale() + "\nTOTAL: " + order.getFormatted_payment_price());
                } else {
                    txtPrice.setText(activity.getString(R.string.cost) + " " + order.getFormatted_payment_price());
                }
            } else {
                txtPrice.setText(activity.getString(R.string.cost) + " " + order.getFormatted_payment_price());
            }

            // What
            if (order.getDescription() != null && !order.getDescription().isEmpty()) {
                txtWhat.setText(activity.getString(R.string.what_description) + " " + order.getDescription());
            } else {
                txtWhat.setText("");
            }

            // Courier
            if (order.getCourier() != null) {
                // Image
                if (order.getCourier().getProfile_picture() != null
                        && !order.getCourier().getProfile_picture().getSmall().isEmpty()) {
                    Picasso.with(activity).load(order.getCourier().getProfile_picture().getSmall())
                            .centerCrop().transform(new CircleTransformation())
                            .resizeDimen(R.dimen.courier_img, R.dimen.courier_img).into(imgCourierProfile);
                }
                // Full name
                if (order.getCourier().getFull_name() != null && !order.getCourier().getFull_name().isEmpty()) {
                    txtCourier.setText(activity.getString(R.string.courier) + " " + order.getCourier().getFull_name());
                } else if (order.getCourier().getFirst_name() != null && !order.getCourier().getFirst_name().isEmpty()) {
                    txtCourier.setText(activity.getString(R.string.courier) + " " + order.getCourier().getFirst_name());
                }
                // Phone
                if (order.getCourier().getPhone_number() != null) {
                    txtPhone.setText(activity.getString(R.string.phone) + " " + order.getCourier().getPhone_number());
                }
            }

            // Button state by status: activate only for pending; rate only for delivered; tracking
            // enabled for picked_up or reserved; courier section hidden for active or pending;
            // cancel shown for pending, active or reserved.
            if (order.getStatus().equals("pending".toLowerCase())) {
                btnActivateOrder.setVisibility(View.VISIBLE);
            } else {
                btnActivateOrder.setVisibility(View.GONE);
            }

            if (order.getStatus().equals("delivered".toLowerCase())) {
                btnRateCourier.setVisibility(View.VISIBLE);
            } else {
                btnRateCourier.setVisibility(View.GONE);
            }

            if (order.getStatus().equals("picked_up".toLowerCase()) || order.getStatus().equals("reserved")) {
                relTrackOrder.setEnabled(true);
            } else {
                relTrackOrder.setEnabled(false);
            }

            if (order.getStatus().equals("active".toLowerCase()) || order.getStatus().equals("pending".toLowerCase())) {
                relCourier.setVisibility(View.GONE);
            } else {
                relCourier.setVisibility(View.VISIBLE);
            }

            if (order.getStatus().equals("pending".toLowerCase()) || order.getStatus().equals("active".toLowerCase()) || order.getStatus().equals("reserved".toLowerCase())) {
                btnCancelOrder.setVisibility(View.VISIBLE);
            } else {
                btnCancelOrder.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * The analytics event is sent before any check, so it fires even when no number is dialed.
     * picked_up and reserved orders dial the courier; confirmed and delivered orders dial the
     * receiver; any other status does nothing. ACTION_DIAL only opens the dialer with the number
     * filled in. A null order or a missing dialer app ends in the catch and shows err_call.
     */
    @OnClick(R.id.relCallCourier)
    public void call() {
        app.sendEvent("Order details", "User experience", "Courier called", "Courier called");
        try {
            if (order.getStatus().equals("picked_up".toLowerCase()) || order.getStatus().equals("reserved".toLowerCase())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + order.getCourier().getPhone_number()));
                startActivity(intent);
            }
            if (order.getStatus().equals("confirmed".toLowerCase()) || order.getStatus().equals("delivered".toLowerCase())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + order.getReceiver_phone()));
                startActivity(intent);
            }
        } catch (Exception e) {
            showLongMessage(R.string.err_call);
        }
    }

    /**
     * Passes the whole loaded order to the tracking screen under the "order" key. setData leaves
     * this row enabled only for picked_up or reserved orders, and a disabled row does not react to
     * taps.
     */
    @OnClick(R.id.relTrackOrder)
    public void trackOrder() {
        MyOrdersTrackOrderFragment fragment = new MyOrdersTrackOrderFragment();
        OrderBundle orderBundle = new OrderBundle();
        orderBundle.setKey("order");
        orderBundle.setOrder(order);
        fragment.setArguments(orderBundle.getBundle());
        app.getMyOrders().ezyFragmentChildManager.startFragment(fragment, "tagTrackOrder");
        app.sendEvent("Order details", "User experience", "Order tracking screen entered", "Order tracking screen entered");
    }

    /**
     * Hands the courier object to the profile screen. setData hides the courier section for active
     * and pending orders, where there may be no courier.
     */
    @OnClick(R.id.relCourierProfile)
    public void viewCourier() {
        MyOrdersCourierFragment fragment = new MyOrdersCourierFragment();
        Bundle args = new Bundle();
        args.putParcelable("courier", order.getCourier());
        fragment.setArguments(args);
        app.getMyOrders().ezyFragmentChildManager.startFragment(fragment, "tagCourierProfile");
        app.sendEvent("Order details", "User experience", "Courier profile opened", "Courier profile has been opened");
    }

    @OnClick(R.id.btnRateCourier)
    public void rateCourier() {
        // Takes the same arguments as the automatic dialog in onCreateView: the order id and the
        // courier id, plus the name when it is known.
        RateCourierDialogFragment df = new RateCourierDialogFragment();
        Bundle args = new Bundle();
        // Requires a loaded order with a courier. Unlike the automatic prompt in onCreateView, the
        // show call below is not wrapped in a try.
        args.putString("orderId", order.getId());
        args.putString("courierId", order.getCourier().getId());
        if (order.getCourier().getFull_name() != null) {
            args.putString("name", order.getCourier().getFull_name());
        }
        df.setArguments(args);
        // As on the automatic dialog, the rate button is hidden once a rating is sent.
        df.setCallback(new IRatingCallback() {
            @Override
            public void handleRatingFinished() {
                btnRateCourier.setVisibility(View.GONE);
            }
        });
        df.show(activity.getSupportFragmentManager(), "tagDialogRateCourier");
    }

    /**
     * Cancelling takes two steps: this yes/no confirmation, then the reason dialog. The request is
     * only sent once a reason is submitted.
     */
    @OnClick(R.id.btnCancelOrder)
    public void cancelOrder() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes closes this dialog before opening the reason popup. No only closes it, and
                // nothing else happens.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        dialog.dismiss();
                        showCancelReasonPopup();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.dialog_cancel_order))
                .setPositiveButton(activity.getString(R.string.yes), dialogClickListener)
                .setNegativeButton(activity.getString(R.string.no), dialogClickListener).show();
    }

    private void showCancelReasonPopup() {
        // Passes the current user's email and this fragment as the submit callback, so the chosen
        // reason comes back to onSubmit.
        final CancellationReasonDialog cancelReason = new CancellationReasonDialog(activity, app.getCurrentUser().getEmail(), MyOrdersDetailsFragment.this);

        if (!cancelReason.isShowing()) {
            cancelReason.show();
        }

    }

    /**
     * Opens the payment screen with the whole order under "order". setData shows this button only
     * for pending orders.
     */
    @OnClick(R.id.btnActivateOrder)
    public void activateOrder() {
        MyOrdersPaymentFragment fragment = new MyOrdersPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable("order", order);
        fragment.setArguments(args);
        app.getMyOrders().ezyFragmentChildManager.startFragment(fragment, "tagPayment");
    }

    @OnClick(R.id.btnPayCreditCard)
    public void payCreditCard() {
        // First asks the server for a Braintree client token. response.body() is assumed non-null
        // once no error is reported, and the hosting activity must be a HomeActivity because of
        // the cast.
        apiService.getClientToken("").enqueue(new Callback<ClientTokenWrapper>() {
            @Override
            public void onResponse(Call<ClientTokenWrapper> call, Response<ClientTokenWrapper> response) {
                if (getErrorRespone(response) == null) {
                    ((HomeActivity) activity).onBraintreeSubmit(order.getFormatted_payment_price(), order.getDescription(), response.body().getClient_token(), new IBrainTreeCallback() {
                        @Override
                        public void handleSuccess(String paymentMethodNonce) {
                            // The nonce is sent to confirmPay tagged as a "braintree" payment. On
                            // success a message is shown and the screen is left through
                            // onBackPressed, which returns to the previous fragment.
                            NonceWrapper wrapper = new NonceWrapper();
                            wrapper.setPayment_type("braintree");
                            wrapper.setPayment_method_nonce(paymentMethodNonce);

                            apiService.confirmPay(order.getId(), wrapper).enqueue(new Callback<SuccessWrapper>() {
                                @Override
                                public void onResponse(Call<SuccessWrapper> call, Response<SuccessWrapper> response) {
                                    if (getErrorRespone(response) == null) {
                                        showShortMessage(R.string.info_payment_successful);
                                        activity.onBackPressed();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SuccessWrapper> call, Throwable t) {
                                    logRetrofitError(t);
                                }
                            });
                        }

                        @Override
                        public void handleError(int resultCode) {
                            showShortMessage(R.string.err_payment_unsuccessful);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ClientTokenWrapper> call, Throwable t) {
                logRetrofitError(t);
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, since every view here is dereferenced directly.
     */
    private void initFonts() {
        txtStatus.setTypeface(app.getRobotoRegular());
        txtOrderId.setTypeface(app.getRobotoRegular());
        lblPickupLocation.setTypeface(app.getRobotoBold());
        txtFrom.setTypeface(app.getRobotoRegular());
        lblDeliveryLocation.setTypeface(app.getRobotoBold());
        txtTo.setTypeface(app.getRobotoRegular());
        txtPrice.setTypeface(app.getRobotoBold());
        txtLetters.setTypeface(app.getRobotoRegular());
        txtBoxes.setTypeface(app.getRobotoRegular());
        txtLuggage.setTypeface(app.getRobotoRegular());
        txtTrackOrder.setTypeface(app.getRobotoLight());
        txtCallCourier.setTypeface(app.getRobotoLight());
        txtCourierProfile.setTypeface(app.getRobotoLight());
        btnRateCourier.setTypeface(app.getRobotoBold());
        btnCancelOrder.setTypeface(app.getRobotoBold());
        btnRateCourier.setTypeface(app.getRobotoBold());
        btnActivateOrder.setTypeface(app.getRobotoBold());
        btnPayCreditCard.setTypeface(app.getRobotoBold());
        txtVerificationCode.setTypeface(app.getRobotoRegular());
    }

    @Override
    public void onSubmit(String reason, final Dialog dialog) {
        apiService.cancelOrder(order.getId(), reason).enqueue(new Callback<ResponseWrapper>() {
            @Override
            public void onResponse(Call<ResponseWrapper> call, Response<ResponseWrapper> response) {
                if (getErrorRespone(response) == null) {
                    // The null check covers a response that arrives after the view fields have
                    // been cleared.
                    if (btnCancelOrder != null) {
                        btnCancelOrder.setEnabled(false);
                    }
                    showShortMessage(R.string.info_order_cancelled);
                    dialog.dismiss();

                    app.sendEvent("Order details", "User experience", "Order canceled",
                            "An order has been canceled");
                    // Detaching and reattaching re-runs onCreateView, which fetches the order
                    // again and redraws the screen with its new status.
                    forceReloadFragment(MyOrdersDetailsFragment.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseWrapper> call, Throwable t) {
                dialog.dismiss();
                logRetrofitError(t);
            }
        });
    }

    /**
     * Returns the small URL of each order image in order, or an empty list when there are none.
     * The images field is replaced each time, so the grid listener always reads the latest list.
     */
    private List<String> getSmallImages(OrdersEntity ordersEntity) {
        images = new ArrayList<>();
        if (ordersEntity.getImages() != null && ordersEntity.getImages().size() > 0) {
            int sizes = ordersEntity.getImages().size();
            for (int i = 0; i < sizes; i++) {
                images.add(ordersEntity.getImages().get(i).getSmall());
            }
        }
        return images;
    }

    /**
     * Redraws from the cached order without a new request. Before the first load finishes, order
     * is null, and the NullPointerException guard in setData makes this do nothing.
     */
    @Override
    protected void updateViews() {
        super.updateViews();
        setData(order);
    }

    /**
     * Returns at once for a null fragment or one not currently added. Detach and attach in one
     * transaction destroy and rebuild its view. commitAllowingStateLoss avoids the exception a
     * plain commit throws after state is saved, and any other exception is ignored.
     */
    public void forceReloadFragment(BaseFragment fragment) {

        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        try {
            // Stores the current manager in the fragmentManager field before the transaction is
            // built from it.
            fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.detach(fragment);
            ft.disallowAddToBackStack();
            ft.attach(fragment);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }

    }
}
