/*
 * Phone-and-password login screen. Input is checked first, then a JSON payload with phone,
 * password, login type, platform and push registration ID is encrypted into one form field and
 * posted. On one of three success codes the phone, a password digest, the token, pkey and the code
 * are saved to shared preferences. The user is then routed to MainActivity or to the company web
 * centre depending on the code, and the screen closes. Any other code shows the server's message.
 * The status and navigation bars are made transparent.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.ComWebActivity;
import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;

import java.io.IOException;
import java.util.HashMap;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends CLBaseActivity {
    private static String TAG = RegisterActivity.class.getName();
    @BindView(R.id.login_phone_num)
    EditText mLoginPhoneET;
    @BindView(R.id.login_password_num)
    EditText mLoginPasswordET;

    private SwipeBackLayout mSwipeBackLayout;
    private Context context;
    //加载对话框
    private Dialog loadingDialog;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_login);
        // setStatusBarColor and setNavigationBarColor exist only from API 21; the flags let the
        // layout draw behind the now-transparent bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//lollipop表示5.0
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initView() {

        setSwipeBackEnable(false);
        context = this;
        ButterKnife.bind(this);

    }

    /**
     * A single handler serves five views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.back_tv, R.id.login_jump_register_tv, R.id.login_forget_pass_tv, R.id.login_valide_code_login, R.id.login_login_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                ActivityUtils.getInstance().finishCurrentActivity(this);
                break;
            // Register and SMS login replace this screen by finishing it, while forget-password
            // opens on top so back returns here.
            case R.id.login_jump_register_tv:
                ActivityUtils.getInstance().goToActivity(this, RegisterActivity.class);
                ActivityUtils.getInstance().finishCurrentActivity(this);
                break;
            case R.id.login_forget_pass_tv:
                ActivityUtils.getInstance().goToActivity(this, ForgetLoginPassActivity.class);
                break;
            case R.id.login_valide_code_login:
                //跳转到验证码登陆
                ActivityUtils.getInstance().goToActivity(this, SmsLoginActivity.class);
                ActivityUtils.getInstance().finishCurrentActivity(this);
                break;
            case R.id.login_login_tv:
                String phoneNum, password;
                // Both inputs are trimmed, so "  123456 " counts as the six-character password
                // "123456".
                phoneNum = mLoginPhoneET.getText().toString().trim();
                password = mLoginPasswordET.getText().toString().trim();

                // Each failed check shows a dialog and breaks out of the switch, so no request is
                // sent.
                if (!Util.isMobileNO(phoneNum)) {
                    DialogUtil.showMsg(context, "您的手机号码不正确！");
                    break;
                }
                // Only a minimum length is enforced: "12345" is rejected, "123456" passes.
                if (password.length() < 6) {
                    DialogUtil.showMsg(context, "您的密码位数不正确！");
                    break;
                }

                loginFromServer(phoneNum, password);

                break;
        }
    }

    /**
     * 访问服务器登陆接口
     *
     * @param phoneNum
     * @param password
     */
    private void loginFromServer(final String phoneNum, final String password) {
        //开启等待加载对话框
        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(this);

        JSONObject data = new JSONObject();
        //别名registration id获取
        String jPushRegId = JPushInterface.getRegistrationID(getApplicationContext());
        try {
            data.put("phone", phoneNum);
            data.put("loginType", 1);
            data.put("browser", "android");
            data.put("password", password);
            data.put("jgRegId", jPushRegId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> param = new HashMap<>();
        // The whole JSON payload is encrypted with SymDesUtil and sent as the single form field
        // "datas", so no plain field is posted.
        param.put("datas", SymDesUtil.encrypt("YOUR_DES_KEY", data.toString()));

        OKHttpManager.getInstance().okhttpByPost("http://app.jobsite.example:8098/identity/login", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d(TAG, "登陆： " + response.optString("reCode"));
                // Closed before parsing, so the dialog goes away even if the response cannot be
                // read.
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                try {
                    String reCode = response.getString("reCode");

                    // Only these three codes count as success; any other code falls to the reMsg
                    // branch.
                    if ("X2222".equals(reCode) || "X1111".equals(reCode) || "X3333".equals(reCode)) {
                        JSONObject result = response.getJSONObject("rel");
                        String token = result.getString("token");
                        String pkey = result.getString("pkey");

                        //存储用户信息
                        SharedpreferenceUtils.saveStringData(context, "user_phone", phoneNum);
                        // Stores the value from Util.passwordDigest rather than the entered text.
                        SharedpreferenceUtils.saveStringData(context, "password", Util.passwordDigest(phoneNum, password));
                        SharedpreferenceUtils.saveStringData(context, "token", token);
                        SharedpreferenceUtils.saveStringData(context, "pkey", pkey);
                        //当前登陆状态
                        SharedpreferenceUtils.saveStringData(context, "loginState", reCode);

                        //跳转到主页面
                        Bundle bundleLogin = new Bundle();
                        // The "which" = "My" bundle is passed only on the X2222 and X3333 paths.
                        bundleLogin.putString("which", "My");
                        if ("X2222".equals(reCode)) {
                            //个人用户
                            ActivityUtils.getInstance().goToActivity(LoginActivity.this, MainActivity.class, bundleLogin);
                        } else if ("X1111".equals(reCode)) {
                            // comId is read only for X1111. If it is absent, getString throws, the
                            // catch below swallows it, and the user stays on this screen.
                            String comId = result.getString("comId");
                            SharedpreferenceUtils.saveStringData(context, "comId", comId);
                            //企业用户
                            Bundle bundle = new Bundle();
                            // The page URL is built by Util.transComWebUrl from the constant and
                            // the company id.
                            String url = Util.transComWebUrl(context, UrlConstant.COM_USER_INDEX_PAGE_URL, comId);
                            bundle.putString("url", url);
                            bundle.putString("title", "企业用户中心");
                            ActivityUtils.getInstance().goToActivity(LoginActivity.this, ComWebActivity.class, bundle);
                        } else if ("X3333".equals(reCode)) {
                            //个人注册没有完善基本信息，跳转到主界面
                            ActivityUtils.getInstance().goToActivity(LoginActivity.this, MainActivity.class, bundleLogin);
                        }
                        // Runs after any of the three success paths, so login is removed from the
                        // back stack.
                        ActivityUtils.getInstance().finishCurrentActivity(LoginActivity.this);

                    } else {
                        // A response without "reMsg" throws here, so the user sees no message.
                        String reMsg = response.getString("reMsg");
                        DialogUtil.showMsg(LoginActivity.this, reMsg);
                    }

                } catch (JSONException e) {
                    // On any JSON error only the stack trace is printed; the loading dialog is
                    // already closed and the screen stays open.
                    e.printStackTrace();

                }

            }

            @Override
            public void onFail(IOException e) {
                // Any IOException produces the same timeout text, whatever the actual cause was.
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                DialogUtil.showMsg(LoginActivity.this, "网络请求超时");
            }
        });

    }

    /**
     * 判断用户填写基本信息是否完整
     */
    private void chechIsBaseInfo() {
        //获取本地用户信息
        HashMap<String, String> params = new HashMap<>();
        // Reads the token saved under "token" by a successful login.
        String token = SharedpreferenceUtils.getStringData(this, "token");
        params.put("token", token);
        //同步POST请求
        OKHttpManager.getInstance().okhttpSynchDoPost("", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
