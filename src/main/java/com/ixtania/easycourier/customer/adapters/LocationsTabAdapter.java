/*
 * Tab pager for choosing a location. Position 0 is a frequent-locations list that receives the
 * shared arguments bundle and the choose callback, and every other position is a map page. The tab
 * titles array sets both the page titles and the page count, so its length decides how many pages
 * exist.
 */
package com.ixtania.easycourier.customer.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtania.easycourier.customer.fragments.FrequentLocationsFragment;
import com.ixtania.easycourier.customer.fragments.MapFragment;
import com.ixtania.easycourier.customer.utils.ILocationChoose;

public class LocationsTabAdapter extends FragmentPagerAdapter {

    private String[] locationTabs;
    private Bundle args;
    private ILocationChoose callback;

    public LocationsTabAdapter(FragmentManager fm, String[] locationTabs, Bundle args, ILocationChoose callback) {
        super(fm);
        this.locationTabs = locationTabs;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Only the first tab gets args and the callback; map pages are created with neither. The
        // same Bundle object is passed to each frequent-locations fragment built.
        if (position == 0) {
            FrequentLocationsFragment frequentFragment = new FrequentLocationsFragment();
            fragment = frequentFragment;
            frequentFragment.setArguments(args);
            frequentFragment.setCallback(callback);
        } else {
            fragment = new MapFragment();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the titles array directly, so the array needs one entry for each page.
        return locationTabs[position];
    }

    @Override
    public int getCount() {
        return locationTabs.length;
    }
}
