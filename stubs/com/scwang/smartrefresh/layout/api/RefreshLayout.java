/*
 * Stand-in for the SmartRefreshLayout library's RefreshLayout (not served here), written from its
 * callers.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
