/*
 * Lists the saved addresses that Utils.getLocations returns for the key in the "locationsKey"
 * argument, or shows an empty-state label when there are none. Tapping an entry pops the back
 * stack through the activity and, 200 ms later, hands the chosen Address to the ILocationChoose
 * given to setCallback. The code uses the activity and app fields from BaseFragment, and it needs
 * its arguments before onCreateView runs.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.LocationsListAdapter;
import com.ixtania.easycourier.customer.models.Address;
import com.ixtania.easycourier.customer.utils.ILocationChoose;
import com.ixtania.easycourier.customer.utils.Utils;

import java.util.List;

public class FrequentLocationsFragment extends BaseFragment {

    @Bind(R.id.listLocations)
    ListView listLocations;
    @Bind(R.id.lblNoFrequentLocations)
    TextView lblNoFrequentLocations;

    private List<com.ixtania.easycourier.customer.models.Address> locations;

    private ILocationChoose callback;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_frequent_locations, container, false);
        ButterKnife.bind(this, rootView);

        // getArguments() is dereferenced directly, so the fragment must be given an arguments
        // bundle before its view is created.
        locations = Utils.getLocations(activity, getArguments().getString("locationsKey"));
        // Null and empty lists both show the label, so the adapter and click listener are attached
        // only when there is at least one location.
        if (locations == null || locations.size() == 0) {
            lblNoFrequentLocations.setVisibility(View.VISIBLE);
            listLocations.setVisibility(View.GONE);

        } else {
            lblNoFrequentLocations.setVisibility(View.GONE);
            listLocations.setVisibility(View.VISIBLE);


            listLocations.setAdapter(new LocationsListAdapter(activity, locations));

            listLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The entry is captured before onBackPressed, so the delayed task still holds
                    // it after the fragment has left the screen.
                    final com.ixtania.easycourier.customer.models.Address location = locations.get(position);
                    activity.onBackPressed();
                    Handler handler = new Handler();
                    // Posting with a 200 ms delay runs the callback after the back press has been
                    // handled; callback is called without a null check, so setCallback must have
                    // been called first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.locationSelected(location);
                        }
                    }, 200);
                }
            });
        }

        lblNoFrequentLocations.setTypeface(app.getRobotoRegular());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setCallback(ILocationChoose callback) {
        this.callback = callback;
    }
}
