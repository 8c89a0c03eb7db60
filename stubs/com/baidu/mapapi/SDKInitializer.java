/*
 * Stand-in for the Baidu map SDK's SDKInitializer (the map SDK is not served here), written from
 * the project's callers: initialising the SDK gives HttpClient the app's auth token, which the
 * cloud search needs before it sends a request.
 */
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        HttpClient.setAuthToken(AppMD5.getSignMD5String(context.getPackageName()));
    }
}
