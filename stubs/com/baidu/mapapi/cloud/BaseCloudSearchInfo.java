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
    public String tags;
    public String sortby;
    public String filter;
    public int pageIndex;
    public int pageSize = 10;

    /** The search's own parameters, each as "&name=value". */
    abstract String searchParams();

    String buildUrl(String searchType) {
        StringBuilder url = new StringBuilder(SERVER).append(searchType)
                .append("?ak=").append(AppMD5.encodeUrlParamsValue(ak))
                .append("&geotable_id=").append(geoTableId)
                .append("&q=").append(AppMD5.encodeUrlParamsValue(q))
                .append(searchParams())
                .append("&page_index=").append(pageIndex)
                .append("&page_size=").append(pageSize);
        appendIfSet(url, "tags", tags);
        appendIfSet(url, "sortby", sortby);
        appendIfSet(url, "filter", filter);
        return url.toString();
    }

    static void appendIfSet(StringBuilder url, String name, String value) {
        if (value != null && !value.isEmpty()) {
            url.append('&').append(name).append('=').append(AppMD5.encodeUrlParamsValue(value));
        }
    }
}
