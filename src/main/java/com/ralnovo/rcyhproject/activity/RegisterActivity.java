/*
 * Registers a new account from a phone number, an SMS code, a password and an optional recommender
 * phone, and links to the user agreement page and the password login screen. When the phone field
 * loses focus, the server is asked whether the number already exists. The code button requests an
 * SMS and then locks itself for a 90-second countdown. The enter button validates input locally
 * before posting the registration, and each request sends its JSON encrypted into a single datas
 * form field. On success the token and pkey are saved under the keys RechargeActivity reads,
 * together with the phone and a password digest, and the user moves on to SelectUserTypeActivity.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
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
 * The activity is its own click listener for four views and its own focus listener for the phone
 * field.
 */
public class RegisterActivity extends CLBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private static String TAG = RegisterActivity.class.getName();
    /**
     * This field is set by findViewById in initView and again by ButterKnife.bind. mPassEt below
     * is set only by the bind.
     */
    @BindView(R.id.register_phone)
    EditText phoneEditText;
    private EditText smsCodeEditText;
    private EditText recommendPhoneET;
    @BindView(R.id.register_password)
    EditText mPassEt;
    private TextView getSmsCodeTV;
    private TextView enterTV;
    private TextView passLoginTV;
    private TextView agreementTV;
    private CheckBox agreementCB;

    /**
     * Refreshed from the phone field on every click, before any branch runs.
     */
    private String phoneNum;
    private String password;

    private Dialog loadingDialog;
    private Dialog sendDialog;
    /**
     * Kept so that onDestroy can cancel a running countdown.
     */
    private CountDownTimer countDownTimer;

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_register);

        // On API 21 and above, content is drawn behind transparent status and navigation bars.
        // Older devices keep their default system bars.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(0x00000000);
            getWindow().setStatusBarColor(0x00000000);
        }
    }

    @Override
    protected void initView() {

        mSwipeBackLayout = getSwipeBackLayout();
        // Lets a swipe from the left edge close this screen.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        setSwipeBackEnable(true);

        phoneEditText = (EditText) findViewById(R.id.register_phone);
        smsCodeEditText = (EditText) findViewById(R.id.register_sms_code);
        recommendPhoneET = (EditText) findViewById(R.id.register_recommender_phone);
        getSmsCodeTV = (TextView) findViewById(R.id.register_get_smscode);
        enterTV = (TextView) findViewById(R.id.register_enter);
        passLoginTV = (TextView) findViewById(R.id.register_pass_login_tv);
        agreementTV = (TextView) findViewById(R.id.register_agreement_tv);
        agreementCB = (CheckBox) findViewById(R.id.register_checkbox);

        getSmsCodeTV.setOnClickListener(this);
        enterTV.setOnClickListener(this);
        passLoginTV.setOnClickListener(this);
        agreementTV.setOnClickListener(this);
        phoneEditText.setOnFocusChangeListener(this);
        // mPassEt is assigned only here, so this bind must finish before the enter button's branch
        // reads the password.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        phoneNum = phoneEditText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.register_get_smscode:
                // This is only a format check. Whether the number is already registered is checked
                // separately in validatePhoneFromServer.
                if (!Util.isMobileNO(phoneNum)) {
                    DialogUtil.showMsg(this, "您的手机号码不正确！");
                    return;
                }
                getSmsCodeFromServer(phoneNum);
                break;
            case R.id.register_agreement_tv:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://api.service.example:8098/public/appUserAgreement");
                bundle.putString("title", "用户协议");
                ActivityUtils.getInstance().goToActivity(this, MyWebActivity.class, bundle);
                break;
            case R.id.register_enter:
                //获得短信验证码Code
                String dxCode = smsCodeEditText.getText().toString().trim();
                String tjPhone = recommendPhoneET.getText().toString().trim();
                // The password is trimmed before its length check. For example, "  abc12 " becomes
                // "abc12", which has 5 characters and is rejected.
                password = mPassEt.getText().toString().trim();
                //判断手机号是否正确，请使用Util中的isMobileNO()进行判断
                if (!Util.isMobileNO(phoneNum)) {
                    DialogUtil.showMsg(this, "您的手机号码不正确！");
                    return;
                }
                // Checks run in a fixed order: phone format, password length, a non-empty SMS
                // code, then the agreement checkbox. The first failure shows a dialog and stops.
                // The recommender phone is optional and is sent even when empty.
                if (password.length() < 6) {
                    DialogUtil.showMsg(this, "密码长度最少6位！");
                    return;
                }
                //判断短信验证是否为空
                if (TextUtils.isEmpty(dxCode)) {
                    DialogUtil.showMsg(this, "请填写短信验证号码！");
                    return;
                }
                if (!agreementCB.isChecked()) {
                    DialogUtil.showMsg(this, "请选择用户协议！");
                    return;
                }
                registerFromServer(phoneNum, dxCode, tjPhone, password);
                break;
            case R.id.register_pass_login_tv:
                // Opens the login screen and finishes this one, so pressing back does not return
                // here.
                ActivityUtils.getInstance().goToActivity(this, LoginActivity.class);
                ActivityUtils.getInstance().finishCurrentActivity(this);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.register_phone:
                LogUtil.d(TAG, "onFocusChange ------------- " + hasFocus);
                String phoneNum = phoneEditText.getText().toString().trim();
                // The check runs only when the field loses focus. Text from getText().toString()
                // is never null, so any value, even an empty one, is sent.
                if (phoneNum != null && !hasFocus) {
                    validatePhoneFromServer(phoneNum);
                    LogUtil.d(TAG, "onFocusChange -------------");
                }
                break;
        }
    }

    /**
     * 从服务器验证手机号是否被注册
     *
     * @param phoneNum
     */
    private void validatePhoneFromServer(String phoneNum) {

        // Only reCode "X0021" produces a message. Other codes and failures to parse are silent,
        // and the result never blocks the enter button.
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("CHANGEME", data.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://api.service.example:8098/identity/checkPhone", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String reCode = response.getString("reCode");
                    if ("X0021".equals(reCode)) {
                        DialogUtil.showMsg(RegisterActivity.this, "该手机号码已存在！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                DialogUtil.showMsg(RegisterActivity.this, "网络请求超时");
            }
        });
    }

    /**
     * 从服务器获得验证码
     *
     * @param phoneNum
     */
    private void getSmsCodeFromServer(String phoneNum) {
        // The "sending" dialog opens before the request and is closed first in both callbacks, so
        // it cannot stay on screen after a reply or failure.
        sendDialog = CLLoadingDiaologUtils.createDialogCommon(this, "发送中");
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("CHANGEME", data.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://api.service.example:8098/identity/sendsms", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                CLLoadingDiaologUtils.closeDialog(sendDialog);
                try {
                    if ("X0000".equals(response.get("reCode"))) {
                        ToastUtil.showShortToast("发送成功!");
                        // Runs for 90000 ms and ticks every 1000 ms, keeping the button disabled.
                        // The label shows whole seconds minus one; a tick at 89999 ms gives 89999
                        // / 1000 = 89, minus 1 = 88. onFinish re-enables the button and restores
                        // its label.
                        countDownTimer = new CountDownTimer(90000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                getSmsCodeTV.setText((millisUntilFinished / 1000 - 1) + "秒后发送");
                                getSmsCodeTV.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                getSmsCodeTV.setEnabled(true);
                                getSmsCodeTV.setText(getResources().getText(R.string.register_get_sms_code));
                            }
                        }.start();
                    } else {
                        DialogUtil.showMsg(RegisterActivity.this, response.getString("reMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                CLLoadingDiaologUtils.closeDialog(sendDialog);
                DialogUtil.showMsg(RegisterActivity.this, "网络请求超时");
            }
        });
    }

    /**
     * 注册
     *
     * @param phoneNum
     * @param dxCode
     * @param tjPhone
     * @param password
     */
    private void registerFromServer(String phoneNum, String dxCode, String tjPhone, String password) {
        // fromWay is sent as the fixed value 7. jgRegId carries the JPush registration id of this
        // install.
        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(this);
        JSONObject data = new JSONObject();
        String jPushRegId = JPushInterface.getRegistrationID(getApplicationContext());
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
        OKHttpManager.getInstance().okhttpByPost("http://api.service.example:8098/identity/regist", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                LogUtil.d(TAG, "注册： " + response.optString("reCode"));
                try {
                    // The phoneNum and password used here are this method's parameters, not the
                    // fields. The password is stored as Util.passwordDigest(phoneNum, password),
                    // not as plain text. The token and pkey are what the recharge requests later
                    // read.
                    if ("X0000".equals(response.getString("reCode"))) {
                        JSONObject result = response.getJSONObject("rel");
                        String token = result.getString("token");
                        String pkey = result.getString("pkey");
                        SharedpreferenceUtils.saveStringData(RegisterActivity.this, "user_phone", phoneNum);
                        SharedpreferenceUtils.saveStringData(RegisterActivity.this, "password", Util.passwordDigest(phoneNum, password));
                        SharedpreferenceUtils.saveStringData(RegisterActivity.this, "token", token);
                        SharedpreferenceUtils.saveStringData(RegisterActivity.this, "pkey", pkey);
                        ActivityUtils.getInstance().goToActivity(RegisterActivity.this, SelectUserTypeActivity.class);
                        ActivityUtils.getInstance().finishCurrentActivity(RegisterActivity.this);

                    } else {
                        DialogUtil.showMsg(RegisterActivity.this, response.getString("reMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                DialogUtil.showMsg(RegisterActivity.this, "网络请求超时");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // No ImmersionBar is kept in a field here, so one is fetched for this activity just to
        // destroy it.
        ImmersionBar.with(this).destroy();
    }
}
