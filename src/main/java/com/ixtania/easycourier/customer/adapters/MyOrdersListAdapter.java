/*
 * Binds a list of order entities to RecyclerView rows inflated from row_item_order. Each row gets
 * a destination line, a code line, a localized status text and a status icon. onCreateViewHolder
 * stores the parent's Context in mContext, and onBindViewHolder then uses it for strings and the
 * application's typefaces, so a bind only works after at least one create. The list given to the
 * constructor is held by reference: appendOrder and clear change it in place and refresh every
 * row, and getOrderList returns that same list.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.widgets.RecyclerViewClickListener;

import java.util.List;

public class MyOrdersListAdapter
        extends RecyclerView.Adapter<ViewHolder> {
    private List<OrderWrapperVI.OrdersEntity> mOrderList;
    /**
     * Handed to each ViewHolder when it is created; holders that already exist keep the listener
     * they were built with.
     */
    private RecyclerViewClickListener mRecyclerClickListener;

    public MyOrdersListAdapter(List<OrderWrapperVI.OrdersEntity> mOrderList) {
        this.mOrderList = mOrderList;
    }

    public List<OrderWrapperVI.OrdersEntity> getOrderList(){
        return mOrderList;
    }

    public void setRecyclerListListener(RecyclerViewClickListener recyclerListListener) {
        this.mRecyclerClickListener = recyclerListListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_order, viewGroup, false);
        // Kept for onBindViewHolder, which reads strings and the EasyCourier application from it;
        // it is overwritten on every create.
        mContext = viewGroup.getContext();

        return new ViewHolder(rowView, mRecyclerClickListener);
    }
    private Context mContext;
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        OrderWrapperVI.OrdersEntity order = mOrderList.get(i);
        // -1 means no status matched, which makes the icon be cleared below instead of keeping the
        // icon of whatever order a recycled row last showed.
        int resource = -1;

        // An order without items shows its own destination (none when it has none) and code.
        // More than one item shows the multi-receiver text with the item count. Exactly one item
        // shows that item's address and code.
        if(order.getItems() == null || order.getItems().isEmpty()){
            viewHolder.txtLocation.setText(order.getTo() != null ? order.getTo().getFull_address() : null);
            viewHolder.txtCode.setText(order.getCode());
        }else if(order.getItems() != null && order.getItems().size() > 1){
            // Html.fromHtml lets the multi_receivers string carry markup.
            viewHolder.txtLocation.setText(Html.fromHtml(mContext.getString(R.string.multi_receivers)));
            // multi_codes is a format string that receives the item count; for an order with three
            // items, 3 is substituted into it.
            viewHolder.txtCode.setText(String.format(mContext.getString(R.string.multi_codes), order.getItems().size()));
        }else if (order.getItems() != null && order.getItems().size() == 1){
            // Requires the single item's getTo() to be non-null, since it is read directly.
            viewHolder.txtLocation.setText(order.getItems().get(0).getTo().getFullAddress());
            viewHolder.txtCode.setText(order.getItems().get(0).getCode());
        }

        // Each check is separate and a later match would overwrite an earlier one, but the
        // compared values are distinct so at most one matches. active, pending, new and reserved
        // share the active icon; canceled and expired use not-delivered; picked_up uses
        // in-delivery; confirmed, delivered and completed use delivered. Matching is exact and
        // case-sensitive, so "Active" leaves resource at -1.
        if (order.getStatus() != null) {
            if (order.getStatus().equals("active".toLowerCase())) {
                resource = R.drawable.icn_active_order;
            }
            if (order.getStatus().equals("pending".toLowerCase())) {
                resource = R.drawable.icn_active_order;
            }
            if (order.getStatus().equals("new".toLowerCase())) {
                resource = R.drawable.icn_active_order;
            }
            if (order.getStatus().equals("reserved")) {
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
            if (order.getStatus().equals("delivered".toLowerCase())) {
                resource = R.drawable.icn_delivered;
            }
            if (order.getStatus().equals("completed".toLowerCase())) {
                resource = R.drawable.icn_delivered;
            }
        }

        // The text comes from getLocalizeStatus while the icon comes from getStatus, so the two
        // are driven by different fields.
        viewHolder.txtStatus.setText(order.getLocalizeStatus());

        try {
            // Setting a null drawable when nothing matched stops a recycled holder from showing
            // the previous order's icon.
            if (resource != -1) {
                viewHolder.imgStatus.setImageResource(resource);
            } else {
                viewHolder.imgStatus.setImageDrawable(null);

            }
        } catch (Exception e) {

        }

        // The cast requires the application object to be EasyCourier.
        viewHolder.txtCode.setTypeface(((EasyCourier) mContext.getApplicationContext()).getRobotoBold());
        viewHolder.txtLocation.setTypeface(((EasyCourier) mContext.getApplicationContext()).getRobotoBold());
        viewHolder.txtStatus.setTypeface(((EasyCourier) mContext.getApplicationContext()).getRobotoRegular());

    }

    @Override
    public int getItemCount() {
        return mOrderList.size();
    }


    public void appendOrder(List<OrderWrapperVI.OrdersEntity> moreOrders) {
        // Adds to the held list and redraws all rows with notifyDataSetChanged rather than a
        // ranged insert.
        mOrderList.addAll(moreOrders);
        notifyDataSetChanged();
    }

    public void clear(){
        // Empties the caller's list as well, because it is the same object the constructor
        // received.
        mOrderList.clear();
        notifyDataSetChanged();
    }




}
