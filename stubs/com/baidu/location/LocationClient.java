// Stand-in for the Baidu location SDK's LocationClient: takes fixes from the platform LocationManager while started; no Baidu server is asked.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * While started, each fix the platform's network provider (and, with setOpenGps(true), its GPS
 * provider) reports is passed to the registered listeners as a BDLocation of type
 * TypeNetWorkLocation or TypeGpsLocation. Coordinates are given as the platform reports them.
 * Nothing is reported before start, after stop, or when the app may not read the location.
 */
public class LocationClient {

    public Context context;
    public LocationClientOption option = new LocationClientOption();
    public final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    public boolean started = false;

    public final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            BDLocation bdLocation = new BDLocation(type, location.getLatitude(), location.getLongitude(),
                    location.getAccuracy());
            // A span under one second asks for a single fix.
            if (option.getScanSpan() < 1000) {
                stop();
            }
            for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                listener.onReceiveLocation(bdLocation);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<String>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.isOpenGps()) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        for (String provider : providers) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, Math.max(option.getScanSpan(), 0), 0f,
                            platformListener, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                // Without the location permission the client gets no fix.
            }
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(platformListener);
    }

    public boolean isStarted() {
        return started;
    }
}
