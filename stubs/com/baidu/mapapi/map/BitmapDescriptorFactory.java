/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory (not served here), written from its
 * callers.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
