/*
 * Writes debug log lines under the fixed tag MyLog.
 */
package com.ralnovo.rcyhproject.utils;

import android.util.Log;

public class MyLog {

    public static void myLog(String msg) {
        Log.d("MyLog", msg);
    }
}
