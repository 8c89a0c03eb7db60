/*
 * Shows a short toast through the application context, so callers need no Context.
 */
package com.ralnovo.rcyhproject.utils;

import android.widget.Toast;

import com.ralnovo.rcyhproject.MyApplication;

public class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
