/*
 * Collects a real name and an ID card number, checks them locally and submits them for identity
 * verification. onClick validates in order (name present, ID present, ID exactly 18 characters)
 * and only then calls authRealNameFromServer. That method encrypts the two values with the stored
 * "pkey", adds the token and posts them. On reCode "X0000" the page simply closes; any other code
 * shows the server's reMsg in a dialog, network failures show a timeout message, and every
 * callback closes the loading dialog.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Activity;
import android.app.Dialog;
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
 * 功能：绑定实名认证
 */

public class AuthRealNameActivity extends CLBaseActivity {
    @BindView(R.id.auth_realname_topbar_id)
    TopBar mAuthRealNameTopBar;
    @BindView(R.id.auth_realname_name_et)
    EditText mAuthRealName;
    @BindView(R.id.auth_realname_idcard_et)
    EditText mAuthRealIdcard;
    /**
     * Bound so the click handler can be attached; the code reads no state from it.
     */
    @BindView(R.id.auth_realname_submit_tv)
    TextView mAuthRealNameSubmitTv;
    private Activity act;
    private ImmersionBar mImmersionBar;
    private Dialog loadingDialog;


    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_auth_real_name);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.rcyh_subject_red_color).init();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        act = this;
        // Only the back action is wired; the right button does nothing.
        mAuthRealNameTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @OnClick(R.id.auth_realname_submit_tv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth_realname_submit_tv:
                //真实姓名
                String name = mAuthRealName.getText().toString().trim();
                //身份证号码
                String idCard = mAuthRealIdcard.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    DialogUtil.showMsg(act, "请填写您的姓名！");
                } else if (TextUtils.isEmpty(idCard)) {
                    DialogUtil.showMsg(act, "请填写您的身份证号码！");
                } else if (idCard.length() != 18) {
                    DialogUtil.showMsg(act, "身份证号码位数不正确！");
                } else {
                    authRealNameFromServer(name, idCard);
                }
                break;
        }
    }

    /**
     * 实名认证
     */
    private void authRealNameFromServer(String name, String idcard) {
        // Opened before the request and closed at the start of each callback, before parsing, so a
        // malformed response cannot leave it on screen.
        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(act);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("realName", name);
            jsonObject.put("idcardNum", idcard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        // Both values go inside the encrypted "datas" field; the token is sent beside it
        // unencrypted.
        params.put("datas", SymDesUtil.encrypt(SharedpreferenceUtils.getStringData(act, "pkey"), jsonObject.toString()));
        params.put("token", SharedpreferenceUtils.getStringData(act, "token"));
        OKHttpManager.getInstance().okhttpByPost("http://app.sample-service.example:8098/securityCenter/idcardAuthentication", params, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                try {
                    if ("X0000".equals(response.getString("reCode"))) {
                        // Success closes the page without any message to the user.
                        ActivityUtils.getInstance().finishCurrentActivity(act);
                    } else {
                        DialogUtil.showMsg(act, response.getString("reMsg"));
                    }
                } catch (JSONException e) {
                    // A response without reCode or reMsg ends here: the dialog is already closed,
                    // the page stays open and nothing is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                // Every IOException is reported as a timeout, whatever its cause.
                DialogUtil.showMsg(act, "网络请求超时！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
    }
}
