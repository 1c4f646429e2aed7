/*
 * Shows every order of one group as a list. onCreateView reads a parcelled order from the
 * arguments and asks the API for the orders sharing its group id. When the answer holds at least
 * one order, lvGroupOrder is filled through a GroupOrderAdapter. A tap on a row opens
 * MyOrdersDetailsFragment for that row's order, through the child fragment manager of the MyOrders
 * fragment that the app object holds. The list field is bound in onCreateView and cleared in
 * onDestroyView, while the request answers later on its callback.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.GroupOrderAdapter;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderListFragmentVI extends BaseFragment {
    OrderWrapperVI.OrdersEntity order;
    private BaseAdapter adapter;

    @Bind(R.id.lvGroupOrder)
    ListView lvGroupOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.row_order_item_vi, container, false);
        ButterKnife.bind(this, rootView);

        // getArguments() must not be null here. Without an "order" key no request is made and the
        // list stays empty.
        if (getArguments().containsKey("order")) {
            order = getArguments().getParcelable("order");
            // The request starts from view creation, so each time the view is created again a new
            // request is sent.
            setData(order.getGroup_id());
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Enqueues the call, so the method returns at once and the result arrives later in onResponse
     * or onFailure.
     */
    void setData(String groupId) {
        Call<OrderWrapperVI> orderWrapperCall = apiService.getMyGroupOrderVI(groupId);
        orderWrapperCall.enqueue(new Callback<OrderWrapperVI>() {
            @Override
            public void onResponse(Call<OrderWrapperVI> call, Response<OrderWrapperVI> response) {
                // A response for a screen the user has already left is dropped: it has no
                // resources to read any more.
                if (!isAdded()) return;
                // Only a response for which getErrorRespone yields null is handled further. Any
                // other response ends the callback with no change to the screen.
                if (getErrorRespone(response) == null) {
                    OrderWrapperVI orders = response.body();
                    // A null body and an empty order list both take the else branch, which shows a
                    // connection alert with a try-again button.
                    if (orders != null && orders.getOrders().size() > 0) {

                        adapter = new GroupOrderAdapter(activity, orders.getOrders());
                        try {
                            if (adapter != null) {
                                lvGroupOrder.setAdapter(adapter);
                                lvGroupOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        try {
                                            MyOrdersDetailsFragment myOrdersDetailsFragment = new MyOrdersDetailsFragment();
                                            Bundle args = new Bundle();
                                            // The row's item is cast to OrdersEntity and stored
                                            // under the same "order" key that this fragment itself
                                            // reads from its arguments.
                                            args.putParcelable("order", (OrderWrapperVI.OrdersEntity) parent.getItemAtPosition(position));
                                            myOrdersDetailsFragment.setArguments(args);
                                            app.getMyOrders().ezyFragmentChildManager.startFragment(myOrdersDetailsFragment, "tagOrderDetails");

                                        } catch (Exception ignored) {

                                        }
                                    }
                                });
                            }
                        } catch (NullPointerException ignored) {

                        }

                    } else {
                        activity.connectionDetector.showAlertDialog(MyOrderListFragmentVI.this,
                                getResources().getString(R.string.alert_connect_title),
                                getResources().getString(R.string.alert_connect_leak_connection),
                                getResources().getString(R.string.btn_try_again),
                                false);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderWrapperVI> call, Throwable t) {
                // A failed call is only logged, and the list keeps whatever it showed before.
                logRetrofitError(t);
            }
        });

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

    @Override
    protected void updateViews() {
        super.updateViews();
    }
}
