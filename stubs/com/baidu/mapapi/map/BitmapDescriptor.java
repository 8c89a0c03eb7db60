/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (not served here), written from its callers.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
