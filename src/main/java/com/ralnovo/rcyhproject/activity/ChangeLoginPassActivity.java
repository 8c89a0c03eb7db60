/*
 * Changes the login password of the account whose phone number is stored under "user_phone". The
 * phone field is pre-filled from preferences. onClick checks that the current, new and confirm
 * passwords are all present and that new and confirm match; changeLoginPassFromServer then
 * encrypts all four values with the stored "pkey", adds the token and posts them. On reCode
 * "X0000" it saves a digest of the phone and new password under "password" and closes the page;
 * other codes show reMsg, and network failures show a timeout message.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLoginPassActivity extends CLBaseActivity {


    @BindView(R.id.change_loginpass_topbar_id)
    TopBar mChangeLoginPassTopBar;
    @BindView(R.id.change_loginpass_phone_et)
    EditText mChangeLoginPhone;
    @BindView(R.id.change_loginpass_origin_et)
    EditText mChangeLoginPassOrigin;
    @BindView(R.id.change_loginpass_new_et)
    EditText mChangeLoginPassNew;
    @BindView(R.id.change_loginpass_renew_et)
    EditText mChangeLoginPassReNew;

    private ImmersionBar mImmersionBar;
    private Activity act;
    private Dialog loadingDialog;
    /**
     * Log tag built from the fully qualified class name.
     */
    private String TAG = ChangeLoginPassActivity.class.getName();

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_change_login_pass);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.rcyh_subject_red_color).init();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        act = this;
        // The field only displays the phone; the request reads the phone from preferences again,
        // not from this field.
        mChangeLoginPhone.setText(SharedpreferenceUtils.getStringData(act, "user_phone"));
        mChangeLoginPassTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @OnClick(R.id.change_loginpass__submit_tv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_loginpass__submit_tv:
                String originPwd = mChangeLoginPassOrigin.getText().toString().trim();
                String newPwd = mChangeLoginPassNew.getText().toString().trim();
                String confirmPwd = mChangeLoginPassReNew.getText().toString().trim();
                // Checks stop at the first problem: empty fields in the order current, new,
                // confirm, then a mismatch. With new "abc1" and confirm "abc2" the last dialog
                // appears and no request is sent.
                if (TextUtils.isEmpty(originPwd)) {
                    DialogUtil.showMsg(act, "请填写原密码");
                } else if (TextUtils.isEmpty(newPwd)) {
                    DialogUtil.showMsg(act, "请填写新密码");
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    DialogUtil.showMsg(act, "请确认新密码");
                } else if (!TextUtils.equals(newPwd, confirmPwd)) {
                    DialogUtil.showMsg(act, "新密码和确认密码不一致");
                } else {
                    changeLoginPassFromServer(originPwd, newPwd, confirmPwd);
                }
                break;
        }
    }

    /**
     * 更改登录密码
     */
    private void changeLoginPassFromServer(String originPwd, final String newPwd, String reNewPwd) {
        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(act);
        JSONObject data = new JSONObject();
        try {
            data.put("phone", SharedpreferenceUtils.getStringData(act, "user_phone"));
            data.put("currentPassword", originPwd);
            data.put("newPassword", newPwd);
            // Both new and confirm are sent, even though onClick has already shown them to be
            // equal.
            data.put("confirmPassword", reNewPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt(SharedpreferenceUtils.getStringData(act, "pkey"), data.toString()));
        param.put("token", SharedpreferenceUtils.getStringData(act, "token"));
        OKHttpManager.getInstance().okhttpByPost("http://app.sample-service.example:8098/securityCenter/updtLoginPwd", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The whole response is logged before the dialog is closed.
                LogUtil.d(TAG, "忘记密码： " + response.toString());
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                try {
                    if ("X0000".equals(response.getString("reCode"))) {
                        ToastUtil.showShortToast("修改成功！");
                        // Replaces the stored "password" value with Util.passwordDigest of the
                        // phone and the new password, so the stored value now comes from the new
                        // password rather than the old one.
                        SharedpreferenceUtils.saveStringData(act, "password", Util.passwordDigest(SharedpreferenceUtils.getStringData(act, "user_phone"), newPwd));
                        ActivityUtils.getInstance().finishCurrentActivity(act);
                    } else {
                        DialogUtil.showMsg(act, response.getString("reMsg"));
                    }
                } catch (JSONException e) {
                    // A response without reCode leaves the page open with the dialog closed and
                    // nothing shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                // Every IOException is reported as a timeout, whatever its cause.
                DialogUtil.showMsg(act, "网络请求超时");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
    }
}
