package com.ixtania.easycourier.customer.trackorder;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.BaseActivity;
import com.ixtania.easycourier.customer.models.Item;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import java.util.List;

/**
 * Draws the courier, the pickup and the destinations still to deliver on the track map, and works
 * out how far the courier is from the next stop and how long that takes. There is no directions
 * service: the distance is the straight line and the time assumes an average courier speed.
 */
public class TrackerManager {

    /**
     * Average courier speed in town, used for the time estimate.
     */
    private static final double AVERAGE_SPEED_KMH = 25;
    private static final int CAMERA_PADDING_DP = 48;

    private BaseActivity activity;
    private GoogleMap map;
    /**
     * data[0] is the pickup (made from the order's from), the rest are the destinations.
     */
    private List<Item> data;
    private OrderWrapperVI.OrdersEntity.FromEntity from;
    private LatLng courierPos;
    private Marker courierMarker;
    private LatLng nextStop;
    private TrackLoaderListener listener;

    public TrackerManager(BaseActivity activity, GoogleMap map, List<Item> data,
                          OrderWrapperVI.OrdersEntity.FromEntity from, LatLng courierPos) {
        this.activity = activity;
        this.map = map;
        this.data = data;
        this.from = from;
        this.courierPos = courierPos;
    }

    public void setListener(TrackLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the markers on the map, fits the camera around them and reports the distance and time
     * to the next stop; onFail when there is no map yet or no stop with a position.
     */
    public void init() {
        if (map == null) {
            // MapFragment can report the connection before the map is ready.
            fail();
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();

        courierMarker = map.addMarker(new MarkerOptions()
                .position(courierPos)
                .title(activity.getString(R.string.x_track_courier))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        bounds.include(courierPos);

        LatLng pickup = toLatLng(from.getLatitude(), from.getLongitude());
        if (pickup != null) {
            map.addMarker(new MarkerOptions()
                    .position(pickup)
                    .title(from.getFull_address())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            bounds.include(pickup);
        }

        LatLng nextDestination = null;
        for (int i = 1; i < data.size(); i++) {
            Item item = data.get(i);
            // Same rule as the destination list: delivered ones are left out.
            if (item.isDelivered()) {
                continue;
            }
            LatLng position = toLatLng(item.getTo().getLatitude(), item.getTo().getLongitude());
            if (position == null) {
                continue;
            }
            map.addMarker(new MarkerOptions()
                    .position(position)
                    .title(item.getTo().getFullAddress()));
            bounds.include(position);
            if (nextDestination == null) {
                nextDestination = position;
            }
        }

        int padding = (int) (CAMERA_PADDING_DP * activity.getResources().getDisplayMetrics().density);
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding));

        // A reserved order is not picked up yet, so the courier is on the way to the pickup.
        nextStop = "reserved".equals(data.get(0).getStatus()) ? pickup : nextDestination;
        if (nextStop == null) {
            fail();
            return;
        }
        report(nextStop);
    }

    /**
     * Moves the courier marker to its new position and reports the distance and time again.
     */
    public void updateTracker(LatLng courierPos) {
        this.courierPos = courierPos;
        if (courierMarker != null) {
            courierMarker.setPosition(courierPos);
        }
        if (nextStop != null) {
            report(nextStop);
        }
    }

    private void report(LatLng nextStop) {
        float[] results = new float[1];
        Location.distanceBetween(courierPos.latitude, courierPos.longitude,
                nextStop.latitude, nextStop.longitude, results);
        double km = results[0] / 1000.0;
        int minutes = (int) Math.ceil(km / AVERAGE_SPEED_KMH * 60);
        if (listener != null) {
            listener.onSuccess(activity.getString(R.string.x_track_distance_km, km),
                    activity.getResources().getQuantityString(R.plurals.x_track_duration_mins, minutes, minutes));
        }
    }

    private void fail() {
        if (listener != null) {
            listener.onFail();
        }
    }

    /**
     * The order's coordinates may come as numbers or as text; none, unreadable or 0,0 means no
     * position.
     */
    private static LatLng toLatLng(Object latitude, Object longitude) {
        if (latitude == null || longitude == null) {
            return null;
        }
        try {
            double lat = Double.parseDouble(String.valueOf(latitude));
            double lng = Double.parseDouble(String.valueOf(longitude));
            if (lat == 0 && lng == 0) {
                return null;
            }
            return new LatLng(lat, lng);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public interface TrackLoaderListener {
        void onSuccess(String distance, String duration);

        void onFail();
    }
}
