/*
 * Fragment for the place-order step that lists one or more receivers in a swipeable list. It owns
 * a list of order entities, seeded with one empty entry, and hands that same list to an adapter.
 * Adding a receiver appends to the list and refreshes the adapter. Next makes sure the app has an
 * order wrapper before delegating to the adapter, and Back swaps in the pickup-location fragment.
 * Swipe callbacks from the list widget are forwarded straight to the adapter.
 */
package com.ixtania.easycourier.customer.vietnam;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.ItemSendingAdapter;
import com.ixtania.easycourier.customer.fragments.BaseFragment;
import com.ixtania.easycourier.customer.widgets.SwipeListView;

import java.util.ArrayList;

public class PlaceOrderReceiverLocationFragment extends BaseFragment implements SwipeListView.SwipeListViewCallback {

    @Bind(R.id.listReceiver)
    ListView listReceiver;
    @Bind(R.id.txtWhat)
    TextView txtWhat;
    @Bind(R.id.txtDelivery)
    TextView txtDelivery;
    @Bind(R.id.txtDone)
    TextView txtDone;
    @Bind(R.id.progressText)
    LinearLayout progressText;
    @Bind(R.id.imgProgressBar)
    ImageView imgProgressBar;
    @Bind(R.id.btnBack)
    Button btnBack;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.linBottomBar)
    LinearLayout linBottomBar;
    /**
     * Shared with `itemSendingAdapter` by reference, which is why appending here and calling
     * `notifyDataSetChanged` is enough to show a new row.
     */
    ArrayList<OrderWrapperVI.OrdersEntity> orders;
    ItemSendingAdapter itemSendingAdapter;
    /**
     * Not read or written by any method here.
     */
    int currentItem = 0;
    @Bind(R.id.imgSteps)
    RelativeLayout imgSteps;

    @Bind(R.id.btnAddReceiver)
    Button btnAddReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in `onCreate`, not `onCreateView`, so entered receivers survive the view being
        // destroyed and re-created while the fragment lives.
        orders = new ArrayList<>();
        // Seeds one blank receiver, so the list is never empty when first shown.
        orders.add(new OrderWrapperVI.OrdersEntity());
    }

    @Override
    public void onResume () {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_what_is_sending_vi, container, false);
        // Must run before the adapter is built, since `listReceiver` is null until binding fills
        // it.
        ButterKnife.bind(this, rootView);
        // The instance is not kept; only its constructor's use of this fragment as the callback
        // matters here.
        new SwipeListView(activity, this);
        // Creates the adapter only once, so a re-created view reattaches the same adapter and data
        // rather than resetting to one blank order.
        if (itemSendingAdapter == null) {
            itemSendingAdapter = new ItemSendingAdapter(activity, orders, this, listReceiver);
        }
        listReceiver.setAdapter(itemSendingAdapter);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btnNext, R.id.btnBack, R.id.btnAddReceiver})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // Creates the app-wide wrapper on first use, so `onNext` always finds one.
                if (app.getOrderWrapperVI() == null) {
                    app.setOrderWrapperVI(new OrderWrapperVI());
                }
                itemSendingAdapter.onNext();
                break;
            case R.id.btnBack:
                // Pops the current child fragment first, then pushes a fresh pickup-location
                // fragment, so Back rebuilds the previous step instead of restoring it.
                app.getPlaceOrder().ezyFragmentChildManager.popBackStack();
                PlaceOrderPickupLocationFragment_Vi fragment = new PlaceOrderPickupLocationFragment_Vi();
                app.getPlaceOrder().ezyFragmentChildManager.startFragment(fragment, "tagWhat");
                break;
            case R.id.btnAddReceiver:
                addReceiver();
                break;
        }
    }

    /**
     * Appends a blank receiver and refreshes the list; requires `onCreateView` to have built the
     * adapter.
     */
    void addReceiver() {
        orders.add(new OrderWrapperVI.OrdersEntity());
        // Resets the adapter's delete position to -1 before the refresh.
        itemSendingAdapter.DELETE_POS = -1;
        itemSendingAdapter.notifyDataSetChanged();
    }

    @Override
    public ListView getListView() {
        return listReceiver;
    }

    @Override
    public void onSwipeItem(boolean isRight, int position) {
        itemSendingAdapter.onSwipeItem(isRight, position);
    }

    @Override
    public void onItemClickListener(ListAdapter adapter, int position) {

    }

    /**
     * Resizes a list view to show every row without scrolling; returns false, leaving the view
     * unchanged, only when no adapter is set.
     */
    public boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        boolean result = false;
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Builds each row fresh (no recycled view) and measures it with no size limit to
                // get its natural height.
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += item.getMeasuredHeight();
            }
            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);
            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            // Asks for a new layout pass so the new height takes effect.
            listView.requestLayout();
            result = true;
        }
        return result;
    }
}
