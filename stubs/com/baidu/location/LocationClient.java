// Stand-in for Baidu location's LocationClient (a device and Baidu's server; not served): start() hands the
// listeners Android's last known fix (GPS, else network) and its Geocoder address, unless stop() came first.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each start() makes one pass on a new thread with Android's last cached fix, where Baidu's
     * client asks for a live fix and, with a scan span set, repeats.
     */
    public void start() {
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BDLocation result = locate();
                for (BDLocationListener listener : listeners) {
                    if (started) listener.onReceiveLocation(result);
                }
            }
        }).start();
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            result.locType = BDLocation.TypeGpsLocation;
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                result.locType = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            result.locType = BDLocation.TypeCriteriaException;
            return result;
        }
        // Android's WGS84 coordinates are kept; Baidu's client converts them to the coordinate
        // type set in its options.
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                result.country = address.getCountryName();
                result.province = address.getAdminArea();
                result.city = address.getLocality();
                result.district = address.getSubLocality();
                result.addrStr = address.getAddressLine(0);
                result.street = address.getThoroughfare();
                result.streetNumber = address.getSubThoroughfare();
            }
        } catch (IOException e) {
            // The fix stands without its address.
        }
        return result;
    }
}
