/*
 * Holds app-wide mutable static values: the installed version, filled by initAppVersion; the
 * newest version, used for upgrade prompts; and WeChat login values. Each field stays null or zero
 * until some code assigns it.
 */
package com.ralnovo.rcyhproject.constants;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** 全局常量与运行时数据
 */
public class CommonConstant {
    // 当前版本（取自已安装的应用包）
    public static String appVersionName;
    public static int appVersionCode;
    // 最新版本（大于当前版本时提示升级）
    public static int newVersionCode;
    public static String newVersionInfo;

    // 微信登录
    public static String WEIXIN_CODE;
    public static String WEIXIN_TOKEN;
    public static String WEIXIN_OPENID;
    public static String WEIXIN_RETOKEN;
    public static String WEIXIN_SCOPE;
    public static String WEIXIN_URL;

    /** - 应用启动时读取当前版本
     */
    public static void initAppVersion(Context context) {
        try {
            // Flag 0 asks for no extra package data; on NameNotFoundException both version fields
            // keep whatever values they had.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = info.versionName;
            appVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
