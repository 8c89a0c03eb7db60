/*
 * Stand-in for the Baidu map SDK's LocalSearchInfo (not served here), written from its callers.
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
