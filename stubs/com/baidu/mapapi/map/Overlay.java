/*
 * Stand-in for the Baidu map SDK's Overlay (not served here), written from its callers.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
