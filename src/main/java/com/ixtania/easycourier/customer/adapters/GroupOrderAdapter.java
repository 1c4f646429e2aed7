/*
 * Shows a numbered list of orders, each with its code, destination address, and a status label and
 * icon. getView inflates a row or reuses one, keeps a Butter Knife-bound ViewHolder in the row
 * tag, and passes it the one-based position and the order from the adapter's own list reference.
 * setListViewHeightBasedOnItems sets a ListView's height to the total height of all its rows and
 * dividers, so the list takes the full height of its content.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import java.util.ArrayList;
import java.util.List;

public class GroupOrderAdapter extends ArrayAdapter<OrderWrapperVI.OrdersEntity> {

    /**
     * The same list object handed to the superclass; getView reads from it directly by position.
     */
    List<OrderWrapperVI.OrdersEntity> items;
    Context context;
    public GroupOrderAdapter(Context context, ArrayList<OrderWrapperVI.OrdersEntity> items) {
        super(context, R.layout.row_item_group_order, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int resource = -1;
        int status = -1;


        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.row_item_group_order, parent, false);
            viewHolder = new ViewHolder(context, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position + 1 starts the visible numbering at 1, so the first row shows 1.
        viewHolder.setContent(position + 1, items.get(position), resource, status);

        return convertView;

    }



    /**
     * Works with whatever adapter the list view holds, not only this one. It returns false and
     * changes nothing when the list has no adapter.
     */
    public boolean setListViewHeightBasedOnItems(ListView listView) {
        boolean result = false;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row is built fresh, with no recycled view, and measured with zero measure
                // specs, which mean UNSPECIFIED. Each row therefore reports its natural height.
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    Math.max(numberOfItems - 1, 0);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. An
            // empty list gives 0, because the divider count is clamped at zero.
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            result = true;
        }
        return result;
    }

    /**
     * Inner holder that keeps the adapter's context for string lookups. Its annotated fields are
     * filled by the generated binder when ButterKnife.bind runs in the constructor.
     */
    class ViewHolder {

        @Bind(R.id.txtPosition)
        TextView txtPosition;
        @Bind(R.id.txtCode)
        TextView txtCode;
        @Bind(R.id.txtLocation)
        TextView txtLocation;
        @Bind(R.id.imgStatus)
        ImageView imgStatus;
        @Bind(R.id.txtStatus)
        TextView txtStatus;
        @Bind(R.id.linStatus)
        LinearLayout linStatus;
        @Bind(R.id.card_view)
        CardView cardView;

        Context context;

        ViewHolder (Context context, View view) {
            ButterKnife.bind(this, view);
            this.context = context;
        }

        public void setContent(int position, OrderWrapperVI.OrdersEntity order, int resource, int status) {

            if (order.getTo().getFull_address() != null) {
                txtLocation.setText(order.getTo().getFull_address());
            } else {
                txtLocation.setText(order.getTo().getFull_address());
            }

            // Statuses are compared exactly and case-sensitively. "new" shows as active,
            // "confirmed" shows as delivered, and any other value shows no status label or icon,
            // as a new row does.
            txtStatus.setText("");
            imgStatus.setBackgroundResource(0);
            // Each status check is a separate if rather than an else-if chain, but the compared
            // strings are all distinct, so at most one branch runs.
            if (order.getStatus() != null) {
                if (order.getStatus().equals("active".toLowerCase())){
                    txtStatus.setText(context.getResources().getString(R.string.status_active));
                    imgStatus.setBackgroundResource(R.drawable.icn_active_order);
                }
                if (order.getStatus().equals("new")) {
                    txtStatus.setText(context.getResources().getString(R.string.status_active));
                    imgStatus.setBackgroundResource(R.drawable.icn_active_order);
                }
                // canceled and expired share the not-delivered icon but show different labels.
                if (order.getStatus().equals("canceled")) {
                    txtStatus.setText(context.getResources().getString(R.string.status_cancel));
                    imgStatus.setBackgroundResource(R.drawable.icn_not_delivered);
                }
                if (order.getStatus().equals("picked_up")) {
                    txtStatus.setText(context.getResources().getString(R.string.status_picked_up));
                    imgStatus.setBackgroundResource(R.drawable.icn_in_delivery);
                }
                if(order.getStatus().equals("expired")){
                    txtStatus.setText(context.getResources().getString(R.string.status_expired));
                    imgStatus.setBackgroundResource(R.drawable.icn_not_delivered);
                }
                // confirmed and delivered give the same label and icon; completed reuses the
                // delivered icon with its own label.
                if(order.getStatus().equals("confirmed")){
                    txtStatus.setText(context.getResources().getString(R.string.status_delivered));
                    imgStatus.setBackgroundResource(R.drawable.icn_delivered);
                }
                if(order.getStatus().equals("delivered")){
                    txtStatus.setText(context.getResources().getString(R.string.status_delivered));
                    imgStatus.setBackgroundResource(R.drawable.icn_delivered);
                }
                if(order.getStatus().equals("completed")){
                    txtStatus.setText(context.getResources().getString(R.string.status_completed));
                    imgStatus.setBackgroundResource(R.drawable.icn_delivered);
                }
            }

            // The position, code and address are written on every bind, so a recycled row never
            // keeps the previous order's values for these fields.
            txtPosition.setText(String.valueOf(position));
            txtCode.setText(order.getCode());
            txtLocation.setText(order.getTo().getFull_address());
        }

    }

}
