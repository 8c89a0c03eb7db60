/*
 * Stand-in for the Baidu map SDK's Marker (not served here), written from its callers.
 */
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
}
