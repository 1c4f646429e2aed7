/*
 * Supplies address suggestions to an AutoCompleteTextView. The filter's performFiltering runs on
 * the Filter's worker thread: it looks up the typed text with a new Geocoder in the constructor's
 * locale and wraps each Address in a GeoSearchResult. publishResults then replaces the adapter's
 * list on the UI thread and notifies the views. getCount, getItem and getView all read that one
 * list, which is swapped for a new one and not edited in place, so a lookup in progress never
 * touches the list being shown.
 */
package com.ixtania.easycourier.customer.widgets;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Address suggestions for the typed text, looked up with the platform Geocoder in the given
 * locale (at most 10).
 */
public class GeoAutoCompleteAdapter extends BaseAdapter implements Filterable {

    private static final int MAX_RESULTS = 10;

    private final Context context;
    private final Locale locale;
    /**
     * Starts empty, so getCount returns 0 before the first lookup finishes.
     */
    private List<GeoSearchResult> results = new ArrayList<>();

    public GeoAutoCompleteAdapter(Context context, Locale locale) {
        this.context = context;
        this.locale = locale;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public GeoSearchResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Otherwise the platform one-line dropdown row is inflated, and
        // its text view has the id text1.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getAddress());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on every call. It keeps no state of its own, and its results land
        // in the adapter's field.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // With a null constraint, count stays 0 and values stay null, and publishResults
                // treats that as no suggestions.
                if (constraint != null) {
                    List<GeoSearchResult> found = new ArrayList<>();
                    try {
                        List<Address> addresses = new Geocoder(context, locale)
                                .getFromLocationName(constraint.toString(), MAX_RESULTS);
                        // A null list is treated like an empty one, so found stays empty.
                        if (addresses != null) {
                            for (Address address : addresses) {
                                found.add(new GeoSearchResult(address));
                            }
                        }
                    } catch (IOException e) {
                        // no lookup service reachable: no suggestions
                    }
                    // count is set from the wrapped list, so publishResults can decide by count
                    // alone.
                    filterResults.values = found;
                    filterResults.count = found.size();
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // A count of 0 covers no match, a failed lookup and null text. In that case the
                // list is emptied and the views are told the data is invalid. Otherwise the new
                // list replaces the old one and the rows rebind.
                if (filterResults.count > 0) {
                    results = (List<GeoSearchResult>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    results = new ArrayList<>();
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
