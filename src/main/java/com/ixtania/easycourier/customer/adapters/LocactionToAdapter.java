/*
 * List adapter of destination addresses for the items of a route. The constructor copies into its
 * own list every item after the first whose status is not exactly "delivered". getView shows each
 * kept item's full destination address in a single-text row, reusing a holder stored in the row
 * tag.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.models.Item;

import java.util.ArrayList;
import java.util.List;

public class LocactionToAdapter extends BaseAdapter {
    private Context context;

    private List<Item> locations;

    public LocactionToAdapter(Context context, List<Item> locations) {
        this.context = context;
        this.locations = new ArrayList<>();
        // Starts at index 1, so the first item is never shown; for example, [A, B delivered, C]
        // keeps only C. A list of zero or one items gives an empty adapter.
        for (int i = 1; i < locations.size(); i++) {
            // The comparison is exact and case-sensitive, and each item's status must be non-null
            // here.
            if (!locations.get(i).getStatus().equals("delivered")) {
                this.locations.add(locations.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    /**
     * Positions index the filtered list, not the list passed to the constructor.
     */
    @Override
    public Item getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item location = locations.get(position);
        ViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_loc, parent, false);
            holder = new ViewHolder();
            holder.txtLocation = (TextView) convertView.findViewById(R.id.tvDestinate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtLocation.setText(location.getTo().getFullAddress());

        return convertView;
    }

    static class ViewHolder {
        TextView txtLocation;
       }
}
