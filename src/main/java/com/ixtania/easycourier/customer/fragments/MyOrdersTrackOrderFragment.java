/*
 * Shows the route of one order and the courier's live position: a list of stops under a child map
 * fragment. onCreateView reads the order from the "order" argument, and onViewCreated fills the
 * stop list and adds the map. When the map listener first reports a connection with a map, the
 * courier's position is fetched and handed to a TrackerManager. Once the tracker reports distance
 * and duration, a background service is started and a broadcast receiver forwards each new
 * location to the tracker. onDestroyView unregisters the receiver and stops the service.
 */
package com.ixtania.easycourier.customer.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.LocactionToAdapter;
import com.ixtania.easycourier.customer.models.BundleData.LatLngBundle;
import com.ixtania.easycourier.customer.models.BundleData.OrderBundle;
import com.ixtania.easycourier.customer.models.Item;
import com.ixtania.easycourier.customer.models.LocationResp;
import com.ixtania.easycourier.customer.models.To;
import com.ixtania.easycourier.customer.trackorder.BroadCastService;
import com.ixtania.easycourier.customer.trackorder.TrackerManager;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersTrackOrderFragment extends BaseFragment implements MapFragment.MapFragmentListener {
    /**
     * The parcel read from the arguments, and the order entity taken from it. Every later step
     * uses order, so the "order" argument must be present.
     */
    OrderBundle orderBundle;
    OrderWrapperVI.OrdersEntity order;

    TrackMapFragment mapFragment;

    TrackerManager trackerManager;
    LocactionToAdapter adapter;

    /**
     * The stops shown in the list and passed to the tracker: the pickup first, then either the
     * single destination or all of the order's items.
     */
    List<Item> data;

    /**
     * Set by startService and cleared by stopService, so the receiver is registered at most once
     * and is unregistered only if it was registered.
     */
    private boolean receiverRegistered;
    /**
     * Makes the partner-position request go out only for the first connection callback that comes
     * with a map.
     */
    private boolean positionAsked;

    @Bind(R.id.tvTrackFrom)TextView tvTrackFrom;
    @Bind(R.id.lvDestinate)ListView lvDestinate;
    @Bind(R.id.linLocDetail)LinearLayout linLocDetail;
    @Bind(R.id.tv_distance_time)TextView tvDistanceTime;
    @Bind(R.id.tv_distance)TextView tvDistance;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resetting this flag lets initData and the network callbacks run again when the view is
        // recreated.
        isDestroying = false;
        View rootView = inflater.inflate(R.layout.fragment_track_order_test, container, false);
        ButterKnife.bind(this, rootView);

        // The dialog opened here is closed by the position request or by the tracker callbacks.
        activity.showLoadingDialog();
        orderBundle = getArguments().getParcelable("order");
        order = orderBundle.getOrder();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(false);
        setUpMap();
    }

    @Override
    protected void initData(boolean showLoading) {
        super.initData(showLoading);
        if (!isDestroying) {
            // If the list was already built, only the existing adapter is reattached. Otherwise
            // the rows are rebuilt; for example, an order with two items gives three rows: pickup,
            // item one, item two.
            if (lvDestinate != null && data != null && data.size() > 0) {
                lvDestinate.setAdapter(adapter);
            } else {
                data = new ArrayList<>();
                data.add(convertFromToItem(order.getFrom()));
                // With no items, the order's single to-address becomes the one destination row.
                // With items, the items themselves follow the pickup row.
                if (order.getItems() == null){
                    data.add(convertToToItem(order.getTo()));
                }else {
                    data.addAll(order.getItems());
                }
                adapter = new LocactionToAdapter(activity, data);
                lvDestinate.setAdapter(adapter);
            }
        }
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
        // Clearing the stored order URL and stopping tracking here ties tracking to the lifetime
        // of the view.
        app.setOrderUrl(null);
        ButterKnife.unbind(this);
        stopService();
    }


    protected void setUpMap() {
        // The null check stops a second map fragment from being created while one is already held.
        if (mapFragment == null) {
            mapFragment = new TrackMapFragment();
            mapFragment.setListener(this);
            getChildFragmentManager().beginTransaction().replace(R.id.frameMap, mapFragment).commit();
        }
    }

    @Override
    public void onConnected(Bundle bundle, final GoogleApiClient mGoogleApiClient, final GoogleMap map) {
        // MapFragment's first client may report before the map; it is replaced once the map is ready.
        if (!positionAsked && map != null) {
            // The flag is set before the request, so later connection callbacks do not send it
            // again, even if this request fails.
            positionAsked = true;
            app.getApiService().getPartnerPos(order.getId()).enqueue(new Callback<LocationResp>() {
                @Override
                public void onResponse(Call<LocationResp> call, Response<LocationResp> response) {
                    activity.hideLoadingDialog();
                    // A successful reply builds the tracker only while the view is alive. An
                    // unsuccessful reply is passed to getErrorRespone, also only while the view is
                    // alive.
                    if (response.isSuccessful() && !isDestroying){
                        LatLng courierLatLng = new LatLng(response.body().getLatitude(), response.body().getLongitude());
                        // The tracker gets the map, the stop list, the pickup and the courier's
                        // reported position. init then loads the route and reports through the
                        // listener set just above.
                        trackerManager = new TrackerManager(activity, map, data, order.getFrom(), courierLatLng);
                        trackerManager.setListener(new TrackerManager.TrackLoaderListener() {
                            @Override
                            public void onSuccess(String distance, String duration) {
                                activity.hideLoadingDialog();
                                tvDistance.setText(getString(R.string.distance) + distance);
                                tvDistanceTime.setText(getString(R.string.estimate_delivery) + ": " + duration);
                                tvTrackFrom.setText(order.getFrom().getFull_address());
                                /**
                                 * Show current location of the driver
                                 */
                                if (!receiverRegistered) startService();
                            }

                            @Override
                            public void onFail() {
                                activity.hideLoadingDialog();
                            }
                        });
                        trackerManager.init();
                    } else if (!isDestroying) {
                        getErrorRespone(response);
                    }
                }

                @Override
                public void onFailure(Call<LocationResp> call, Throwable t) {
                    activity.hideLoadingDialog();
                    logRetrofitError(t);
                }
            });
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast carries a LatLngBundle under "latlng". The receiver is registered
            // only after trackerManager has been assigned in onConnected.
            LatLngBundle latLngBundle = intent.getParcelableExtra("latlng");
            LatLng latLng = new LatLng(latLngBundle.getLat(), latLngBundle.getLng());
            Log.d("Tracker", "new location:" + latLng.toString());
            trackerManager.updateTracker(latLng);
        }
    };

    void startService() {
        // The service is started with the order id. The receiver registered below listens only for
        // the given intent action.
        Intent intent = new Intent(activity, BroadCastService.class);
        intent.putExtra("order_id", order.getId());
        activity.startService(intent);

        activity.registerReceiver(broadcastReceiver, new IntentFilter("com.jdoe.jdoetaxi"));
        receiverRegistered = true;
    }

    void stopService() {
        // the receiver is only registered once tracking has started
        if (receiverRegistered) {
            activity.unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        // The service is stopped whether or not tracking started; stopping a service that is not
        // running has no effect.
        Intent intent = new Intent(activity, BroadCastService.class);
        activity.stopService(intent);
        // Detaching the listener keeps a late route result from writing to views that have already
        // been unbound.
        if (trackerManager != null) {
            trackerManager.setListener(null);
        }

    }

    /**
     * Wraps the destination in an Item so it can share the list with order items. Coordinates
     * become strings, and the status is the status of the whole order.
     */
    protected Item convertToToItem(OrderWrapperVI.OrdersEntity.ToEntity oto) {
        Item item = new Item();
        To to = new To();

        to.setLatitude(String.valueOf(oto.getLatitude()));
        to.setLongitude(String.valueOf(oto.getLongitude()));
        to.setFullAddress(oto.getFull_address());
        item.setStatus(order.getStatus());
        item.setTo(to);
        return item;
    }

    /**
     * The same conversion for the pickup address, which becomes the first row of the list.
     */
    protected Item convertFromToItem(OrderWrapperVI.OrdersEntity.FromEntity ofrom) {
        Item item = new Item();
        To to = new To();

        to.setLatitude(String.valueOf(ofrom.getLatitude()));
        to.setLongitude(String.valueOf(ofrom.getLongitude()));
        to.setFullAddress(ofrom.getFull_address());
        item.setStatus(order.getStatus());
        item.setTo(to);
        return item;
    }
}
