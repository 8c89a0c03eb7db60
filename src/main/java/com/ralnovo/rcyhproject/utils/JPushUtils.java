/*
 * Starts the push SDK and logs this device's registration id at debug level under the tag
 * JPushUtils.
 */
package com.ralnovo.rcyhproject.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushUtils {

    /** - 初始化推送，记录本机的推送注册id
     */
    public static void initJPush(Context context) {
        JPushInterface.init(context);
        LogUtil.d("JPushUtils", "registrationId " + JPushInterface.getRegistrationID(context));
    }
}
