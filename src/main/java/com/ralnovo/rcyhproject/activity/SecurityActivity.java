/*
 * Shows the account security center with rows for real name, phone, email, trade password and
 * login password. initView fills in the stored phone number and disables its row. onResume asks
 * the server for the saved ID card and email, and any non-empty value relabels that row as
 * verified, disables it and clears its image background. onClick sends taps on four of the rows to
 * their own activities; the phone row is not among them. Server errors show reMsg in a dialog, and
 * network failures show a timeout dialog.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityActivity extends CLBaseActivity {
    /**
     * The full class name is used as the log tag.
     */
    private String TAG = SecurityActivity.class.getName();
    @BindView(R.id.security_topbar_id)
    TopBar securityTopBar;
    @BindView(R.id.security_relname_rl)
    RelativeLayout mSecurityRelnameRl;
    @BindView(R.id.security_phone_rl)
    RelativeLayout mSecurityPhoneRl;
    @BindView(R.id.security_email_rl)
    RelativeLayout mSecurityEmailRl;
    @BindView(R.id.security_tradepass_rl)
    RelativeLayout mSecurityTradePassRl;
    @BindView(R.id.security_loginpass_rl)
    RelativeLayout mSecurityLoginPassRl;
    @BindView(R.id.security_relname_tv)
    TextView mSecurityRealnameTv;
    @BindView(R.id.security_phone_tv)
    TextView mSecurityPhoneTv;
    @BindView(R.id.security_email_tv)
    TextView mSecurityEmailTv;
    @BindView(R.id.security_relname_iv)
    ImageView mSecurityRealnameIv;
    @BindView(R.id.security_phone_iv)
    ImageView mSecurityPhoneIv;
    @BindView(R.id.security_email_iv)
    ImageView mSecurityEmailIv;
    private Activity act;
    private Dialog loadingDialog;
    private ImmersionBar mImmersionBar;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_security);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.rcyh_subject_red_color)
                .init();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        act = this;
        securityTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });
        //获取手机号并显示
        if(!TextUtils.isEmpty(SharedpreferenceUtils.getStringData(act,"user_phone"))){
            mSecurityPhoneTv.setText(SharedpreferenceUtils.getStringData(act,"user_phone"));
            // With a stored phone number the row is disabled and its icon background removed, so
            // it reads as complete. With none, the row keeps its layout defaults.
            mSecurityPhoneRl.setEnabled(false);
            mSecurityPhoneIv.setBackground(null);
        }
    }

    /**
     * Only these four ids are routed here, and any other view falls to the empty default.
     */
    @OnClick({R.id.security_relname_rl, R.id.security_email_rl, R.id.security_tradepass_rl, R.id.security_loginpass_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.security_relname_rl:
                ActivityUtils.getInstance().goToActivity(act, AuthRealNameActivity.class);
                break;
            case R.id.security_email_rl:
                ActivityUtils.getInstance().goToActivity(act, AuthEmailActivity.class);
                break;
            case R.id.security_tradepass_rl:
                ActivityUtils.getInstance().goToActivity(act, ChangeTradePassActivity.class);
                break;
            case R.id.security_loginpass_rl:
                ActivityUtils.getInstance().goToActivity(act, ChangeLoginPassActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume picks up a verification finished in AuthRealNameActivity or
        // AuthEmailActivity as soon as the user returns, with no restart needed.
        getAuthStateFromServer();
    }

    /**
     * 从服务器获取验证状态
     */
    public void getAuthStateFromServer() {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", SharedpreferenceUtils.getStringData(act, "token"));
        // Logs only whether the token is empty or present, never its value.
        LogUtil.d(TAG," SecurityActivity ---token---:  "+(TextUtils.isEmpty(SharedpreferenceUtils.getStringData(act, "token")) ? "empty" : "present"));
        OKHttpManager.getInstance().okhttpByPost("http://app.example:8098/securityCenter/getEmailAndIdcard", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d(TAG,"SecurityActivity " + response.toString());
                try {
                    // response.get returns the raw value, so the match succeeds only when reCode
                    // is the string X0000.
                    if ("X0000".equals(response.get("reCode"))) {
                        JSONObject result = response.optJSONObject("rel");
                        // optString returns an empty string for a missing key, so an absent idCard
                        // or email leaves its row untouched. Rows are only ever switched to the
                        // verified state here, never back.
                        if (!TextUtils.isEmpty(result.optString("idCard"))) {
                            mSecurityRealnameTv.setText("已认证");
                            mSecurityRelnameRl.setEnabled(false);
                            mSecurityRealnameIv.setBackground(null);
                        }
                        if (!TextUtils.isEmpty(result.optString("email"))) {
                            mSecurityEmailTv.setText("已认证");
                            mSecurityEmailRl.setEnabled(false);
                            mSecurityEmailIv.setBackground(null);
                        }
                    } else {
                        // getString throws if reMsg is missing, and the catch below only prints
                        // the exception.
                        DialogUtil.showMsg(act, response.getString("reMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                DialogUtil.showMsg(act, "网络请求超时");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar created in setContentViewByID.
        mImmersionBar.destroy();
    }
}
