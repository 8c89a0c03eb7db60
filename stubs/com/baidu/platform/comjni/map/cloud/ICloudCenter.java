/*
 * Stand-in for the Baidu map SDK's ICloudCenter (the map SDK is not served here), written from its
 * first-commit implementation `a`: set the listener; send a search, detail search or reverse
 * geocoding request (the URL built by the search infos); each returns whether it was sent.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {
    void a(CloudListener listener);

    boolean a(String params);

    boolean b(String params);

    boolean c(String params);
}
