/*
 * Keeps a stack of activities in a lazily created singleton, so the app can finish one of them or
 * all of them at once. Only activities passed to pushActivity are tracked, and each push first
 * drops entries that are already finishing.
 */
package com.ralnovo.replacementlibrary.utils;

import android.app.Activity;

import java.util.Stack;

/** Activity栈的管理。
 */
public class ScreenManager {

    private static ScreenManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ScreenManager() {
    }

    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /** - 入栈，同时移除已经结束的Activity。
     */
    public void pushActivity(Activity activity) {
        // Walks from the top down, so removing index i does not shift the indices still to be
        // checked.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing()) {
                activityStack.remove(i);
            }
        }
        activityStack.push(activity);
    }

    /** - 结束并出栈指定的Activity。
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Removes the first equal entry. An activity that is not on the stack is still
            // finished.
            activityStack.remove(activity);
        }
    }

    /** - 结束栈中所有Activity（之后才创建的Activity不受影响）。
     */
    public void popAllActivity() {
        // Each activity is popped before it is finished, so the stack is empty when the loop ends,
        // even though finish only schedules the activity's end.
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    /** - 退出应用：结束所有Activity。
     */
    public void exit() {
        popAllActivity();
    }
}
