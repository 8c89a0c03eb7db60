/*
 * Stand-in for the Baidu map SDK's cloud search info (not served here), written from its callers:
 * the common parameters and the request URL (values URL-encoded).
 */
package com.baidu.mapapi.cloud;

import com.baidu.platform.comjni.util.AppMD5;

public abstract class BaseCloudSearchInfo {
    static final String SERVER = "http://lbs.cloud.example/geosearch/v3/";

    public String ak;
    public int geoTableId;
    public String q;
    public int pageSize = 10;

    /** The search's own parameters, each as "&name=value". */
    abstract String searchParams();

    String buildUrl(String searchType) {
        StringBuilder url = new StringBuilder(SERVER).append(searchType)
                .append("?ak=").append(AppMD5.encodeUrlParamsValue(ak))
                .append("&geotable_id=").append(geoTableId)
                .append("&q=").append(AppMD5.encodeUrlParamsValue(q))
                .append(searchParams())
                .append("&page_size=").append(pageSize);
        return url.toString();
    }
}
