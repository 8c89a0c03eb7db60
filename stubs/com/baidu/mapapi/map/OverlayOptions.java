/*
 * Stand-in for the Baidu map SDK's OverlayOptions (not served here), written from its callers.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
