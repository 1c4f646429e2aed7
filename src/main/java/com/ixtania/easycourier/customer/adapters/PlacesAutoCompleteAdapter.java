/*
 * Feeds a suggestion list from the platform Geocoder. The filter runs the lookup on the filter's
 * worker thread and turns each Address into one comma-joined line. It then publishes the list on
 * the UI thread by replacing resultList. getCount and getItem read only resultList, never the
 * ArrayAdapter's own items, so the rows shown are always the last published result. The optional
 * callback gets each pass's count, zero included.
 */
package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Address suggestions (formatted address text) for the typed text, looked up with the platform
 * Geocoder (at most 5). The row layout's root must be a TextView. After every filter pass the
 * callback gets the number of suggestions found.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Upper bound passed to getFromLocationName; the Geocoder may return fewer.
     */
    private static final int MAX_RESULTS = 5;

    public interface IFilterRableCallback {
        /**
         * This adapter ignores the int it returns.
         */
        int onResultFilterSize(int size);
    }

    private final Context context;
    /**
     * Starts empty so getCount is 0 before the first filter pass; it is replaced on each pass, not
     * changed in place.
     */
    private List<String> resultList = new ArrayList<>();
    private IFilterRableCallback filterRableCallback;

    public PlacesAutoCompleteAdapter(Context context, int rowLayout) {
        super(context, rowLayout);
        this.context = context;
    }

    public void setFilterRableCallback(IFilterRableCallback filterRableCallback) {
        this.filterRableCallback = filterRableCallback;
    }

    /**
     * Overridden so the adapter reports the geocoded list instead of the ArrayAdapter's own, which
     * stays empty.
     */
    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public Filter getFilter() {
        // A new Filter on each call; the results live in resultList, not in the Filter.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> found = new ArrayList<>();
                if (constraint != null) {
                    // The blocking Geocoder lookup runs here because performFiltering runs off the
                    // UI thread; a null constraint skips it and gives an empty result.
                    found = autocomplete(constraint.toString());
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                resultList = (List<String>) results.values;
                // Invalidated on zero results, so the list treats the data as gone rather than
                // changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
                if (filterRableCallback != null) {
                    filterRableCallback.onResultFilterSize(results.count);
                }
            }
        };
    }

    /**
     * Each match as its address lines joined with ", "; no matches when the lookup fails.
     */
    private List<String> autocomplete(String input) {
        List<String> found = new ArrayList<>();
        try {
            // A new Geocoder is created for each lookup with the stored context.
            List<Address> addresses = new Geocoder(context).getFromLocationName(input, MAX_RESULTS);
            if (addresses != null) {
                for (Address address : addresses) {
                    StringBuilder text = new StringBuilder();
                    // getMaxAddressLineIndex is inclusive, hence <=; it is -1 for an address with
                    // no lines, which gives an empty string. Example: lines "12 Main St" and
                    // "Springfield" become "12 Main St, Springfield".
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (i > 0) {
                            text.append(", ");
                        }
                        text.append(address.getAddressLine(i));
                    }
                    found.add(text.toString());
                }
            }
        } catch (IOException e) {
            // no lookup service reachable: no suggestions
        }
        return found;
    }
}
