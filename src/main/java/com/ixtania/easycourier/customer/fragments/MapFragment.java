/*
 * Shows a map on which the user picks a place: the device's last known location, the camera centre
 * or a dragged pin is reverse-geocoded, and the Address is handed to a LocationChooserFragment
 * parent. A Google API client is connected from onCreate and again once the map is ready. On
 * connection it checks or requests the location permission, then geocodes the last known location,
 * moves the camera there and places a pin. Without a MapFragmentListener the fragment debounces
 * camera changes through a Handler and re-pins the centre after each pause; with one, map-ready
 * and connection events go to the listener instead. The flags isFirstRun and isDrag are shared by
 * the geocoding task, the drag listener and the camera listener, so that programmatic moves and
 * drags do not start the debounce.
 */
package com.ixtania.easycourier.customer.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.BaseActivity;
import com.ixtania.easycourier.customer.utils.ToastUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapFragment extends SupportMapFragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, 
        OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener
{
    /**
     * Reverse-geocodes the device's last known location off the main thread, then centres the
     * camera on the result and pins it there.
     */
    private class AsyncGetLocation extends AsyncTask<Location, Void, Address> {

        @Override
        protected Address doInBackground(Location... params) {
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            Location location = params[0];
            // getLastLocation can return null; the task then yields null, and onPostExecute still
            // passes that null to the parent.
            if (location == null) {
                return null;
            }
            try {
                List<Address> addresses = null;
                // Asks for at most one address; an empty list and an IOException both end in null.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0);
                }
            } catch (IOException e) {
                Log.e("AsyncGetLocation", "IOException : " + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Address address) {
            if (address != null) {
                double userLatitude = address.getLatitude();
                double userLongitude = address.getLongitude();
                LatLng currentPosition = new LatLng(userLatitude, userLongitude);

                // The camera targets the geocoded address's own coordinates at zoom 15, not the
                // raw device location.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(currentPosition).zoom(15).build();
                // With no map this returns before the pin, the flag and the parent callback, so
                // the parent is not told anything.
                if (map == null)
                    return;

                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // clear removes every marker, so the pin added below is the only one.
                map.clear();
                // A coordinate of exactly zero on either axis gets no pin; for example, (0.0,
                // 103.8) only moves the camera.
                if (currentPosition.latitude != 0 && currentPosition.longitude != 0) {
                    map.addMarker(new MarkerOptions()
                            .position(currentPosition)
                            .draggable(true)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_user)));
                }

                // Set after animateCamera so that mOnCameraChangeListener ignores the next camera
                // change once, instead of re-geocoding the spot just shown.
                isFirstRun = true;
            }

            // This also runs for a null address, so the parent receives null when no location or
            // address was found.
            if (getParentFragment() != null && getParentFragment() instanceof LocationChooserFragment) {
                ((LocationChooserFragment) getParentFragment()).setLocation(address);
            }
        }

    }


    /**
     * Host activity, used as the Geocoder context and for the loading dialog.
     */
    protected BaseActivity activity;

    /**
     * Ignores the first change after a programmatic move and any change during a pin drag. Every
     * other change restarts a 300 ms save and a 600 ms read, so doUpdateMarker runs only once the
     * camera has been still for 300 ms.
     */
    protected final GoogleMap.OnCameraChangeListener mOnCameraChangeListener =
            new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    if (isFirstRun) {
                        isFirstRun = false;
                    } else if (isDrag) {
                        Log.d(TAG, "isDrag = true");
                    } else {
                        // Example: changes at 0, 100 and 200 ms leave only the last pair of
                        // messages, so the camera is saved and re-pinned at 500 ms and checked at
                        // 800 ms.
                        handler.removeMessages(MESSAGE_ID_SAVE_CAMERA_POSITION);
                        handler.removeMessages(MESSAGE_ID_READ_CAMERA_POSITION);
                        handler.sendEmptyMessageDelayed(MESSAGE_ID_SAVE_CAMERA_POSITION, 300);
                        handler.sendEmptyMessageDelayed(MESSAGE_ID_READ_CAMERA_POSITION, 600);
                    }
                }
            };

    protected final int MESSAGE_ID_SAVE_CAMERA_POSITION = 0x01;
    protected final int MESSAGE_ID_READ_CAMERA_POSITION = 0x02;
    /**
     * Written by the save message. A read fires 300 ms after its save and both are cancelled
     * together, so this is already set when a read compares it.
     */
    protected CameraPosition lastCameraPosition;
    /**
     * Created only in onMapReady when no listener is set; the camera listener that uses it is
     * registered in the same branch.
     */
    protected Handler handler;

    /**
     * Set when AsyncGetLocation has just moved the camera; cleared by the next camera change.
     */
    protected boolean isFirstRun;
    /**
     * True from a pin's drag start to its drag end; camera changes in between are ignored.
     */
    protected boolean isDrag;
    protected GoogleMap map;
    protected GoogleApiClient googleApiClient;

    private static final String TAG = "MapFragment";

    /**
     * Request code that onRequestPermissionsResult matches.
     */
    protected final int MY_PERMISSIONS_REQUEST_LOCATION = 100;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        connectLocationClient();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map arrives later in onMapReady; until then map is null.
        getMapAsync(this);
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
     * Geocodes in the background, with the loading dialog shown until the result is back. The
     * result goes to a LocationChooserFragment parent. A null position only hides the dialog.
     */
    private void getLocationFromPosition(final LatLng position) {
        if(position == null) {
            activity.hideLoadingDialog();
        } else {
            activity.showLoadingDialog();
            new AsyncTask<Void, Void, List<Address>>() {
                @Override
                protected List<Address> doInBackground(Void... params) {
                    Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                    try {
                        return geocoder.getFromLocation(position.latitude, position.longitude, 1);
                    } catch (IOException e) {
                        Log.e("AsyncGetLocation", "IOException : " + e.getMessage());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(List<Address> addresses) {
                    // An IOException gives null, which skips the error toast; only an empty result
                    // shows it.
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        if (getParentFragment() instanceof LocationChooserFragment) {
                            ((LocationChooserFragment) getParentFragment()).setLocation(address);
                        }
                    } else if (addresses != null) {
                        ToastUtils.showError("cannot get location, address is null", activity);
                    }

                    // Runs in every branch, which pairs it with showLoadingDialog above.
                    activity.hideLoadingDialog();
                }
            }.execute();
        }
    }

    /**
     * Builds a new client on every call, disconnecting the one it replaces; results arrive in
     * onConnected or onConnectionFailed.
     */
    private void connectLocationClient() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        googleApiClient.connect();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(true);

            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    
                }
            });

            // Without either location permission the method returns here, so my-location, the
            // marker, drag and camera listeners, the handler and the second connectLocationClient
            // are all skipped.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showError(activity.getString(R.string.location_request), getContext());
                return;
            }

            map.setMyLocationEnabled(true);

            // Returning true consumes the click, so the info window shows without the map's
            // default camera move.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    marker.showInfoWindow();
                    return true;
                }
            });


            map.setOnCameraMoveListener(this);

            map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {
                    isDrag = true;
                }

                @Override
                public void onMarkerDrag(Marker marker) {

                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    // Only the end of a drag geocodes; the pin's final position goes to the parent
                    // through getLocationFromPosition.
                    getLocationFromPosition(marker.getPosition());
                    isDrag = false;
                }
            });

            // The handler and the camera change debounce exist only without a listener; with a
            // listener, the listener does its own setup.
            if (listener == null) {
                handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // Save takes a snapshot of the camera and re-pins its centre; read
                            // only logs when the camera has not moved since that save.
                            if (msg.what == MESSAGE_ID_SAVE_CAMERA_POSITION) {
                                lastCameraPosition = map.getCameraPosition();
                                doUpdateMarker();
                            } else if (msg.what == MESSAGE_ID_READ_CAMERA_POSITION) {
                                if (lastCameraPosition.equals(map.getCameraPosition())) {
                                    Log.d(TAG, "Camera position stable");
                                }
                            }

                            return true;
                        }
                    }
                );
                map.setOnCameraChangeListener(mOnCameraChangeListener);
            } else {
                // The listener gets the map and does its own setup.
                listener.onMapReady(googleMap);
            }

        }

        // A new client replaces the one from onCreate; its onConnected now sees a non-null map and
        // can fetch the latest location.
        connectLocationClient();
    }

    /**
     * Geocodes the camera centre and replaces all markers with one draggable pin there. A centre
     * with a zero latitude or longitude is still geocoded but gets no pin.
     */
    private void doUpdateMarker() {
        LatLng latLng = map.getCameraPosition().target;

        getLocationFromPosition(latLng);

        map.clear();
        if (latLng.latitude != 0 && latLng.longitude != 0) {
            map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_user)));
        }
    }

    @Override
    public void onCameraMove() {
    }

    @Override
    public void onStop() {
        super.onStop();

        if (googleApiClient != null) {
            // Releases the location client's connection when the fragment stops.
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("Geoloc", "Connection failed");
        // Forwarded only to a listener; without one the failure is just logged.
        if (listener != null) {
            listener.onConnectionFailed(connectionResult);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without a listener, the fragment handles the permission itself. The request goes through
        // the fragment, so the answer comes back to onRequestPermissionsResult below.
        if (listener == null) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // When a rationale should be shown, only a toast appears and no request is made.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ToastUtils.showError(activity.getString(R.string.location_request), getContext());
                } else {
                    // Ask the user for the location permission
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                }
            } else if (map != null) {
                //When permission is granted get the location
                //(before the map is ready, the client that onMapReady connects does this)
                getLatestLocation();
            }
        } else {
            // The map passed here is still null if this client connected before onMapReady.
            listener.onConnected(bundle, googleApiClient, map);
        }
    }

    /**
     * Only fine location is checked here, so with just coarse location granted nothing happens.
     * The last known location, possibly null, goes to AsyncGetLocation.
     */
    private void getLatestLocation() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            new AsyncGetLocation().execute(location);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only fine location was requested, so grantResults[0] holds its answer. A cancelled
            // request gives empty arrays and counts as denied.
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLatestLocation();

                } else {
                    // Permission denied
                    ToastUtils.showError("Permission denied!", EasyCourier.context);
                }
                return;
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w("Geoloc", "Connection suspended");
    }


    /**
     * When set, receives map and client events in place of the fragment's own handling.
     */
    public interface MapFragmentListener {
        void onConnected(Bundle bundle, GoogleApiClient googleApiClient, GoogleMap map);
        void onConnectionFailed(ConnectionResult connectionResult);
        void onMapReady(GoogleMap googleMap);
    }

    /**
     * onMapReady reads this once, so it must be set before the map is ready to replace the handler
     * and camera debounce; the connection callbacks read it on each call.
     */
    MapFragmentListener listener;

    public MapFragmentListener getListener() {
        return listener;
    }

    public void setListener(MapFragmentListener listener) {
        this.listener = listener;
    }
}
