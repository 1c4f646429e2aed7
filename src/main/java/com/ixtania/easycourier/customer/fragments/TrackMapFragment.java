package com.ixtania.easycourier.customer.fragments;

/**
 * The map of the track screen. It always runs with a MapFragmentListener set, so MapFragment
 * hands the map and the location client to the listener and skips its own pin and geocoding.
 */
public class TrackMapFragment extends MapFragment {
}
