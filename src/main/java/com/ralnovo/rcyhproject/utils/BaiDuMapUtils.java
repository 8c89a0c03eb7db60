/*
 * Holds one shared location client. initBaiDuMap builds it, registers the listener and sets its
 * options, and startBaiDuMap starts it; start does nothing if init was never called.
 */
package com.ralnovo.rcyhproject.utils;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralnovo.rcyhproject.interfaceClass.MyLocationListener;

/**
 * 百度定位：初始化定位客户端，权限允许后开始定位
 */
public class BaiDuMapUtils {

    private static LocationClient mLocationClient;

    public static void initBaiDuMap(Context context, MyLocationListener.BaiDuResultListener listener) {
        // A client from an earlier init is stopped before it is replaced.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(new MyLocationListener(listener));
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A span of 0 requests a single fix instead of periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    public static void startBaiDuMap() {
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }
}
