/*
 * Stand-in for the Baidu location SDK's BDLocation (not served here), written from its callers: a
 * position and the Geocoder's address for it, if any.
 */
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final Location location;
    private final Address address;

    BDLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    /**
     * Android's WGS84 values; Baidu gives the coordinate type that was set.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    /** The address line, or null when none is known. */
    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }
}
