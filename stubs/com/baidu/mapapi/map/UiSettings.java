/*
 * Stand-in for the Baidu map SDK's UiSettings (not served here), written from its callers.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
