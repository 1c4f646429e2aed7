/*
 * Holds the "my orders" area and picks its first child screen. On creation it registers itself
 * with the app object, builds a child fragment manager, and builds the list, login and details
 * child fragments. On the first view creation only, it looks at the current user. A verified user
 * with an access token gets the order details, when the arguments carry an unhandled "orderId", or
 * else the order list. Any other user gets the login screen.
 */
package com.ixtania.easycourier.customer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.Controller.EzyFragmentChildManger;
import com.ixtania.easycourier.customer.R;

public class MyOrdersFragment extends BaseFragment implements MyOrdersLoginFragment.ILoginCallback {
    private boolean firstTime;


    public EzyFragmentChildManger ezyFragmentChildManager;
    public MyOrdersLoginFragment myOrdersLoginFragment;
    public boolean isStartFromNotify;
    IMyOrdersCallback mListener;
    boolean isStartFragmentFromOnCreate;
    MyOrdersDetailsFragment myOrdersDetailsFragment;
    BaseFragment myOrdersListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // firstTime is reset only here, so the child fragment is started once per instance even if
        // the view is created again.
        firstTime = true;
        // Registering lets other fragments reach ezyFragmentChildManager through
        // app.getMyOrders(), as the group order list does when a row is tapped.
        app.setMyOrders(this);
        // Manager for Fragment inside
        ezyFragmentChildManager = new EzyFragmentChildManger(MyOrdersFragment.this);
        myOrdersListFragment = new MyOrdersListFragment();
        myOrdersLoginFragment = new MyOrdersLoginFragment();
        myOrdersDetailsFragment = new MyOrdersDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_orders, container, false);
        ButterKnife.bind(this, rootView);

        if (firstTime) {
            firstTime = false;
            Bundle b = getArguments();
            if (app.getCurrentUser() != null && app.getCurrentUser().getAccess_token() != null && app.getCurrentUser().is_verification()) {
                // Verified user: open the order details or the order list

                if (b != null) {
                    // Setting "notify" to true on the same bundle marks the order id as handled,
                    // so later checks of this bundle lead to the list instead.
                    if (b.containsKey("orderId") && !b.getBoolean("notify")) {
                        b.putBoolean("notify", true);
                        myOrdersDetailsFragment.setArguments(b);
                        try {
                            ezyFragmentChildManager.startFragment(myOrdersDetailsFragment, "tagOrderDetails");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        app.setFinishedOrder(true);

                    } else {
                        ezyFragmentChildManager.startFragment(myOrdersListFragment, "tagListOrders");
                    }

                } else {
                    ezyFragmentChildManager.startFragment(myOrdersListFragment, "tagListOrders");
                }

            } else {

                if (b != null) {
                    // Only the "loginSummary" flag is copied into a fresh bundle for the login
                    // screen. Other arguments are not passed on.
                    if (b.getBoolean("loginSummary")) {
                        Bundle args2 = new Bundle();
                        args2.putBoolean("loginSummary", true);
                        myOrdersLoginFragment.setArguments(args2);
                    }
                }

                ezyFragmentChildManager.startFragment(myOrdersLoginFragment, "tagLogin");
            }

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mListener is set through setMyOrderCallback and is dropped here, so it must be set again
        // after the fragment is attached anew.
        mListener = null;
    }

    public void setMyOrderCallback(IMyOrdersCallback mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
    }

    @Override
    public void onLogin(String loginOption) {

    }

    public interface IMyOrdersCallback {
        void onStartFromNotify(boolean isStartFromNotify);
    }
}
