/*
 * Lets an activity hide the soft keyboard when a touch lands outside the focused EditText.
 * isShouldHideInput hit-tests the event against the view's bounds, and hideSoftInput asks the
 * InputMethodManager to close the keyboard for a window token.
 */
package com.ralnovo.replacementlibrary.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** 软键盘工具。
 */
public class KeyboardUtils {

    private static KeyboardUtils instance;

    private KeyboardUtils() {
    }

    public static synchronized KeyboardUtils getInstance() {
        if (instance == null) {
            instance = new KeyboardUtils();
        }
        return instance;
    }

    /** - 触摸点在获得焦点的EditText之外时返回true，此时应隐藏软键盘。
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // Compares the view's window coordinates with the event's x and y. The strict
            // comparisons count a touch exactly on an edge as outside, so with left 0 and width
            // 100, an x of 100 returns true.
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        // Any view that is not an EditText, null included, never asks for the keyboard to be
        // hidden.
        return false;
    }

    /** - 隐藏软键盘。
     */
    public void hideSoftInput(Context context, IBinder token) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays open.
        im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
