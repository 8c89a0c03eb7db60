/*
 * Stand-in for the WeChat SDK's IWXAPI (WeChat is not rebuilt here), written from its callers:
 * register the app, send requests to WeChat, and read WeChat's answers from an intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
