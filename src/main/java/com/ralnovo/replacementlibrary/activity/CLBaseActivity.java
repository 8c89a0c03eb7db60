/*
 * Base for swipe-back screens: subclasses supply the layout and the view setup through two
 * abstract hooks, which onCreate calls in a fixed order. Each instance is registered with
 * ScreenManager, and the saved state bundle is kept for later access. On a touch down the soft
 * keyboard is hidden when KeyboardUtils asks for it, and back presses go through ActivityUtils.
 */
package com.ralnovo.replacementlibrary.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.KeyboardUtils;
import com.ralnovo.replacementlibrary.utils.ScreenManager;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/** Activity的基类。
 */

public abstract class CLBaseActivity extends SwipeBackActivity{

    private Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置布局ID
        setContentViewByID();

        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
        bundle = savedInstanceState;

        // Runs last, so subclasses can look up the views inflated by setContentViewByID.
        initView();
    }

    /** 其他地方需要savedInstanceState。
     */
    protected Bundle getSavedInstanceState(){
        return bundle;
    }

    /** - 设置布局。
     */
    protected abstract void setContentViewByID();


    /** - 初始化控件。
     */
    protected abstract void initView();

    /** - 事件派发，按下时若需要则隐藏软键盘。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check is made only on a down event, and every event is still passed on so the touch
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.getInstance().isShouldHideInput(v, ev)) {
                KeyboardUtils.getInstance().hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so closing is left to ActivityUtils.
        ActivityUtils.getInstance().finishCurrentActivity(this);
    }
}
