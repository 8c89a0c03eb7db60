/*
 * Lets the user choose between personal and company registration. The personal button opens
 * UserBaseInfoActivity. The company button builds a company web URL from the stored comId and
 * opens ComWebActivity with that URL and a title in a Bundle. Swipe-back is turned off, and the
 * top bar's left button opens LoginActivity.
 */
package com.ralnovo.rcyhproject.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.ComWebActivity;
import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;

public class SelectUserTypeActivity extends CLBaseActivity {

    @BindView(R.id.select_user_type_topbar_id)
    TopBar mSelectUserTopBar;
    private ImmersionBar mImmersionBar;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_select_user_type);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.rcyh_subject_red_color)
                .init();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        mSelectUserTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                // This call starts LoginActivity but does not finish this activity.
                ActivityUtils.getInstance().goToActivity(SelectUserTypeActivity.this, LoginActivity.class);
            }

            @Override
            public void onRightClick() {

            }
        });

    }

    @OnClick({R.id.select_user_btn, R.id.select_com_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_user_btn:
                ActivityUtils.getInstance().goToActivity(SelectUserTypeActivity.this, UserBaseInfoActivity.class);
                break;
            case R.id.select_com_btn:
                Bundle bundle = new Bundle();
                // The stored comId and the second-step registration URL are combined by
                // Util.transComWebUrl, and the result and title reach ComWebActivity in the Bundle
                // under the keys url and title.
                String comId = SharedpreferenceUtils.getStringData(this, "comId");
                String url = Util.transComWebUrl(this, UrlConstant.COM_REGISTER_SECOND_PAGE_URL, comId);
                bundle.putString("url", url);
                bundle.putString("title", "企业注册第二步");
                ActivityUtils.getInstance().goToActivity(this, ComWebActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar created in setContentViewByID.
        mImmersionBar.destroy();
    }
}
