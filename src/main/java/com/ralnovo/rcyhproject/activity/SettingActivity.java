/*
 * Shows the settings screen: a red immersive status bar, the app version, and rows that open
 * security or reminder settings, four server web pages in MyWebActivity, or a logout.
 * CLBaseActivity calls setContentViewByID and then initView. The bar created in the first call is
 * released in onDestroy. Logout sends the stored token to the server. Only when the reply code is
 * X0000 does it clear the saved credentials, open LoginActivity, pop the activity stack and wipe
 * WebView cookies; any other reply shows the server's message.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
import com.ralnovo.rcyhproject.constants.CommonConstant;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.ScreenManager;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends CLBaseActivity {

    /**
     * Holds this activity so the anonymous listeners and HTTP callbacks below can pass it as the
     * Context.
     */
    private Activity act;
    private ImmersionBar mImmersionBar;


    @BindView(R.id.setting_version_tv)
    TextView mSettingVersionTv;
    @BindView(R.id.setting_topbar_id)
    TopBar mSettingTopBar;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_setting);
        // Kept in a field so onDestroy can destroy this same instance.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.rcyh_subject_red_color)
                .init();
    }

    @Override
    protected void initView() {
        // Binding must run before the top bar and version view are touched below; until then both
        // fields are null.
        ButterKnife.bind(this);
        act = this;

        mSettingTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                // Only the left button acts; the right click is left empty.
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });

        mSettingVersionTv.setText(CommonConstant.appVersionName);


    }


    @OnClick({R.id.setting_security_rl, R.id.setting_remind_rl, R.id.setting_com_dynamic_rl, R.id
            .setting_industry_news_rl, R.id.setting_feedback_rl, R.id.setting_aboutus_rl, R.id.setting_logout_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_security_rl:
                ActivityUtils.getInstance().goToActivity(act, SecurityActivity.class);
                break;
            case R.id.setting_remind_rl:
                ActivityUtils.getInstance().goToActivity(act, RemindSettingActivity.class);
                break;
            case R.id.setting_com_dynamic_rl:
                ActivityUtils.getInstance().goToWebActivity(act, MyWebActivity.class, "公司动态",
                        "http://api.example:8098/public/dynamic");
                break;
            case R.id.setting_industry_news_rl:
                ActivityUtils.getInstance().goToWebActivity(act, MyWebActivity.class, "行业新闻",
                        "http://api.example:8098/public/news");
                break;
            case R.id.setting_feedback_rl:
                // Of the web rows, only the feedback address goes through Util.transWebUrl with
                // the activity; the others pass their address unchanged.
                String url = Util.transWebUrl(act, "http://api.example:8098/public/feedback");
                ActivityUtils.getInstance().goToWebActivity(act, MyWebActivity.class, "意见反馈", url);
                break;
            case R.id.setting_aboutus_rl:
                ActivityUtils.getInstance().goToWebActivity(act, MyWebActivity.class, "关于我们",
                        "http://api.example:8098/public/about");
                break;
            case R.id.setting_logout_tv:
                logout();
                break;
        }
    }

    private void logout() {
        HashMap<String, String> param = new HashMap<>();
        // The token comes from shared preferences. The map's toString text is encrypted by
        // SymDesUtil and appended as the datas query parameter of a GET request.
        param.put("token", SharedpreferenceUtils.getStringData(act, "token"));
        String url = "http://api.example:8098/securityCenter/appSignOut?datas=" + SymDesUtil.encrypt("CHANGEME",
                param.toString());
        OKHttpManager.getInstance().okhttpByGet(url, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Only X0000 counts as a successful sign-out. If reCode is missing, getString
                    // throws JSONException, which is only printed, so nothing changes on screen.
                    if ("X0000".equals(response.getString("reCode"))) {
                        // Saving null under each key clears the password, phone, token and pkey,
                        // so later screens find no stored session.
                        SharedpreferenceUtils.saveStringData(act, "password", null);
                        SharedpreferenceUtils.saveStringData(act, "user_phone", null);
                        SharedpreferenceUtils.saveStringData(act, "token", null);
                        SharedpreferenceUtils.saveStringData(act, "pkey", null);
                        ActivityUtils.getInstance().goToActivity(act, LoginActivity.class);
                        ScreenManager.getScreenManager().popAllActivity();

                        // Cookies are removed after the stack is popped, so web pages opened later
                        // carry none of the old session's cookies.
                        removeCookie(act);
                    } else {
                        DialogUtil.showMsg(act, response.getString("reMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                // Any IOException, whatever its cause, is reported to the user as a request
                // timeout.
                DialogUtil.showMsg(act, "网络请求超时");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bar set up in setContentViewByID.
        mImmersionBar.destroy();
    }

    /**
     * 清除cookie
     * @param context
     */
    private void removeCookie(Context context) {
        // createInstance has to run before CookieSyncManager.getInstance, which throws otherwise;
        // sync then pushes the removal through.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
