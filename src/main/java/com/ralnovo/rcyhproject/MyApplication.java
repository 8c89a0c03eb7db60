/*
 * Sets up process-wide services once, at application start, and keeps the application context in a
 * static field for code that has no Context of its own. onCreate sets the app version constants,
 * creates and registers the WXAPIFactory API object, and initializes push messaging in debug mode.
 * It then initializes the map SDK.
 */
package com.ralnovo.rcyhproject;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.ralnovo.rcyhproject.constants.CommonConstant;
import com.ralnovo.rcyhproject.utils.JPushUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MyApplication extends Application {
    /**
     * Stays null until onCreate runs, so getAppContext returns null before then.
     */
    private static Context mAppContext;
    private IWXAPI wxAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        CommonConstant.initAppVersion(mAppContext);
        this.wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        this.wxAPI.registerApp("YOUR_WECHAT_APP_ID");
        JPushUtils.initJPush(mAppContext);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public IWXAPI getWxAPI() {
        return this.wxAPI;
    }
}
