/*
 * Fills delivery list rows from order entities. getView inflates a row or reuses one, keeps a
 * ViewHolder in the row's tag, and has the holder write the order's destination address, the
 * counts for each kind of item, and the price. The holder's views are bound by Butter Knife
 * through the generated binder, so its annotated fields must match ids in the item_deliver layout.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import java.util.ArrayList;

public class DeliverAdapter extends ArrayAdapter<OrderWrapperVI.OrdersEntity> {

    /**
     * Kept for the holder's lookup of the price label string; it is the same context given to the
     * superclass.
     */
    public Context context;
    public DeliverAdapter(Context context, ArrayList<OrderWrapperVI.OrdersEntity> models) {
        super(context, R.layout.item_deliver, models);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;

        // A null convertView means no recycled row is available, so a new row is inflated without
        // being attached to the parent, and its holder is stored as the tag. Otherwise the tag set
        // at inflation is read back, which only works if every row passed in was built here.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_deliver, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setContent(getItem(position), context);

        return convertView;
    }

    static class ViewHolder {


        @Bind(R.id.txtDeliveryAddress)
        TextView txtDeliveryAddress;
        @Bind(R.id.txtParcel)
        TextView txtParcel;
        @Bind(R.id.relParcel)
        RelativeLayout relParcel;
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
        @Bind(R.id.txtPrice)
        TextView txtPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


        /**
         * Called on every bind, new or recycled, so each view it touches must be set or hidden for
         * every order.
         */
        void setContent(OrderWrapperVI.OrdersEntity ordersEntity, Context context) {

            //Set address
            if (ordersEntity.getTo_attributes() != null)
                if (ordersEntity.getTo_attributes().getFull_address() != null) {
                    txtDeliveryAddress.setText(ordersEntity.getTo_attributes().getFull_address());
                }

            // A non-zero count makes the block visible and writes the number; a zero count hides
            // it, so a reused row shows no count of the previous order.
            if (ordersEntity.getBoxes() != 0) {
                relBoxes.setVisibility(View.VISIBLE);
                txtBoxes.setText(String.valueOf(ordersEntity.getBoxes()));
            } else {
                relBoxes.setVisibility(View.GONE);
            }

            if (ordersEntity.getLuggage() != 0) {
                relLuggage.setVisibility(View.VISIBLE);
                txtLuggage.setText(String.valueOf(ordersEntity.getLuggage()));
            } else {
                relLuggage.setVisibility(View.GONE);
            }

            if (ordersEntity.getLetters() != 0) {
                relLetters.setVisibility(View.VISIBLE);
                txtLetters.setText(String.valueOf(ordersEntity.getLetters()));
            } else {
                relLetters.setVisibility(View.GONE);
            }

            // The price line is the localised price label, one space, then the price value; with a
            // null price the text view is not touched.
            if (ordersEntity.getPrice() != null) {
                txtPrice.setText(context.getResources().getString(R.string.price) + " " + ordersEntity.getPrice());
            }


        }
    }

}
