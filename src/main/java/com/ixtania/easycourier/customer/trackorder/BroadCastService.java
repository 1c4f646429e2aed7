package com.ixtania.easycourier.customer.trackorder;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.models.BundleData.LatLngBundle;
import com.ixtania.easycourier.customer.models.LocationResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * While the track screen is open, asks the server for the courier's position of the order in the
 * "order_id" extra every few seconds and broadcasts it as a LatLngBundle ("latlng") with the
 * action the track screen listens for.
 */
public class BroadCastService extends Service {

    public static final String ACTION_POSITION = "com.jdoe.jdoetaxi";
    private static final long POLL_INTERVAL_MS = 5000;

    private Handler handler;
    private String orderId;
    private Call<LocationResp> call;
    private boolean stopped;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            fetchPosition();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        orderId = intent.getStringExtra("order_id");
        // A new start replaces the running poll, so there is only ever one.
        handler.removeCallbacks(poll);
        if (call != null) {
            call.cancel();
        }
        handler.post(poll);
        return START_NOT_STICKY;
    }

    private void fetchPosition() {
        call = ((EasyCourier) getApplication()).getApiService().getPartnerPos(orderId);
        call.enqueue(new Callback<LocationResp>() {
            @Override
            public void onResponse(Call<LocationResp> call, Response<LocationResp> response) {
                if (stopped || call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    LatLngBundle latLngBundle = new LatLngBundle();
                    latLngBundle.setLat(response.body().getLatitude());
                    latLngBundle.setLng(response.body().getLongitude());
                    sendBroadcast(new Intent(ACTION_POSITION).putExtra("latlng", latLngBundle));
                }
                handler.postDelayed(poll, POLL_INTERVAL_MS);
            }

            @Override
            public void onFailure(Call<LocationResp> call, Throwable t) {
                // A failed request is retried at the next tick, unless it was cancelled.
                if (stopped || call.isCanceled()) {
                    return;
                }
                handler.postDelayed(poll, POLL_INTERVAL_MS);
            }
        });
    }

    @Override
    public void onDestroy() {
        stopped = true;
        handler.removeCallbacks(poll);
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
