/*
 * Lets the user reset the trade password with an SMS code. The phone number is read from shared
 * preferences and shown in a field. Tapping the SMS view posts that number, encrypted, to the
 * sendsms endpoint, and on success starts a 90-second countdown that disables the view. Submit
 * checks the code and both new-password entries locally, then posts them encrypted with the stored
 * pkey together with the stored token, and closes the screen when reCode is X0000. onDestroy
 * cancels the countdown and releases the status-bar helper.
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
 * 忘记交易密码：通过短信验证码重新设置交易密码
 */
public class ChangeTradePassActivity extends CLBaseActivity {

    private Activity act;
    private String TAG  = ChangeTradePassActivity.class.getName();
    private ImmersionBar mImmersionBar;
    /**
     * Both dialogs are kept in fields because the asynchronous request callbacks close them, not
     * the methods that create them.
     */
    private Dialog loadingDialog;
    private Dialog sendDialog;
    /**
     * Assigned only after a successful SMS request and null otherwise, which is why onDestroy
     * checks it before cancelling.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.change_tradepass_topbar_id)
    TopBar mChangeTradePassTopBar;
    @BindView(R.id.rchange_tradepass_getsmscode)
    TextView mChangeTradePassGetSmsTv;
    @BindView(R.id.change_tradepass_smscode_et)
    EditText mChangeTradePassSmsCodeEt;
    @BindView(R.id.change_tradepass_new_et)
    EditText mChangeTradePassNewPass;
    @BindView(R.id.change_tradepass_renew_et)
    EditText mChangeTradePassReNewPass;
    @BindView(R.id.change_tradepass_phone_et)
    EditText mChangeTradepassPhoneEt;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_change_trade_pass);
         mImmersionBar = ImmersionBar.with(this);
        // Sets the status bar to the app's red colour and turns on the library's keyboard handling
        // and fitsSystemWindows before any view is bound.
        mImmersionBar.keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.rcyh_subject_red_color).init();
    }

    @Override
    protected void initView() {
        // Binding has to happen first, because every @BindView field stays null until it does.
        ButterKnife.bind(this);
        act = this;
        // The phone field is filled for display only; both requests read the number from
        // preferences again, so edits made in this field are never sent.
        mChangeTradepassPhoneEt.setText(SharedpreferenceUtils.getStringData(act, "user_phone"));
        mChangeTradePassTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @OnClick({R.id.rchange_tradepass_getsmscode,R.id.change_tradepass__submit_tv })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rchange_tradepass_getsmscode://获取短信验证码

                getSmsCodeFromServer();
                break;
            case R.id.change_tradepass__submit_tv://密码修改，提交

                // Values are trimmed first, so input made only of spaces counts as empty and
                // surrounding spaces are never sent.
                String smsCode = mChangeTradePassSmsCodeEt.getText().toString().trim();
                String newPass = mChangeTradePassNewPass.getText().toString().trim();
                String reNewPass = mChangeTradePassReNewPass.getText().toString().trim();
                if(TextUtils.isEmpty(smsCode)){

                    DialogUtil.showMsg(act, "请填写短信验证码");
                    return;
                }

                if (TextUtils.isEmpty(newPass)) {

                    DialogUtil.showMsg(act, "请填写新密码");
                    return;
                }

                if (TextUtils.isEmpty(reNewPass)) {

                    DialogUtil.showMsg(act, "请填写确认密码");
                    return;
                }

                // The checks run in order and stop at the first failure, so only one message is
                // shown; for example, a filled code with new "abc" and confirm "abd" passes the
                // three empty checks and shows the mismatch message here.
                if (!TextUtils.equals(newPass, reNewPass)) {

                    DialogUtil.showMsg(act, "新密码和确认密码不一致");
                    return;
                }

                changeTradePassFromServer(smsCode, newPass, reNewPass);
                break;
        }
    }
    /**
     * 短信验证码获取
     */

    private void getSmsCodeFromServer() {

        // The dialog is created before the request is sent and is closed first thing in both
        // callbacks.
        sendDialog = CLLoadingDiaologUtils.createDialogCommon(act, "发送中");
        JSONObject object = new JSONObject();

        try {
            object.put("phone", SharedpreferenceUtils.getStringData(act, "user_phone"));

        } catch (JSONException e) {
            // If put fails, the exception is only printed and the request still goes out with
            // whatever fields were added.
            e.printStackTrace();
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // This payload is encrypted with a fixed key string, unlike the submit request, which uses
        // the per-user pkey and also sends the token.
        map.put("datas", SymDesUtil.encrypt("YOUR_DES_KEY", object.toString()));

        OKHttpManager.getInstance().okhttpByPost("http://app.sample.example:8098/identity/sendsms", map, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject json) {

                CLLoadingDiaologUtils.closeDialog(sendDialog);
                try {
                    // Only reCode X0000 counts as success; any other code shows the server's reMsg
                    // in a dialog.
                    if ("X0000".equals(json.get("reCode"))) {
                        // Counts down 90 s in 1 s ticks; the view stays disabled through every
                        // tick and is enabled again only in onFinish.
                        countDownTimer = new CountDownTimer(90000L, 1000L) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The number shown is whole seconds left minus one; with 45,300 ms
                                // remaining, 45 − 1 = 44 is displayed.
                                mChangeTradePassGetSmsTv.setText((millisUntilFinished / 1000 - 1) + "秒后重新发送");
                                mChangeTradePassGetSmsTv.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                mChangeTradePassGetSmsTv.setEnabled(true);
                                mChangeTradePassGetSmsTv.setText("获取验证码");
                            }
                        }.start();

                    } else {
                        // A reply without reMsg makes getString throw a JSONException, which is
                        // caught below and only printed, so the user sees no message.
                        DialogUtil.showMsg(act, json.getString("reMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(IOException e) {
                // Every IOException, not only a timeout, is reported with the same timeout
                // message.
                CLLoadingDiaologUtils.closeDialog(sendDialog);
                DialogUtil.showMsg(act, "网络请求超时");
            }
        });
    }

    /**
     * 忘记支付密码，提交服务器
     */

    private void changeTradePassFromServer(String smsCode, String newPass, String reNewPass) {

        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(act);

        JSONObject object = new JSONObject();

        try {
            object.put("phone", SharedpreferenceUtils.getStringData(act, "user_phone"));
            object.put("phoneCode", smsCode);
            object.put("newPassword", newPass);
            object.put("confirmPassword", reNewPass);//确认密码

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // Encrypted with the key stored under pkey in preferences, and sent with the stored token.
        map.put("datas", SymDesUtil.encrypt(SharedpreferenceUtils.getStringData(act, "pkey"), object.toString()));
        map.put("token", SharedpreferenceUtils.getStringData(act, "token"));

        OKHttpManager.getInstance().okhttpByPost("http://app.sample.example:8098/securityCenter/chgTradePwdByPhone", map, new OKHttpManager.OKHttpJsonObjectListener() {

            @Override
            public void onSuccess(JSONObject json) {
                LogUtil.d(TAG, "忘记密码： " + json.toString());
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                try {
                    if ("X0000".equals(json.getString("reCode"))) {

                        // On success the screen simply closes, with no confirmation shown.
                        ActivityUtils.getInstance().finishCurrentActivity(act);
                    } else {

                        DialogUtil.showMsg(act, json.getString("reMsg"));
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
        // The timer keeps running after the activity is destroyed; cancelling it stops onTick and
        // onFinish from writing to views of the closed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(mImmersionBar != null){
            mImmersionBar.destroy();
        }
    }
}
