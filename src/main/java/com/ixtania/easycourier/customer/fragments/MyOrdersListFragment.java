/*
 * Shows the customer's orders in a paged RecyclerView. Pages of 15, sorted by "created_at", are
 * fetched through apiService: the first page replaces the list and later pages are appended
 * through the adapter. Reaching the bottom of the list raises currentPage and requests the next
 * page, while a swipe refresh cancels the request in flight, clears the adapter and starts again
 * at page 1. The scroll listener, refreshData and the request callbacks share the flags isLoading,
 * isLoadAllData and isRefresh, which block overlapping loads, stop paging at the end and end the
 * refresh spinner. Tapping a row opens either a group list or a detail fragment.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.Snackbar.SnackbarDuration;
import com.nispok.snackbar.SnackbarManager;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.MyOrdersListAdapter;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI.OrdersEntity;
import com.ixtania.easycourier.customer.widgets.RecyclerViewClickListener;
import com.ixtania.easycourier.customer.widgets.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersListFragment extends BaseFragment implements RecyclerViewClickListener {
	/**
	 * One-based. It is raised before a load-more request and lowered on failure. Example: page 2
	 * is shown, a scroll asks for 3, the request fails, the value goes back to 2, and the next
	 * scroll asks for 3 again.
	 */
	private int currentPage = 1;
	private boolean isLoading, isLoadAllData, isRefresh;
	/**
	 * When a first page arrives, this field is replaced by the response list, which updateAdapter
	 * then wraps. onClick reads rows from this list.
	 */
	List<OrdersEntity> orders = new ArrayList<OrdersEntity>();
	/**
	 * Filled by groupOrderbyGroupId with each group id in first-seen order, because HashMap keys
	 * have no order.
	 */
	List<String> keyGroup;
	/**
	 * The page request in flight; a refresh cancels it so its late answer lands nowhere.
	 */
	private Call<List<OrdersEntity>> pageCall;


	@Bind(R.id.listOrders)
	RecyclerView listOrders;
	@Bind(R.id.txtCode)
	TextView txtCode;
	@Bind(R.id.txtDeliveryLocation)
	TextView txtDeliveryLocation;
	@Bind(R.id.txtStatus)
	TextView txtStatus;
	private MyOrdersListAdapter adapter;
	private SwipeRefreshLayout swipeContainer;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_orders_list,
				container, false);
		// Must run before the bound fields are used below.
		ButterKnife.bind(this, rootView);
		adapter = new MyOrdersListAdapter(orders);
		adapter.setRecyclerListListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listOrders.setLayoutManager(layoutManager);
		// This listener drives loadMore. onDestroyView removes it.
		listOrders.addOnScrollListener(recyclerScrollListener);
		txtCode.setTypeface(app.getRobotoBold());
		txtDeliveryLocation.setTypeface(app.getRobotoBold());
		txtStatus.setTypeface(app.getRobotoBold());
		listOrders.setAdapter(adapter);
		listOrders.addItemDecoration(new SimpleDividerItemDecoration(
	            getContext()));
		// Looked up by hand rather than bound, so ButterKnife.unbind does not clear it.
		swipeContainer = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
            	refreshData();
            }
        });
        swipeContainer.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = new MyOrdersListAdapter(orders);
		adapter.setRecyclerListListener(this);
		if (listOrders != null) {
			listOrders.setAdapter(adapter);
		}
		// Fetches only when the adapter holds no orders. Because a fragment's fields outlive its
		// view, a recreated view whose list still has orders shows them without reloading.
		if (adapter != null && isTheListEmpty()) {
			currentPage = 1;
			getOrders();
		}

	}
	
	/**
	 * A second swipe during a refresh is ignored. Cancelling pageCall sends an older request into
	 * onFailure with isCanceled set, so it returns without touching state. adapter.clear() empties
	 * the list, so the new answer is treated as a first page.
	 */
	private void refreshData() {
        if (isRefresh == true) {
            Log.d("isRereshing", "isRereshing, ignore");
        }
        else {
            isRefresh = true;
            isLoadAllData = false;
            currentPage = 1;
            if (pageCall != null) {
                pageCall.cancel();
            }
            hideActionLabel();
            adapter.clear();
            getOrders();
        }
    }


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Listeners are cleared before unbind, which nulls listOrders. The loading Snackbar is
		// then dismissed so it does not outlive the view.
		if (listOrders != null) {
			listOrders.clearOnScrollListeners();
		}
		ButterKnife.unbind(this);
		hideActionLabel();
	}

	private void getOrders() {
        // The dialog appears only for an initial load. A swipe refresh shows its own spinner, and
        // load-more shows the Snackbar label.
        if (orders.isEmpty() && !isRefresh) {
            activity.showLoadingDialog();
        }
		isLoading = true;
		// The page size of 15 matches the short-page check in onResponse.
		pageCall = apiService
				.getMyOrders(15, currentPage,
						"created_at");
		pageCall.enqueue(new Callback<List<OrdersEntity>>() {

					@Override
					public void onResponse(Call<List<OrdersEntity>> call,
							Response<List<OrdersEntity>> response) {
						// The success branch runs when getErrorRespone returns null. A response
						// that arrives after the fragment is detached is dropped.
						if (getErrorRespone(response) == null && orders != null) {
                            if (isAdded() == false) {
                                return;
                            }
							List<OrdersEntity> temp_orders = response.body();
							// Chooses between first-page and append handling by whether the
							// adapter is empty, not by currentPage. After a refresh clear, the
							// answer lands here.
							if (isTheListEmpty()) {
								isLoadAllData = false;
                                activity.hideLoadingDialog();
                                // Example: 15 items means more may follow, while 9 items sets
                                // isLoadAllData. An empty first page leaves the list and adapter
                                // as they were.
                                if (temp_orders.size() > 0) {
                                    if (temp_orders.size() < 15) {
                                        isLoadAllData = true;
							}
                                    // A new adapter is built because the old one still wraps the
                                    // previous list.
                                    orders = temp_orders;
                                    updateAdapter();
                                }
							} else {
								// On later pages only an empty answer ends paging. A short page of
								// 7 leaves paging on, so one more request is made and it returns
								// empty.
								if (temp_orders.isEmpty()) {
									isLoadAllData = true;
								}
								hideActionLabel();
								adapter.appendOrder(temp_orders);
								adapter.notifyDataSetChanged();
							}
						} else {
							// as on a failure, the next scroll asks for the same page again
							currentPage -= 1;
							hideActionLabel();
							activity.hideLoadingDialog();
						}
						// Cleared on every non-detached answer so the next scroll can load. A
						// pending refresh also has its spinner stopped here.
						isLoading = false;
                        if (isRefresh) {
                            isRefresh = false;
                            swipeContainer.setRefreshing(false);
                        }
					}

					@Override
					public void onFailure(Call<List<OrdersEntity>> call,
							Throwable t) {
						// A request cancelled by a refresh leaves the refresh's state alone.
						if (call.isCanceled()) {
							return;
						}
						logRetrofitError(t);
						// Example: a failed request for page 4 sets the value back to 3.
						currentPage -= 1;
						isLoading = false;
                        activity.hideLoadingDialog();
						hideActionLabel();
                        if (isRefresh) {
                            isRefresh = false;
                            swipeContainer.setRefreshing(false);
                        }
					}
				});
	}

	private void updateAdapter() {
			adapter = new MyOrdersListAdapter(orders);
			adapter.setRecyclerListListener(MyOrdersListFragment.this);
			if (listOrders != null) {
				listOrders.setAdapter(adapter);
			}
		}

	/**
	 * True before the adapter exists or while its list is empty.
	 */
	public boolean isTheListEmpty() {
		return adapter == null || adapter.getOrderList().isEmpty();
	}

	@Override
	protected void updateViews() {
		super.updateViews();
		txtCode.setText(activity.getResources().getString(R.string.code));
		txtDeliveryLocation.setText(activity.getResources().getString(
				R.string.delivery_location1));
		txtStatus.setText(activity.getResources().getString(R.string.status));

	}

	/**
	 * Example: group ids A, B, A give {A:[1st,3rd], B:[2nd]} and keyGroup [A, B]. keyGroup is
	 * reset on each call. A HashMap accepts a null key, so orders without a group id share one
	 * list.
	 */
	public Map<String, ArrayList<OrdersEntity>> groupOrderbyGroupId(
			ArrayList<OrdersEntity> orders) {
		Map<String, ArrayList<OrdersEntity>> map = new HashMap<String, ArrayList<OrdersEntity>>();
		keyGroup = new ArrayList<String>();
		for (OrdersEntity order : orders) {
			String key = order.getGroup_id();
			if (map.containsKey(key)) {
				List<OrdersEntity> list = map.get(key);
				list.add(order);
				continue;
			} else {
				ArrayList<OrdersEntity> list = new ArrayList<OrdersEntity>();
				list.add(order);
				map.put(key, list);
				keyGroup.add(key);
			}
		}
		return map;
	}

	// LOAD MORE WHEN THE LIST BOTTOM HAS BEEN REACHED
	private OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Example: 5 children on screen, with the first visible at position 10 of 15, gives 15
			// >= 15 and triggers a load. onScrolled fires repeatedly, so isLoading keeps a second
			// request from starting while one is in flight.
			int visibleItemCount = listOrders.getLayoutManager()
					.getChildCount();
			int totalItemCount = listOrders.getLayoutManager().getItemCount();
			int pastVisibleItems = ((LinearLayoutManager) listOrders
					.getLayoutManager()).findFirstVisibleItemPosition();
			if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
				if (!isLoading)
					loadMore();
			}
		}
	};

	private void loadMore() {
		if (isLoadAllData) {
			Log.d("", "finish loading data. no more");
		} else {
			// The label stays until hideActionLabel runs in a callback.
			showLoadingLabel();
			currentPage++;
			getOrders();
		}
	}

	private void showLoadingLabel() {
		// LENGTH_INDEFINITE keeps the label up until SnackbarManager.dismiss is called.
		Snackbar loadingSnackBar = Snackbar.with(getContext())
				.text(getString(R.string.loading))
				.duration(SnackbarDuration.LENGTH_INDEFINITE)
				.color(getResources().getColor(R.color.text_crimson));
		SnackbarManager.show(loadingSnackBar);
	}

	public void hideActionLabel() {
		SnackbarManager.dismiss();
	}
	
	/**
	 * position indexes the orders field. Any exception, such as an index out of range, is caught,
	 * so the tap does nothing.
	 */
	@Override
	public void onClick(View v, int position, float x, float y) {
		try {
			// An order of a group (several receivers) opens the list of the group's orders.
			boolean group = orders.get(position).getGroup_id() != null;
			BaseFragment fragment = group ? new MyOrderListFragmentVI() : new MyOrdersDetailsFragment();
			Bundle bundle = new Bundle();
			// The whole order is passed under "order" to whichever fragment opens. The tag matches
			// the chosen fragment type.
			bundle.putParcelable("order", orders.get(position));
			fragment.setArguments(bundle);
			app.getMyOrders().ezyFragmentChildManager
					.startFragment(fragment, group ? "tagFragmentOrderListVI" : "tagOrderDetails");
		} catch (Exception e) {
		}

	}

}
