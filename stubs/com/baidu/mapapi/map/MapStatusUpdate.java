/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (not served here), written from its callers.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    /** A null target or a NaN zoom keeps the current one. */
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
