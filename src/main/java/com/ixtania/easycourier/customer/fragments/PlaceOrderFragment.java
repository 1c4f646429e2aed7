/*
 * Hosts the place-order flow. It registers itself with the app object, creates a child manager for
 * the steps, and starts the first step, chosen by the visitor's country. That step starts when the
 * view is first created, or later when the "first_time" argument asks for it. Every view creation
 * also switches the home activity into place-order mode.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.Controller.EzyFragmentChildManger;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.vietnam.PlaceOrderPickupLocationFragment_Vi;

public class PlaceOrderFragment extends BaseFragment {

    public EzyFragmentChildManger ezyFragmentChildManager;
    BaseFragment whatFragment;

    public boolean firstTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //are we running for the first time?
        firstTime = true;
        //save fragment in app
        app.setPlaceOrder(this);
        // The child manager and the first step are created once per fragment instance. updateViews
        // replaces the first step with a fresh one.
        ezyFragmentChildManager = new EzyFragmentChildManger(this);
        whatFragment = newWhatFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_place_order, container, false);
        ButterKnife.bind(this, rootView);

        // firstTime is true only on the first view creation after onCreate or after
        // setFirstTime(true). On later creations the first step restarts only when the
        // "first_time" argument is true.
        if (firstTime) {
            //reset
            firstTime = false;
            //run what is sending fragment
            ezyFragmentChildManager.startFragment(whatFragment, "tagWhat");
        } else if (getArguments() != null && getArguments().getBoolean("first_time", false)) {
            ezyFragmentChildManager.startFragment(whatFragment, "tagWhat");
        }

        ((HomeActivity) activity).switchPlaceOrder();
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

    /**
     * Lets other code force the first step to start again on the next view creation.
     */
    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void updateViews() {
        super.updateViews();

        whatFragment = newWhatFragment();
    }

    /** Visitors from Vietnam start with the pickup of the group (several receivers) order. */
    private BaseFragment newWhatFragment() {
        // A null country, or any country code other than vn in any letter case, falls through to
        // the what-is-sending step.
        if (app.getCountryFromIP() != null && "vn".equalsIgnoreCase(app.getCountryFromIP().getCountryCode())) {
            return new PlaceOrderPickupLocationFragment_Vi();
        }
        return new PlaceOrderWhatIsSendingFragment();
    }


}
