/*
 * Resets the login password through an SMS code. Both buttons route into onClick, which reads the
 * phone number once and then either requests a code or checks the whole form before submitting it.
 * Each request builds a JSON object, encrypts its text with SymDesUtil and posts it as the single
 * "datas" form field through OKHttpManager. The reply's reCode decides the outcome, with "X0000"
 * meaning success. A successful code request starts a 90-second countdown that locks the code
 * button, and onDestroy cancels that timer and releases the ImmersionBar set up in
 * setContentViewByID.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  忘记密码
 */
public class ForgetLoginPassActivity extends CLBaseActivity{

    /**
     * Set in initView and used as the context for dialogs and for finishing the screen from inside
     * anonymous listeners, where this would mean the listener.
     */
    private Activity act;
    private static String TAG = ForgetLoginPassActivity.class.getName();

    @BindView(R.id.forget_pass_topbar_id)
    TopBar mForgetPassTopbar;
    @BindView(R.id.forget_pass_phone_et)
    EditText mForgetPassPhoneEt;
    @BindView(R.id.forget_pass_smscode_et)
    EditText mForgetPassSmsCodeEt;
    @BindView(R.id.forget_pass_new_et)
    EditText mForgetPassNewEt;
    @BindView(R.id.forget_pass_renew_et)
    EditText mForgetPassRenewEt;
    @BindView(R.id.forget_pass_getsmscode)
    TextView mForgetPassGetSmsCode;
    private Dialog sendDialog;
    private CountDownTimer countDownTimer;
    private ImmersionBar mImmersionBar;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_chg_login_pass_by_sms);
        // Kept in a field because onDestroy must call destroy on the same instance.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.rcyh_subject_red_color).init();
    }

    @Override
    protected void initView() {
        act = this;
        ButterKnife.bind(this);

        // The left button closes this screen through ActivityUtils; the right button does nothing.
        mForgetPassTopbar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });

    }

    @OnClick({R.id.forget_pass__submit_tv, R.id.forget_pass_getsmscode})
    public void onClick(View view) {
        // Read before the switch because both buttons need it; trimming keeps surrounding spaces
        // away from the format check and the server.
        String phone = mForgetPassPhoneEt.getText().toString().trim();

        switch (view.getId()) {
            case R.id.forget_pass_getsmscode:
                // A code request checks only the phone, first for emptiness and then with
                // Util.isMobileNO, and any failure shows a dialog and sends nothing.
                if (TextUtils.isEmpty(phone)) {
                    DialogUtil.showMsg(act, "请填写您的手机号码！");
                    return;
                }
                if (!Util.isMobileNO(phone)) {
                    DialogUtil.showMsg(act, "您的手机号码不正确！");
                    return;
                }

                getSmsCodeFromServer(phone);

                break;
            case R.id.forget_pass__submit_tv:
                String dxCode = mForgetPassSmsCodeEt.getText().toString().trim();
                String newPass = mForgetPassNewEt.getText().toString().trim();
                String renewPass = mForgetPassRenewEt.getText().toString().trim();

                // Checks run in a fixed order and stop at the first failure, so the user sees one
                // message at a time: phone, phone format, code, new password, length,
                // confirmation, match.
                if (TextUtils.isEmpty(phone)) {
                    DialogUtil.showMsg(act, "请填写您的手机号码！");
                    return;
                }
                if (!Util.isMobileNO(phone)) {
                    DialogUtil.showMsg(act, "您的手机号码不正确！");
                    return;
                }

                if (TextUtils.isEmpty(dxCode)) {
                    DialogUtil.showMsg(act, "请填写短信验证码！");
                    return;
                }

                if (TextUtils.isEmpty(newPass)) {
                    DialogUtil.showMsg(act, "请填写您的新密码！");
                    return;
                }

                // Length is counted after trimming, so "12345" and "  12345 " are both rejected
                // while "123456" passes.
                if (newPass.length() < 6) {
                    DialogUtil.showMsg(act, "密码长度最少6位！");
                    return;
                }

                if (TextUtils.isEmpty(renewPass)) {
                    DialogUtil.showMsg(act, "请填写确认密码！");
                    return;
                }

                // Both values were trimmed, so they still match when they differ only in
                // surrounding spaces.
                if (!renewPass.equals(newPass)) {
                    DialogUtil.showMsg(act, "您的新密码与确认密码不一致！");
                    return;
                }

                changePassFromServer(phone, dxCode, newPass, renewPass);
                break;
        }
    }

    /**
     * 向服务器要短信验证码
     *
     * @param phoneNum
     */
    private void getSmsCodeFromServer(String phoneNum) {
        // Stored in a field so either callback can close it; each tap creates a new dialog and
        // replaces the reference.
        sendDialog = CLLoadingDiaologUtils.createDialogCommon(ForgetLoginPassActivity.this, "发送中");
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phoneNum);
            data.put("type", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("CHANGEME", data.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://app-server.example:8098/identity/sendsms", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Closed before anything else, so the dialog goes away whether the reply succeeds,
                // fails or cannot be parsed.
                CLLoadingDiaologUtils.closeDialog(sendDialog);
                try {
                    // The raw value is compared with equals, so any reCode other than the string
                    // "X0000" falls to the reMsg branch, and a missing reCode throws
                    // JSONException, which is only printed.
                    if ("X0000".equals(response.get("reCode"))) {//获取短信验证码成功
                        // 90 000 ms in all with a tick every 1 000 ms; the label shows whole
                        // seconds minus one, so a tick with 45 000 ms left reads "44秒后重新发送". Every
                        // tick disables the button and onFinish enables it again.
                        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mForgetPassGetSmsCode.setText(millisUntilFinished / 1000 - 1 + "秒后重新发送");
                                mForgetPassGetSmsCode.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                mForgetPassGetSmsCode.setEnabled(true);
                                mForgetPassGetSmsCode.setText("获取验证码");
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
                // Any IOException, not only a timeout, closes the dialog and shows this same
                // message.
                DialogUtil.showMsg(act, "网络请求超时");
            }
        });

    }

    /**
     * Separate from sendDialog so a code request and a password change each close only their own
     * dialog.
     */
    private Dialog loadingDialog;

    private void changePassFromServer(String phoneNum, String dxCode, String newPwd, String reNewPwd) {
        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(act);

        JSONObject data = new JSONObject();
        try {
            data.put("phone", phoneNum);
            data.put("phoneCode", dxCode);
            data.put("newPassword", newPwd);
            data.put("confirmPassword", reNewPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("CHANGEME", data.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://app-server.example:8098/securityCenter/chgLoginPwdByPhone", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d(TAG, "忘记密码： " + response.toString());

                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                try {
                    // On success a toast is shown and the screen closes; any other reCode shows
                    // the server's reMsg as a toast and leaves the form open.
                    if ("X0000".equals(response.getString("reCode"))) {
                        ToastUtil.showShortToast("修改成功！");
                        ActivityUtils.getInstance().finishCurrentActivity(act);
                    } else {
                        ToastUtil.showShortToast(response.getString("reMsg"));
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
        // The timer exists only after a successful code request, hence the null check; cancelling
        // it stops ticks from reaching the views after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mImmersionBar.destroy();
    }
}
