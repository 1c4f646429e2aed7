/*
 * Hosts a tabbed address picker: a ViewPager whose LocationsTabAdapter pages are titled from the
 * location_tabs array, plus an address panel shown on every page except the first. setLocation
 * takes a platform android.location.Address, fills the panel with it and remembers it. useLocation
 * converts that address to the app's own Address model, pops the back stack and delivers it 200 ms
 * later to the ILocationChoose callback. If the fragment is destroyed without a location being
 * used, onDestroy reports null to the callback instead.
 */
package com.ixtania.easycourier.customer.fragments;

import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.LocationsTabAdapter;
import com.ixtania.easycourier.customer.utils.ILocationChoose;
import com.ixtania.easycourier.customer.widgets.PagerSlidingTabStrip;

public class LocationChooserFragment extends BaseFragment {

    @Bind(R.id.locationsPager)
    ViewPager locationsPager;
    @Bind(R.id.pagerTabs)
    PagerSlidingTabStrip pagerTabs;
    @Bind(R.id.linAddress)
    LinearLayout linAddress;
    @Bind(R.id.txtPickupLocation)
    TextView txtPickupLocation;
    @Bind(R.id.txtAddress)
    TextView txtAddress;
    @Bind(R.id.txtAdditionalInfo)
    TextView txtAdditionalInfo;
    @Bind(R.id.btnUseLocation)
    Button btnUseLocation;

    /**
     * Becomes true on the first selection of any page other than the first, so the info_map_pin
     * message shows at most once per fragment instance.
     */
    private boolean informed = false;

    private String[] arrTabs;
    private LocationsTabAdapter adapter;

    private ILocationChoose callback;

    /**
     * Last non-null address passed to setLocation; useLocation refuses to continue while it is
     * null.
     */
    private Address address;

    /**
     * Set by useLocation once a location is being delivered; onDestroy reads it to decide whether
     * to report null.
     */
    boolean isSelectLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab titles are read once here and reused each time the view is recreated.
        arrTabs = activity.getResources().getStringArray(R.array.location_tabs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_locations_chooser, container, false);
        ButterKnife.bind(this, rootView);

        // The callback reference is handed to the adapter at this moment, so a callback set later
        // through setCallback does not reach the pages.
        adapter = new LocationsTabAdapter(getChildFragmentManager(), arrTabs, getArguments(), callback);
        locationsPager.setAdapter(adapter);

        pagerTabs.setViewPager(locationsPager);
        pagerTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 has no address panel; every other page shows it.
                if (position == 0) {
                    linAddress.setVisibility(View.GONE);
                } else {
                    linAddress.setVisibility(View.VISIBLE);
                    if (informed == false) {
                        showLongMessage(R.string.info_map_pin);
                    }
                    informed = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btnUseLocation)
    public void useLocation() {
        if (address == null) {
            showShortMessage(R.string.info_select_location);
        } else {
            isSelectLocation = true;

            // Fields are copied one by one from the platform Address; setFull_address is called
            // twice, and the value kept is the joined lines from getFullAddress.
            final com.ixtania.easycourier.customer.models.Address location = new com.ixtania.easycourier.customer.models.Address();
            location.setLat(address.getLatitude());
            location.setLng(address.getLongitude());
            location.setFull_address(address.getAddressLine(0));
            location.setCity(address.getLocality());
            location.setCountry(address.getCountryName());
            location.setCountry_code(address.getCountryCode());
            location.setFull_address(getFullAddress(address));

            // The back stack is popped first, and the callback runs 200 ms later, after the pop
            // has been handled; callback is used here without a null check.
            activity.onBackPressed();
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.locationSelected(location);
                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Example: leaving the chooser with Back without pressing the use button keeps
        // isSelectLocation false, so the callback receives null 200 ms later; this path, unlike
        // useLocation, checks callback for null.
        if (!isSelectLocation) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.locationSelected(null);
                    }
                }
            }, 200);
        }
    }

    /**
     * Joins the address lines from index 0 through getMaxAddressLineIndex with ", "; for example,
     * lines "Line A" and "Line B" give "Line A, Line B". When the max index is -1 the loop does
     * not run and null is returned, and a NullPointerException ends the loop and returns whatever
     * was joined so far.
     */
    public String getFullAddress(Address address) {
        String strAddress = null;
        int sizeAddressLine = address.getMaxAddressLineIndex();
        try {
            for (int i = 0; i <= sizeAddressLine; i++) {
                if (strAddress != null)
                    strAddress += ", " + address.getAddressLine(i);
                else
                    strAddress = address.getAddressLine(i);
            }
        } catch (NullPointerException ex) {

        }

        return strAddress;
    }

    public void setLocation(Address address) {
        if (address != null) {
            // The address is stored before the try, so useLocation can go ahead even if updating
            // the text views throws.
            this.address = address;
            try {
                // Set the results to the text view.
                String line = "";
                if (address.getAddressLine(0) != null) {
                    line = address.getAddressLine(0);
                }
                txtAddress.setText(line);

                String additionalInfo = "";
                if (address.getAddressLine(1) != null)
                    additionalInfo = address.getAddressLine(1);
                if (address.getCountryName() != null)
                    additionalInfo = additionalInfo.isEmpty() ? address.getCountryName() : additionalInfo + ", " + address.getCountryName();
                txtAdditionalInfo.setText(additionalInfo);

            } catch (NullPointerException e) {
            }
        } else {
            // A null address keeps the previously stored one and only shows location_not_found
            // with an empty second line; a NullPointerException here, for example from unbound
            // views, is ignored.
            try {
                txtAddress.setText(activity.getResources()
                        .getString(R.string.location_not_found));
                txtAdditionalInfo.setText("");
            } catch (NullPointerException e) {
            }
        }

    }


    /**
     * Must be called before onCreateView so the tab adapter receives the callback; useLocation
     * also calls it without a null check.
     */
    public void setCallback(ILocationChoose callback) {
        this.callback = callback;
    }
}
