/*
 * Stand-in for the Baidu map SDK's CloudManager (not served here), written from its callers: hands
 * the search infos' URLs to the cloud center a, whose listener gets the results.
 */
package com.baidu.mapapi.cloud;

import com.baidu.platform.comjni.map.cloud.ICloudCenter;
import com.baidu.platform.comjni.map.cloud.a;

public class CloudManager {
    private static CloudManager instance;
    private ICloudCenter cloudCenter;

    private CloudManager() {
    }

    public static synchronized CloudManager getInstance() {
        if (instance == null) {
            instance = new CloudManager();
        }
        return instance;
    }

    public void init(CloudListener listener) {
        if (cloudCenter == null) {
            cloudCenter = new a();
        }
        cloudCenter.a(listener);
    }

    public boolean nearbySearch(NearbySearchInfo info) {
        return cloudCenter != null && info != null && cloudCenter.a(info.buildUrl("nearby"));
    }

    public boolean localSearch(LocalSearchInfo info) {
        return cloudCenter != null && info != null && cloudCenter.a(info.buildUrl("local"));
    }

    /** Answers still on their way are dropped. */
    public void destroy() {
        if (cloudCenter != null) {
            cloudCenter.a(new CloudListener() {
                @Override
                public void onGetSearchResult(CloudSearchResult result, int error) {
                }

                @Override
                public void onGetDetailSearchResult(DetailSearchResult result, int error) {
                }

                @Override
                public void onGetCloudRgcResult(CloudRgcResult result, int error) {
                }
            });
            cloudCenter = null;
        }
    }
}
