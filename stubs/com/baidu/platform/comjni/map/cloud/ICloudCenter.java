/*
 * Stand-in for the Baidu map SDK's ICloudCenter (not served here), written from its
 * implementation a: set the listener; send a search, detail search or reverse geocoding URL.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {
    void a(CloudListener listener);

    boolean a(String params);

    boolean b(String params);

    boolean c(String params);
}
