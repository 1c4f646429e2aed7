/*
 * List adapter over saved addresses that shows each one's full address in a row and applies the
 * application's bold and regular Roboto typefaces. It keeps the caller's list reference rather
 * than building its own, and the context's application must be EasyCourier for the typeface lookup
 * to work.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.models.Address;

import java.util.List;

public class LocationsListAdapter extends BaseAdapter {

    private Context context;
    private List<Address> locations;

    public LocationsListAdapter(Context context, List<Address> locations) {
        this.context = context;
        this.locations = locations;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Address getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Address location = locations.get(position);
        ViewHolder holder;

        // A new row is inflated only when none is recycled; both text views are looked up once and
        // kept in the holder stored as the row tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_location, parent, false);
            holder = new ViewHolder();
            holder.txtLocation = (TextView) convertView.findViewById(R.id.txtLocation);
            holder.txtCityCountry = (TextView) convertView.findViewById(R.id.txtCityCountry);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the address line gets text; the city and country view receives a typeface but no
        // text here.
        holder.txtLocation.setText(location.getFull_address());

        // The application context is cast to EasyCourier to fetch the shared typefaces, so any
        // other application class throws ClassCastException. Both typefaces are applied again on
        // every bind, including recycled rows.
        holder.txtLocation.setTypeface(((EasyCourier) context.getApplicationContext()).getRobotoBold());
        holder.txtCityCountry.setTypeface(((EasyCourier) context.getApplicationContext()).getRobotoRegular());

        return convertView;
    }

    static class ViewHolder {
        TextView txtLocation;
        TextView txtCityCountry;
    }
}
