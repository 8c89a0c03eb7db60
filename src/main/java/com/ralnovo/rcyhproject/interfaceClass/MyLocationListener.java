/*
 * Turns each location fix into a string map of longitude, latitude and address and hands it to the
 * BaiDuResultListener given at construction; a null fix or null listener drops the update.
 */
package com.ralnovo.rcyhproject.interfaceClass;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.util.HashMap;

/**
 * 百度定位回调：把经纬度和地址交给BaiDuResultListener
 */
public class MyLocationListener extends BDAbstractLocationListener {

    private BaiDuResultListener resultListener;

    public MyLocationListener(BaiDuResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || resultListener == null) {
            return;
        }
        // A new map is built per fix, with numbers converted by String.valueOf; e.g. a longitude
        // of 113.5 becomes "113.5".
        HashMap<String, String> addressMap = new HashMap<>();
        addressMap.put("longitude", String.valueOf(location.getLongitude()));
        addressMap.put("latitude", String.valueOf(location.getLatitude()));
        addressMap.put("address", location.getAddrStr());
        resultListener.getResult(addressMap);
    }

    public interface BaiDuResultListener {
        void getResult(HashMap<String, String> addressMap);
    }
}
