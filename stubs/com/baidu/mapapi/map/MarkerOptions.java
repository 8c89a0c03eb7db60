/*
 * Stand-in for the Baidu map SDK's MarkerOptions (not served here), written from its callers.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    /**
     * Ignored here, as are icon and title; the SDK's MarkerOptions keeps them.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker();
    }
}
