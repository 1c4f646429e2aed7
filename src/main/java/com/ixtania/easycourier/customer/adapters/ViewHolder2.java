/*
 * Fills a single-order row from the order, context and fragment fields inherited from BaseHolder:
 * code, destination, a status text and icon, and a tap that opens the order's details. The
 * constructor passes its arguments to BaseHolder and then binds the annotated views with
 * ButterKnife, so setContent can run only after construction. setContent picks the icon from the
 * raw status string and shows that same string as the status text.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.fragments.BaseFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersDetailsFragment;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.viewholder.BaseHolder;

class ViewHolder2 extends BaseHolder {
    @Bind(R.id.txtCode) TextView txtCode;
    @Bind(R.id.txtLocation) TextView txtLocation;
    @Bind(R.id.imgStatus) ImageView imgStatus;
    @Bind(R.id.txtStatus) TextView txtStatus;
    @Bind(R.id.linStatus) LinearLayout linStatus;
    @Bind(R.id.relaItem) RelativeLayout relaItem;
    /**
     * Reset in setContent, so a status that matches nothing shows no icon (0 clears the image).
     */
    int resource = -1;

    ViewHolder2(Context context, View view, OrderWrapperVI.OrdersEntity order, BaseFragment baseFragment) {
        super(context, view, order, baseFragment);

        ButterKnife.bind(this,view);
    }

    @Override
    public void setContent() {

        txtCode.setText(order.getCode());
        // With no destination, the location text is left unchanged.
        if(order.getTo()!=null) {
            txtLocation.setText(order.getTo().getFull_address());
        }

        resource = 0;
        // Matches are exact and case-sensitive: active and new map to the active icon, canceled
        // and expired to not-delivered, picked_up to in-delivery, and confirmed, delivered and
        // completed to delivered. Any other status, such as pending, keeps resource at 0.
        if (order.getStatus() != null){
            if (order.getStatus().equals("active".toLowerCase())) {
                resource = R.drawable.icn_active_order;
            }
            if (order.getStatus().equals("new".toLowerCase())) {
                resource = R.drawable.icn_active_order;
            }
            if (order.getStatus().equals("canceled".toLowerCase())) {
                resource = R.drawable.icn_not_delivered;
            }
            if (order.getStatus().equals("picked_up".toLowerCase())) {
                resource = R.drawable.icn_in_delivery;
            }
            if (order.getStatus().equals("expired".toLowerCase())) {
                resource = R.drawable.icn_not_delivered;
            }
            if (order.getStatus().equals("confirmed".toLowerCase())) {
                resource = R.drawable.icn_delivered;
            }
            if (order.getStatus().equals("delivered")) {
                resource = R.drawable.icn_delivered;
            }
            if (order.getStatus().equals("completed".toLowerCase())) {
                resource = R.drawable.icn_delivered;
            }
        }
        // The listener reads order at tap time, so it opens whichever order the holder holds then.
        // It parcels that order under "order" and starts the details fragment with the tag
        // tagOrderDetails, and a thrown exception leaves the tap with no effect.
        relaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    MyOrdersDetailsFragment fragment = new MyOrdersDetailsFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("order", order);
                    fragment.setArguments(args);
                    baseFragment.app.getMyOrders().ezyFragmentChildManager.startFragment(fragment, "tagOrderDetails");
                }catch (Exception e){

                }
            }
        });

        // Underscores are shown as spaces, so "picked_up" becomes "picked up"; no status shows no
        // text.
        txtStatus.setText(order.getStatus() != null ? order.getStatus().replace("_"," ") : "");
        imgStatus.setImageResource(resource);

        // The cast requires the application object to be EasyCourier.
        txtCode.setTypeface(((EasyCourier)context.getApplicationContext()).getRobotoBold());
        txtLocation.setTypeface(((EasyCourier)context.getApplicationContext()).getRobotoBold());
        txtStatus.setTypeface(((EasyCourier)context.getApplicationContext()).getRobotoRegular());
    }
}
