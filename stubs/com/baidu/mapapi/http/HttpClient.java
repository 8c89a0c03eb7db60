/*
 * Stand-in for the Baidu map SDK's HttpClient (not served here), written from its callers: the auth
 * token SDKInitializer sets, the phone information of cloud requests, AsyncHttpClient's callback
 * and errors.
 */
package com.baidu.mapapi.http;

import android.os.Build;

import com.baidu.platform.comjni.util.AppMD5;

public class HttpClient {
    private static String authToken;

    public static String getAuthToken() {
        return authToken;
    }

    public static void setAuthToken(String token) {
        authToken = token;
    }

    public static String getPhoneInfo() {
        return "&mb=" + AppMD5.encodeUrlParamsValue(Build.MODEL)
                + "&os=" + AppMD5.encodeUrlParamsValue("Android" + Build.VERSION.SDK_INT);
    }

    public enum HttpStateError {
        NETWORK_ERROR,
        SERVER_ERROR
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }
}
