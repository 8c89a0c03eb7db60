/*
 * Stand-in for the Baidu map SDK's NearbySearchInfo (not served here), written from its callers.
 */
package com.baidu.mapapi.cloud;

import com.baidu.platform.comjni.util.AppMD5;

public class NearbySearchInfo extends BaseCloudSearchInfo {
    public String location;
    public int radius;

    @Override
    String searchParams() {
        return "&location=" + AppMD5.encodeUrlParamsValue(location) + "&radius=" + radius;
    }
}
