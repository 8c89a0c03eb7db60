/*
 * Runs sign-in by SMS code: the user enters a phone number, asks the server to send a code, then
 * submits the number and code. Each request builds a small JSON object, encrypts its text with
 * SymDesUtil and posts it as the single form field datas through OKHttpManager. Replies carry a
 * reCode and, on error, a reMsg that is shown in a dialog. Submitting first calls checkPhone: a
 * number reported as registered goes to the login call, and any other reply goes to registration.
 * Either success stores token and pkey in shared preferences and opens the next screen. A
 * 90-second countdown locks the send button after a code is sent and is cancelled in onDestroy.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.ComWebActivity;
import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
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

/**
 * 短信验证登录
 */
public class SmsLoginActivity extends CLBaseActivity implements View.OnFocusChangeListener {
    private static String TAG = RegisterActivity.class.getName();
    private Activity act;

    @BindView(R.id.smslogin_phone_num)
    EditText mSmsLoginPhoneNum;
    @BindView(R.id.smslogin_get_code_tv)
    TextView mSmsLoginGetCode;
    @BindView(R.id.smslogin_code_num)
    EditText mSmsLoginCode;

    private int loginOrRegistIndex = 0;
    /**
     * phone and dxCode are filled only when the login button passes its checks. The checkPhone
     * callback later reads them instead of its own argument.
     */
    private String phone;
    private String dxCode;

    /**
     * Shared by login and registration: each call overwrites it, and that call's callbacks close
     * it.
     */
    private Dialog loadingDialog;
    private Dialog sendDialog;
    /**
     * Created anew on each successful send and held so onDestroy can cancel it and stop ticks from
     * reaching a destroyed view.
     */
    private CountDownTimer countDownTimer;
    private SwipeBackLayout mSwipeBackLayout;//向右滑动退出效果布局

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_login_validate);
        // From Lollipop on, the layout draws under transparent status and navigation bars; older
        // versions keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initView() {
        // Swipe-to-go-back is switched off for this screen.
        setSwipeBackEnable(false);
        act = this;
        ButterKnife.bind(this);
    }

    @OnClick({R.id.smslogin_jump_register_tv, R.id.smslogin_pass_login, R.id.smslogin_login_tv, R.id
            .smslogin_get_code_tv, R.id.back_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.smslogin_pass_login:
                // Switching to password login or registration opens the target and finishes this
                // screen, so Back does not return here.
                ActivityUtils.getInstance().goToActivity(act, LoginActivity.class);
                ActivityUtils.getInstance().finishCurrentActivity(act);
                break;
            case R.id.smslogin_jump_register_tv:
                ActivityUtils.getInstance().goToActivity(act, RegisterActivity.class);
                ActivityUtils.getInstance().finishCurrentActivity(act);
                break;
            case R.id.smslogin_login_tv:
                // Both inputs are trimmed. The number is checked with Util.isMobileNO before the
                // code is checked for emptiness, so a bad number is reported first even when the
                // code is also blank.
                phone = mSmsLoginPhoneNum.getText().toString().trim();
                dxCode = mSmsLoginCode.getText().toString().trim();

                if (!Util.isMobileNO(phone)) {
                    DialogUtil.showMsg(act, "您的手机号码不正确！");
                    return;
                }
                if (TextUtils.isEmpty(dxCode)) {
                    DialogUtil.showMsg(act, "请填写短信验证码！");
                    return;
                }
                // The code is not sent here; validatePhoneFromServer decides between login and
                // registration and forwards the stored phone and dxCode.
                validatePhoneFromServer(phone);
                break;
            case R.id.smslogin_get_code_tv:
                // Read into a local, so requesting a code leaves the phone field member unchanged.
                String phoneNum = mSmsLoginPhoneNum.getText().toString().trim();
                if (!Util.isMobileNO(phoneNum)) {
                    DialogUtil.showMsg(act, "您的手机号码不正确！");
                    return;
                }
                getSmsCodeFromServer(phoneNum);
                break;
            case R.id.back_tv:
                ActivityUtils.getInstance().finishCurrentActivity(act);
                break;
        }
    }

    /**
     * 验证手机号码的真实性
     *
     * @param phoneNum 手机号码
     */
    private void validatePhoneFromServer(String phoneNum) {
        // A JSONException from put is only printed, and the request is still sent.
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("CHANGEME", data.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://api.example:8098/identity/checkPhone", param, new
                OKHttpManager.OKHttpJsonObjectListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            String reCode = response.getString("reCode");

                            // X0021 leads to login with the SMS code and no password.
                            if ("X0021".equals(reCode)) {//已经被注册
                                loginOrRegistIndex = 2;
                                //登录操作，密码不需要
                                loginFromServer(phone, dxCode);
                            } else {
                                // Any other reCode, including error replies, leads to registration
                                // with an empty tjPhone.
                                registerFromServer(phone, dxCode, "", "123456");
                            }
                        } catch (JSONException e) {
                            // A missing reCode ends here silently, with no dialog shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        DialogUtil.showMsg(SmsLoginActivity.this, "网络请求超时");
                    }
                });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reacts only when the phone field loses focus holding a valid number. It then runs the
        // same check, whose callback uses the stored phone and dxCode fields rather than this
        // number.
        if (v.getId() == R.id.smslogin_phone_num) {
            String phoneNum = mSmsLoginPhoneNum.getText().toString().trim();
            if (Util.isMobileNO(phoneNum)) {
                if (!hasFocus) {
                    validatePhoneFromServer(phoneNum);
                    LogUtil.d(TAG, "onFocusChange -------------");
                }
            }
        }

    }

    /**
     * 请求验证码
     *
     * @param phoneNum
     */
    private void getSmsCodeFromServer(String phoneNum) {
        // The sending dialog is opened before the request and closed first in both callbacks.
        sendDialog = CLLoadingDiaologUtils.createDialogCommon(act, "发送中");
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phoneNum);
            data.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("CHANGEME", data.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://api.example:8098/identity/sendsms", param, new
                OKHttpManager.OKHttpJsonObjectListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        CLLoadingDiaologUtils.closeDialog(sendDialog);
                        try {
                            // response.get returns an Object, so a reCode that is not the string
                            // X0000 never matches and falls to the reMsg dialog.
                            if ("X0000".equals(response.get("reCode"))) {
                                ToastUtil.showShortToast("发送成功!");
                                //发送成功，设置倒计时规则
                                countDownTimer = new CountDownTimer(90000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // The label shows whole seconds minus one. For example,
                                        // with 45500 ms left, 45500 / 1000 = 45, and 45 - 1 shows
                                        // 44.
                                        mSmsLoginGetCode.setText((millisUntilFinished / 1000 - 1) +
                                                "秒后发送");//设置倒计时时间
                                        mSmsLoginGetCode.setEnabled(false);//设置按钮为灰色，这时是不能点击的
                                    }

                                    @Override
                                    public void onFinish() {
                                        mSmsLoginGetCode.setEnabled(true);
                                        mSmsLoginGetCode.setText("获取验证码");
                                    }
                                }.start();
                            } else {
                                DialogUtil.showMsg(act, response.getString("reMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(IOException e) {
                        CLLoadingDiaologUtils.closeDialog(sendDialog);
                        DialogUtil.showMsg(act, "网络请求超时");
                    }
                });
    }

    /**
     * 登录接口调用
     *
     * @param phoneNum
     * @param dxCode
     */
    private void loginFromServer(final String phoneNum, final String dxCode) {
        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(act);
        // The JPush registration id of this device is sent as jgRegId with the login data.
        final String jPushRegId = JPushInterface.getRegistrationID(getApplicationContext());
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phoneNum);
            //短信验证登录
            data.put("loginType", 2);
            data.put("browser", "android");
            data.put("dxCode", dxCode);
            data.put("jgRegId", jPushRegId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("CHANGEME", data.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://api.example:8098/identity/login", param, new
                OKHttpManager.OKHttpJsonObjectListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtil.d(TAG, "登陆： " + response.optString("reCode"));
                        // The dialog is closed before parsing, so a JSONException cannot leave it
                        // on screen.
                        CLLoadingDiaologUtils.closeDialog(loadingDialog);
                        try {
                            String reCode = response.getString("reCode");

                            // Three reCodes count as success. All of them store the phone, token,
                            // pkey and the reCode itself as loginState before choosing the next
                            // screen.
                            if ("X2222".equals(reCode) || "X1111".equals(reCode) ||
                                    "X3333".equals(reCode)) {
                                // A missing rel, token or pkey throws before anything is saved, so
                                // a partial reply stores nothing.
                                JSONObject result = response.getJSONObject("rel");
                                String token = result.getString("token");
                                String pkey = result.getString("pkey");

                                SharedpreferenceUtils.saveStringData(act, "user_phone", phoneNum);
                                SharedpreferenceUtils.saveStringData(act, "token", token);
                                SharedpreferenceUtils.saveStringData(act, "pkey", pkey);
                                SharedpreferenceUtils.saveStringData(act, "loginState", reCode);
                                Bundle bundleLogin = new Bundle();
                                // The which value My goes to MainActivity for both X2222 and
                                // X3333.
                                bundleLogin.putString("which", "My");
                                if ("X2222".equals(reCode)) {
                                    ActivityUtils.getInstance().goToActivity(SmsLoginActivity.this,
                                            MainActivity.class, bundleLogin);
                                } else if ("X1111".equals(reCode)) {//x1111为企业用户登录
                                    // Only X1111 reads comId. It stores it and opens
                                    // ComWebActivity at a URL built from
                                    // UrlConstant.COM_USER_INDEX_PAGE_URL and that comId.
                                    String comId = result.getString("comId");
                                    SharedpreferenceUtils.saveStringData(act, "comId", comId);
                                    Bundle bundle = new Bundle();
                                    String url = Util.transComWebUrl(act, UrlConstant.COM_USER_INDEX_PAGE_URL,
                                            comId);
                                    bundle.putString("url", url);
                                    bundle.putString("title", "企业用户中心");
                                    ActivityUtils.getInstance().goToActivity(act,
                                            ComWebActivity.class, bundle);
                                } else if ("X3333".equals(reCode)) {
                                    ActivityUtils.getInstance().goToActivity(act, MainActivity
                                            .class, bundleLogin);
                                }
                                // Runs after whichever screen was opened, so this activity is
                                // always finished on success.
                                ActivityUtils.getInstance().finishCurrentActivity(act);
                            } else {
                                // Any other reCode leaves this screen open and shows the server's
                                // reMsg.
                                DialogUtil.showMsg(act, response.getString("reMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        CLLoadingDiaologUtils.closeDialog(loadingDialog);
                        DialogUtil.showMsg(act, "网络请求超时");
                    }
                });
    }

    /**
     * 请求注册
     *
     * @param phoneNum
     * @param dxCode
     * @param tjPhone
     * @param password
     */
    private void registerFromServer(final String phoneNum, String dxCode, String tjPhone, final
    String password) {
        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(act);
        JSONObject data = new JSONObject();
        // Fetched the same way as in loginFromServer and sent as jgRegId.
        final String jPushRegId = JPushInterface.getRegistrationID(getApplicationContext());
        try {
            data.put("phone", phoneNum);
            data.put("fromWay", 7);
            data.put("dxCode", dxCode);
            data.put("tjPhone", tjPhone);
            data.put("password", password);
            data.put("jgRegId", jPushRegId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("CHANGEME", data.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://api.example:8098/identity/regist", param, new
                OKHttpManager.OKHttpJsonObjectListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtil.d(TAG, "注册： " + response.optString("reCode"));

                        CLLoadingDiaologUtils.closeDialog(loadingDialog);
                        try {
                            String reCode = response.getString("reCode");

                            // Registration succeeds only on X0000, unlike login's three codes.
                            // MainActivity then opens without a bundle.
                            if ("X0000".equals(reCode)) {
                                JSONObject result = response.getJSONObject("rel");
                                String token = result.getString("token");
                                String pkey = result.getString("pkey");

                                SharedpreferenceUtils.saveStringData(act, "user_phone", phoneNum);
                                // What is stored is Util.passwordDigest of phone and password, not
                                // the password as entered.
                                SharedpreferenceUtils.saveStringData(act, "password", Util.passwordDigest(phoneNum, password));
                                SharedpreferenceUtils.saveStringData(act, "token", token);
                                SharedpreferenceUtils.saveStringData(act, "pkey", pkey);

                                ActivityUtils.getInstance().goToActivity(act, MainActivity.class);
                                ActivityUtils.getInstance().finishCurrentActivity(act);
                            } else {
                                DialogUtil.showMsg(act, response.getString("reMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        CLLoadingDiaologUtils.closeDialog(loadingDialog);
                        DialogUtil.showMsg(act, "网络请求超时");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no code was sent successfully during this screen's life.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Releases the ImmersionBar tied to this activity.
        ImmersionBar.with(this).destroy();
    }

}
