/*
 * Shows the details of one courier from a parcelled courier in the arguments. After binding the
 * views, it loads a round profile picture with Picasso, then writes the name, the rating, a
 * birthday and phone block and a vehicle block. Both text blocks are built as HTML with the values
 * in bold black. Fonts are applied last from the app object, whether or not a courier was found.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.utils.CircleTransformation;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

public class MyOrdersCourierFragment extends BaseFragment {

    private OrderWrapperVI.OrdersEntity.CourierEntity courier;
    @Bind(R.id.imgCourier)
    ImageView imgCourier;
    @Bind(R.id.imgVehicle)
    ImageView imgVehicle;
    @Bind(R.id.txtCourierName)
    TextView txtCourierName;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.txtContent)
    TextView txtContent;
    @Bind(R.id.txtVehicle)
    TextView txtVehicle;
    @Bind(R.id.txtVehicleContent)
    TextView txtVehicleContent;

    public MyOrdersCourierFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_orders_courier, container, false);
        ButterKnife.bind(this, rootView);

        // When there is no "courier" argument the views keep their layout defaults, and only the
        // fonts are set.
        courier = getArguments().getParcelable("courier");

        if (courier != null) {
            try {
                // Any failure in the image load, such as a missing profile picture object, is
                // swallowed, and the image view keeps its layout image.
                Picasso.with(activity).load(courier.getProfile_picture().getSmall())
                        .transform(new CircleTransformation())
                        .centerCrop()
                        .resizeDimen(R.dimen.normal_img_size, R.dimen.normal_img_size)
                        .into(imgCourier);
            } catch (Exception ignored) {

            }

            // Full name;
            if (courier.getFull_name() != null) {
                // replace removes the text "null" wherever it appears, so a full name of "Jo null"
                // is shown as "Jo ".
                txtCourierName.setText(getResources().getString(R.string.name) + ": " + courier.getFull_name().replace("null", ""));

            }
            // Rating
            ratingBar.setRating(courier.getRating());

            // Content of courier
            String htmlBold = "<b><font color=\"#000000\";>%s</font></b>";
            String content = "";
            // A birthday stored as the text "null" counts as missing, and then only the label is
            // shown.
            if (courier.getBirthday() != null && !courier.getBirthday().equals("null")) {
                content += activity.getString(R.string.birthday) + String.format(htmlBold, courier.getBirthday().replace("null", "")) + "<br/><br/>";
            } else {
                content += activity.getString(R.string.birthday) + "<br/><br/>";
            }


            content += activity.getString(R.string.phone_number) + String.format(htmlBold, courier.getPhone_number());
            txtContent.setText(Html.fromHtml(content));

            // Vehicle
            // Check Vehicle class available
            try {
                // The whole vehicle block sits in one try. A missing vehicle, type or plates value
                // throws a NullPointerException, and txtVehicleContent then keeps its layout text.
                content = activity.getString(R.string.model) + String.format(htmlBold, courier.getVehicle().getType().replace("null", "")) + "<br/><br/>";
                // Here replace runs after formatting. A null colour is formatted as the text
                // "null", which is then stripped, leaving an empty bold tag.
                content += activity.getString(R.string.color) + String.format(htmlBold, courier.getVehicle().getColor()).replace("null", "") + "<br/><br/>";
                content += activity.getString(R.string.licence_plates) + String.format(htmlBold, courier.getVehicle().getLicense_plates().replace("null", ""));
                txtVehicleContent.setText(Html.fromHtml(content));
            } catch (NullPointerException ignored) {

            }

        }

        // This needs the bound views, so it must run after ButterKnife.bind.
        initFonts();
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
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initFonts() {
        txtCourierName.setTypeface(app.getRobotoBold());

        txtContent.setTypeface(app.getRobotoRegular());

        txtVehicle.setTypeface(app.getRobotoBold());

        txtVehicleContent.setTypeface(app.getRobotoRegular());
    }

}
