/*
 * Stand-in for the Baidu map SDK's NearbySearchInfo (the map SDK is not served here), written from
 * the project's callers: a search around a point, location as "lng,lat" and radius in metres.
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
