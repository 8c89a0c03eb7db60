/*
 * Starts activities with explicit intents and finishes them through ScreenManager. Both shorter
 * navigation methods end in the three-argument goToActivity. A lazily created, synchronized
 * singleton is the only way to get an instance.
 */
package com.ralnovo.replacementlibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Activity跳转与关闭。
 */
public class ActivityUtils {

    private static ActivityUtils instance;

    private ActivityUtils() {
    }

    public static synchronized ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    /** - 跳转到指定Activity。
     */
    public void goToActivity(Activity activity, Class<?> cls) {
        // A null bundle makes the three-argument overload skip putExtras, so the intent carries no
        // extras.
        goToActivity(activity, cls, null);
    }

    /** - 跳转到指定Activity，bundle作为intent的extras。
     */
    public void goToActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /** - 跳转到网页Activity，传入标题和网址。
     */
    public void goToWebActivity(Activity activity, Class<?> cls, String title, String url) {
        Bundle bundle = new Bundle();
        // The target activity has to read the keys "title" and "url" from its extras.
        bundle.putString("title", title);
        bundle.putString("url", url);
        goToActivity(activity, cls, bundle);
    }

    /** - 关闭当前Activity。
     */
    public void finishCurrentActivity(Activity activity) {
        // Goes through ScreenManager, so the activity is finished and also removed from the
        // tracked stack, and a later popAllActivity will not finish it again.
        ScreenManager.getScreenManager().popActivity(activity);
    }
}
