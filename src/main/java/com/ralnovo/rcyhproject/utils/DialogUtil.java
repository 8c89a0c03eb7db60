/*
 * Shows a simple alert with one message and a confirm button that only closes it.
 */
package com.ralnovo.rcyhproject.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/** 提示对话框：一条消息，一个确定按钮
 */
public class DialogUtil {

    public static void showMsg(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
