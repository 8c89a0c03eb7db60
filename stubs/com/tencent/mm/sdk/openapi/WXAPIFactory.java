/*
 * Stand-in for the WeChat SDK's WXAPIFactory (WeChat is not rebuilt here), written from the
 * project's callers: makes the IWXAPI of the stand-in (see StandInWXAPI).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }
}
