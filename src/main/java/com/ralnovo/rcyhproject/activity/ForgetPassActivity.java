/*
 * Only shows the activity_forget_pass layout; initView is empty, so the screen binds no views and
 * handles no clicks.
 */
package com.ralnovo.rcyhproject.activity;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;

/**
 * 忘记密码
 */
@Deprecated
public class ForgetPassActivity extends CLBaseActivity {

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_forget_pass);
    }

    @Override
    protected void initView() {

    }

}
