// Stand-in for the Baidu location SDK (not served by any registry here): start() asks Android's
// LocationManager for one fix, Geocoder gives its address, and the listener gets it; stop() ends it.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final Geocoder geocoder;
    private LocationClientOption option = new LocationClientOption();
    private BDAbstractLocationListener listener;
    private final LocationListener fixListener = this::onFix;

    public LocationClient(Context context) {
        geocoder = new Geocoder(context);
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // Fixes keep coming until stop() is called, unlike the Baidu SDK, which locates only once
        // when no scan span is set.
        manager.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
    }

    public void stop() {
        manager.removeUpdates(fixListener);
    }

    private void onFix(Location location) {
        Address address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                address = found == null || found.isEmpty() ? null : found.get(0);
            } catch (IOException e) {
                address = null;
            }
        }
        if (listener != null) {
            listener.onReceiveLocation(new BDLocation(location, address));
        }
    }
}
