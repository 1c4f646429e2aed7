/*
 * Binds the three text views of a transaction row and turns each finished touch on the row into a
 * click callback, carrying the row's adapter position and the touch point within the row.
 */
package com.ixtania.easycourier.customer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.widgets.RecyclerViewClickListener;

/**
 * Row holder for MyTransactionListAdapter (row_item_transaction) that reports taps through the
 * listener.
 */
class ViewHolder3 extends RecyclerView.ViewHolder implements View.OnTouchListener {
    TextView txtTitle;
    TextView txtAmount;
    TextView txtTime;

    private final RecyclerViewClickListener onClickListener;

    public ViewHolder3(View itemView, RecyclerViewClickListener onClickListener) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
        txtTime = (TextView) itemView.findViewById(R.id.txtTime);
        itemView.setOnTouchListener(this);
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A finished tap is reported; the adapter's listener is set before rows are created.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating; the
            // listener receives it as is.
            onClickListener.onClick(v, getAdapterPosition(), event.getX(), event.getY());
        }
        // Returning true consumes every touch event, so the row's own click handling never runs;
        // ACTION_UP is reported even when it ends a drag.
        return true;
    }
}
