/*
 * Stand-in for the Baidu map SDK's LocalSearchInfo (the map SDK is not served here), written from
 * the project's callers: a keyword search within a region (a city).
 */
package com.baidu.mapapi.cloud;

import com.baidu.platform.comjni.util.AppMD5;

public class LocalSearchInfo extends BaseCloudSearchInfo {
    public String region;

    @Override
    String searchParams() {
        return "&region=" + AppMD5.encodeUrlParamsValue(region);
    }
}
