/*
 * Lets the user bind an email address in two steps: request a verification code for the typed
 * address, then submit that code. onClick validates the input and routes to getEmailCodeFromServer
 * or bindEmailFromServer. Each of those builds a JSON body, encrypts it with SymDesUtil into the
 * "datas" form field and posts it through OKHttpManager, treating reCode "X0000" as success and
 * otherwise showing reMsg. A successful code request starts a 90-second countdown that keeps the
 * send button disabled, and onDestroy cancels that timer and releases the status-bar setup.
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
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：绑定邮箱页面
 */

public class AuthEmailActivity extends CLBaseActivity {
    @BindView(R.id.auth_email_topbar_id)
    TopBar mAuthEmaiTopBar;
    @BindView(R.id.auth_email_name_et)
    EditText mEmailEt;
    @BindView(R.id.get_sms_code_tv)
    TextView mGetSmsCodeTv;
    @BindView(R.id.auth_email_code_et)
    EditText mAuthEmailCode;
    /**
     * Holds the activity for the anonymous listeners and callbacks, which need it for dialogs,
     * preferences and finishing the page.
     */
    private Activity act;
    private ImmersionBar mImmersionBar;
    /**
     * Created for each bind request and closed in both of its network callbacks.
     */
    private Dialog loadingDialog;
    /**
     * Stays null until a code request succeeds, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_auth_email);
        mImmersionBar = ImmersionBar.with(this);
        // Colours the status bar with the app's red and applies the settings; the bar object is
        // kept so onDestroy can release it.
        mImmersionBar.keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.rcyh_subject_red_color).init();
    }

    @Override
    protected void initView() {
        // Binding needs the layout already set, because the annotated fields are looked up in the
        // inflated view tree.
        ButterKnife.bind(this);
        act = this;
        // Only the left (back) button acts; a right click is ignored.
        mAuthEmaiTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * The code field is registered here too, but a click on it matches no case below and does
     * nothing.
     */
    @OnClick({R.id.auth_email_submit_tv, R.id.auth_email_code_et, R.id.get_sms_code_tv})
    public void onClick(View view) {
        // Read once for both branches; trimming means input of only spaces counts as empty.
        String email = mEmailEt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.auth_email_submit_tv:
                String code = mAuthEmailCode.getText().toString().trim();
                // Checks run in order, so only the first missing value is reported: with both
                // fields empty the user sees the email prompt.
                if (TextUtils.isEmpty(email)) {
                    DialogUtil.showMsg(act, "请填写您邮箱名！");
                } else if (TextUtils.isEmpty(code)) {
                    DialogUtil.showMsg(act, "请填写您邮箱验证码！");
                } else {
                    bindEmailFromServer(email, code);
                }
                break;
            case R.id.get_sms_code_tv:
                if (TextUtils.isEmpty(email)) {
                    DialogUtil.showMsg(act, "请填写您邮箱名！");
                } else {
                    getEmailCodeFromServer(email);
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getEmailCodeFromServer(String email) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Besides the address, the account is identified by the phone number saved under
            // "user_phone".
            jsonObject.put("email", email);
            jsonObject.put("username", SharedpreferenceUtils.getStringData(act, "user_phone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        // The payload is encrypted with the key stored under "pkey", while the token is sent
        // unencrypted beside it as a separate form field.
        param.put("datas", SymDesUtil.encrypt(SharedpreferenceUtils.getStringData(act, "pkey"), jsonObject.toString()));
        param.put("token", SharedpreferenceUtils.getStringData(act, "token"));
        OKHttpManager.getInstance().okhttpByPost("http://app.sample-service.example:8098/securityCenter/bindingEmail", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // With the literal on the left, a null reCode counts as failure; a missing
                    // reCode key instead throws JSONException, which is only printed, so the user
                    // sees nothing.
                    if ("X0000".equals(response.getString("reCode"))) {
                        ToastUtil.showShortToast("已发送");
                        // 90,000 ms in total, with a tick every 1,000 ms.
                        countDownTimer = new CountDownTimer(1000 * 90, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The subtraction runs before the string join, so with 45,300 ms
                                // left the label reads 44 followed by the suffix; disabling on
                                // every tick keeps the button off for the whole countdown.
                                mGetSmsCodeTv.setText(millisUntilFinished / 1000 - 1 + "秒后发送");
                                mGetSmsCodeTv.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                // Re-enables the button and restores its label so a new code can
                                // be requested.
                                mGetSmsCodeTv.setEnabled(true);
                                mGetSmsCodeTv.setText("获取验证码");
                            }
                        }.start();

                    } else {
                        ToastUtil.showShortToast(response.getString("reMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(IOException e) {
                // Every IOException gets the same generic message and leaves the button enabled,
                // so the user can retry at once.
                ToastUtil.showShortToast("网络错误！");
            }
        });
    }

    /**
     * 绑定邮箱
     */
    private void bindEmailFromServer(String emial, String code) {

        // Shown before the request is built; both callbacks close it first, so a JSONException
        // while parsing still dismisses it.
        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(act);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", SharedpreferenceUtils.getStringData(act, "user_phone"));
            jsonObject.put("validCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("YOUR_DES_KEY", jsonObject.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://app.sample-service.example:8098/securityCenter/authEmail", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                try {
                    if ("X0000".equals(response.getString("reCode"))) {
                        ToastUtil.showShortToast("绑定成功！");
                        // Success closes the page; an error code leaves it open so the user can
                        // correct the code.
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
                ToastUtil.showShortToast("网络错误！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating the button after the activity
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mImmersionBar.destroy();
    }
}
