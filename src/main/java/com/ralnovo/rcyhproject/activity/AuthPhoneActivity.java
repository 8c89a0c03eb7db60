/*
 * Shows the phone-binding layout under the red status bar; initView adds no bindings or listeners,
 * so the screen has no behaviour of its own.
 */
package com.ralnovo.rcyhproject.activity;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;

/**
 * 功能：绑定手机页面
 */

public class AuthPhoneActivity extends CLBaseActivity {
    private ImmersionBar mImmersionBar;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_auth_phone);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.rcyh_subject_red_color).init();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status-bar setup made in setContentViewByID.
        mImmersionBar.destroy();
    }
}
