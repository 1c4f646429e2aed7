/*
 * Lists the user's transactions page by page from the API's getMyTransactions call. The first page
 * loads in onCreate and replaces the adapter. Scrolling to the end calls loadMore, which raises
 * currentPage and appends the next page, and pulling down to refresh cancels the request in
 * flight, clears the list and starts again at page 1. currentPage, isLoading, isLoadAllData,
 * isRefresh and pageCall are shared by the scroll listener, refreshData and the response
 * callbacks, and those methods keep them consistent. A loading dialog covers the first load, a
 * snackbar label covers later pages, and the swipe spinner covers refreshes.
 */
package com.ixtania.easycourier.customer.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.MyTransactionListAdapter;
import com.ixtania.easycourier.customer.widgets.RecyclerViewClickListener;
import com.ixtania.easycourier.customer.widgets.SimpleDividerItemDecoration;
import com.ixtania.easycourier.customer.wrappers.TransactionResp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTransactionListActivity extends BaseActivity implements RecyclerViewClickListener{

    private Toolbar toolbar;
    private MyTransactionListAdapter adapter;
    /**
     * Pages are 1-based. The number is raised before each next-page request and lowered again on
     * network failure or an error response.
     */
    private int currentPage = 1;
    /**
     * The page request in flight; a refresh cancels it so its late answer lands nowhere.
     */
    private Call<List<TransactionResp>> pageCall;
    /**
     * Blocks overlapping page requests from repeated scroll events; cleared when any response or
     * failure arrives, except that of a request a refresh cancelled.
     */
    private boolean isLoading;
    /**
     * Set once there are no more pages: the first page has fewer than 15 rows, or a later page is
     * empty. loadMore then stops, and only refreshData clears it.
     */
    private boolean isLoadAllData;
    /**
     * True from a swipe until its response or failure; it blocks a second refresh and keeps the
     * loading dialog hidden while the swipe spinner shows.
     */
    private boolean isRefresh;
    private SwipeRefreshLayout swipeContainer;

    List<TransactionResp> orders = new ArrayList<TransactionResp>();
    List<String> keyGroup;

    // bind the transaction list RecyclerView.
    @Bind(R.id.listTransaction)
    RecyclerView listTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_transaction_list);
        ButterKnife.bind(this);

        adapter = new MyTransactionListAdapter(orders);
        adapter.setRecyclerListListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listTransaction.setLayoutManager(mLayoutManager);

        listTransaction.addOnScrollListener(recyclerScrollListener);

        // Must run before setScreenTitle, since that method reads the toolbar field assigned here.
        setActionBar();
        setScreenTitle(getString(R.string.transaction_history));

        listTransaction.setAdapter(adapter);
        listTransaction.addItemDecoration(new SimpleDividerItemDecoration(MyTransactionListActivity.this));
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Configure the refreshing colors

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);




        adapter = new MyTransactionListAdapter(orders);
        adapter.setRecyclerListListener(this);
        listTransaction.setAdapter(adapter);

        //Fetch orders if list is empty
        if (adapter != null) {
            // On create the orders list is still empty, so the first page is always requested.
            if (isTheListEmpty()) {
                currentPage = 1;
                getTransactions();
            }
        }
    }



    public void setScreenTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(title);
    }

    public void setScreenTitle(int resId) {
        ((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(resId);
    }


    private void setActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        toolbar.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Go to top up screen when the 'add' icon is clicked.
        toolbar.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyTransactionListActivity.this, MyTopUpActivity.class);
                startActivity(intent);
                finish();
            }
        });


        //Remove the toolbar's padding and content insets.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
    }



    private void refreshData() {
        // A swipe during a running refresh is ignored; the spinner is cleared by the refresh
        // already in flight.
        if (isRefresh) {
            Log.d("isRereshing", "isRereshing, ignore");

        } else {
            isRefresh = true;
            isLoadAllData = false;
            currentPage = 1;
            pageCall.cancel();
            hideActionLabel();
            // Clearing the adapter before the request makes isTheListEmpty true, so the answer
            // takes the first-page branch and replaces the list.
            adapter.clear();
            getTransactions();
        }
    }


    @Override
    public void onClick(View v, final int position, float x, float y) {
        // Do nothing as yet
    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView mRecycler, int dx, int dy) {
            super.onScrolled(mRecycler, dx, dy);

            int visibleItemCount = listTransaction.getLayoutManager().getChildCount();
            int totalItemCount = listTransaction.getLayoutManager().getItemCount();
            int pastVisibleItems = ((LinearLayoutManager) listTransaction.getLayoutManager()).findFirstVisibleItemPosition();

            // Loads more when the last item is on screen, e.g. 5 visible from position 10 of 15
            // gives 15 >= 15. An empty list reports position -1, so 0 + -1 >= 0 fails and no page
            // is asked for.
            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                if (!isLoading) {
                    loadMore();

                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the scroll listener before unbinding keeps late scroll events away from the
        // released view.
        listTransaction.clearOnScrollListeners();
        ButterKnife.unbind(this);
        // hide loading label
        hideActionLabel();

    }

    private void getTransactions() {


        // The dialog is only for a first load outside a refresh; next pages use the snackbar
        // instead.
        if (orders.isEmpty() && isRefresh == false) {
            showLoadingDialog();
        }
        isLoading = true;

        // The 15 passed here matches the size < 15 check that marks the last page.
        pageCall = app.getApiService().getMyTransactions(15,currentPage,"created_at");
        pageCall.enqueue(new Callback<List<TransactionResp>>() {
            @Override
            public void onResponse(Call<List<TransactionResp>> call, Response<List<TransactionResp>> response) {
                // A null result from getErrorRespone is taken as success; anything else goes to
                // the error branch.
                if (app.getErrorRespone(MyTransactionListActivity.this, response) == null) {
                    hideLoadingDialog();
                    // make sure activity not finishing
                    if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()))
                        return;

                    // update data to view

                    List<TransactionResp> temp_orders = response.body();
                    // The branch follows the adapter's contents, not currentPage, which is why a
                    // refresh clears the adapter first.
                    if (isTheListEmpty()) {
                        // ---- is first page
                        isLoadAllData = false;
                        hideLoadingDialog();
                        if (temp_orders.size() > 0) {
                            // A first page of 9 rows ends paging here; a full page of 15 keeps
                            // paging, and the end is then found by an empty page.
                            if (temp_orders.size()<15) {
                                isLoadAllData = true;
                            }
                            // update adapater
                            orders = temp_orders;

                            // update to UI
                            updateAdapter();

                        }
                    } else {
                        // ---- is next page
                        if (temp_orders.isEmpty()) {
                            // The page number stays on this empty page; no later request is made
                            // because loadMore checks the flag.
                            isLoadAllData = true;
                        }

                        // hide loading label
                        hideActionLabel();

                        // append orders to adapter
                        adapter.appendOrder(temp_orders);
                        adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    // Steps back as on failure, so the next scroll asks for the same page again.
                    currentPage--;

                    // hide loading label
                    hideActionLabel();

                    hideLoadingDialog();
                }
                // release lock to call next page
                isLoading = false;

                if (isRefresh) {
                    isRefresh = false;
                    swipeContainer.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(Call<List<TransactionResp>> call, Throwable t) {
                // A request cancelled by a refresh leaves the refresh's state alone.
                if (call.isCanceled()) {
                    return;
                }
                // Failure on the first page drops currentPage to 0; a refresh sets it back to 1.
                currentPage--;

                isLoading = false;
                hideLoadingDialog();

                // hide loading label
                hideActionLabel();

                if (isRefresh)
                {
                    isRefresh = false;
                    swipeContainer.setRefreshing(false);
                }
            }
        });
    }
    private void updateAdapter() {
        adapter = new MyTransactionListAdapter(orders);
        adapter.setRecyclerListListener(this);
        listTransaction.setAdapter(adapter);
    }
    public boolean isTheListEmpty() {
        // A missing adapter counts as empty, so the first-page branch is taken.
        return adapter == null || adapter.getOrderList().isEmpty();
    }
    private void loadMore() {

        if (isLoadAllData)
        {
            Log.d("", "finish loading data. no more");
        } else {
            // The label appears before the request and is dismissed by hideActionLabel in each
            // response and failure path.
            showLoadingLabel();
            // increase page to next one
            currentPage++;
            getTransactions();
        }
    }
    // when loading next page, show loading label
    private void showLoadingLabel() {
        // create snackbar
        Snackbar loadingSnackBar = Snackbar.with(getApplicationContext())
                .text(getString(R.string.loading))
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                .color(getResources().getColor(
                        R.color.text_crimson));

        // The indefinite duration keeps the label up until SnackbarManager.dismiss is called.
        SnackbarManager.show(loadingSnackBar);

    }


    // dismis loading label
    public void hideActionLabel() {
        SnackbarManager.dismiss();
    }


}
