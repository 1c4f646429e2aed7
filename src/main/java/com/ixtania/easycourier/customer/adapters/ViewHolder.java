/*
 * Holds the code, location, status text and status icon views of an order row for
 * MyOrdersListAdapter. It reports taps to a RecyclerViewClickListener along with the row position
 * and the touch coordinates.
 */
package com.ixtania.easycourier.customer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.widgets.RecyclerViewClickListener;

class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener{
    TextView txtCode;
    TextView txtLocation;
    ImageView imgStatus;
    TextView txtStatus;


    private final RecyclerViewClickListener onClickListener;

    public ViewHolder(View itemView, RecyclerViewClickListener onClickListener){
        super(itemView);
        txtCode=(TextView) itemView.findViewById(R.id.txtCode);
        txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
        imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
        txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
        itemView.setOnTouchListener(this);
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reports only on finger lift, passing the x and y of the lift point. Returning true
        // consumes every touch on the row, including down and move events. The listener must be
        // non-null when this runs.
        if (event.getAction()==MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_MOVE) {
            onClickListener.onClick(v, getPosition(), event.getX(), event.getY());
        }

        return true;
    }
}
