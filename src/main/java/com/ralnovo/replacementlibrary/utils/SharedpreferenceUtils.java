/*
 * Stores and reads strings in one private SharedPreferences file. Both public methods go through
 * getPreferences, so every key shares that file.
 */
package com.ralnovo.replacementlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 本地存储：字符串数据的保存与读取。
 */
public class SharedpreferenceUtils {

    private static final String FILE_NAME = "cl_share_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** - 保存字符串，value为null时删除该键。
     */
    public static boolean saveStringData(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // commit writes synchronously and returns whether it succeeded. Because saving null
        // removes the key, a later getStringData returns null, just as it does for a key never
        // saved.
        return editor.commit();
    }

    /** - 读取字符串，不存在时返回null。
     */
    public static String getStringData(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }
}
