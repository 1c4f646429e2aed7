/*
 * Binds a list of TransactionResp entries to RecyclerView rows from row_item_transaction, each
 * showing a title, a signed formatted amount and a creation time. onCreateViewHolder stores the
 * parent's Context in mContext for onBindViewHolder. The list given to the constructor is the one
 * that appendOrder and clear change in place before refreshing all rows.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.utils.Utils;
import com.ixtania.easycourier.customer.widgets.RecyclerViewClickListener;
import com.ixtania.easycourier.customer.wrappers.TransactionResp;

import java.util.List;

public class MyTransactionListAdapter
        extends RecyclerView.Adapter<ViewHolder3> {
    private List<TransactionResp> mOrderList;
    private RecyclerViewClickListener mRecyclerClickListener;

    public MyTransactionListAdapter(List<TransactionResp> mOrderList) {
        this.mOrderList = mOrderList;
    }

    public List<TransactionResp> getOrderList(){
        return mOrderList;
    }

    public void setRecyclerListListener(RecyclerViewClickListener recyclerListListener) {
        this.mRecyclerClickListener = recyclerListListener;
    }

    @Override
    public ViewHolder3 onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_transaction, viewGroup, false);
        // Kept for onBindViewHolder, which reads colors from its resources; it is overwritten on
        // every create.
        mContext = viewGroup.getContext();

        return new ViewHolder3(rowView, mRecyclerClickListener);
    }
    private Context mContext;
    @Override
    public void onBindViewHolder(ViewHolder3 viewHolder, int i) {
        TransactionResp transaction = mOrderList.get(i);


        viewHolder.txtTitle.setText(transaction.getTitle());
        // The sign is read from the formatted text: any "-" in it, as in "-50,000", colors the
        // amount crimson_red, and otherwise it is bt_blue. getFormatted_amount() must be non-null
        // here.
        if (transaction.getFormatted_amount().contains("-")){
            viewHolder.txtAmount.setTextColor(mContext.getResources().getColor(R.color.crimson_red));
        }else{
            viewHolder.txtAmount.setTextColor(mContext.getResources().getColor(R.color.bt_blue));
        }
        viewHolder.txtAmount.setText(transaction.getFormatted_amount());
        viewHolder.txtTime.setText(Utils.dateFromMilliseconds(transaction.getCreated_at()));



    }

    @Override
    public int getItemCount() {
        return mOrderList.size();
    }


    public void appendOrder(List<TransactionResp> _mOrderList) {
        // Adds the next entries to the held list and redraws every row.
        mOrderList.addAll(_mOrderList);
        notifyDataSetChanged();
    }

    public void clear(){
        // Empties the caller's list too, since the adapter holds the same object.
        mOrderList.clear();
        notifyDataSetChanged();
    }




}
