/*
 * Inflates activity_feed_back as its content and does nothing more, because initView is empty; the
 * class is marked deprecated.
 */
package com.ralnovo.rcyhproject.activity;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;

@Deprecated
public class FeedBackActivity extends CLBaseActivity {

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void initView() {

    }
}
