/*
 * Stand-in for the Baidu map SDK's SDKInitializer (not served here), written from its callers:
 * gives HttpClient the app's auth token, which the cloud search needs.
 */
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

public class SDKInitializer {
    public static void initialize(Context context) {
        HttpClient.setAuthToken(AppMD5.getSignMD5String(context.getPackageName()));
    }
}
