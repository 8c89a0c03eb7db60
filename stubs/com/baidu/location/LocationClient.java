/*
 * Stand-in for the Baidu location SDK's LocationClient (not served here), written from its callers.
 * The location is a device: this reports on the main thread the newest last known location of
 * Android's LocationManager at start() and requestLocation(), and updates while started; the
 * address comes from Android's Geocoder when asked for.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : locationManager.getProviders(false)) {
            try {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                // In this stub the scan span becomes Android's minimum update interval, so 0 or
                // anything under 1000 ms gives continuous updates, whereas Baidu's client locates
                // only once for those values.
                locationManager.requestLocationUpdates(provider, option.scanSpan, 0, updates,
                        Looper.getMainLooper());
            } catch (RuntimeException e) {
                // 没有权限或没有该定位源时只报告已知位置
            }
        }
        requestLocation();
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(updates);
    }

    public void requestLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Location newest = null;
                for (String provider : locationManager.getAllProviders()) {
                    try {
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                            newest = location;
                        }
                    } catch (RuntimeException e) {
                        // 没有权限时该定位源不报告
                    }
                }
                // When no provider has a last known location, this stub calls no listener, whereas
                // Baidu's client still reports a location carrying an error type.
                if (newest != null) {
                    report(newest);
                }
            }
        });
    }

    private void report(Location location) {
        if (!started) {
            return;
        }
        Address address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
            } catch (Exception e) {
                // 没有地址
            }
        }
        // Coordinates are Android's as given, not converted to the option's coordinate type as
        // Baidu does.
        BDLocation bdLocation = new BDLocation(location, address);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
