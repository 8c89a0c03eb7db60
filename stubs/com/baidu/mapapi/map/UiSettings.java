/*
 * Stand-in for the Baidu map SDK's UiSettings (not served here), written from its callers.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled;
    private boolean overlookingGesturesEnabled;
    private boolean rotateGesturesEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
