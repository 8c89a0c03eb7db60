/*
 * Stand-in for the Banner library's OnBannerListener (not served here), written from its callers.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
