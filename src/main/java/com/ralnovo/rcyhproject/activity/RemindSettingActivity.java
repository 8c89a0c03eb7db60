/*
 * Shows a settings screen whose single switch turns server message reminders on or off for the
 * signed-in user. setContentViewByID sets the layout and a red status bar, and initView binds the
 * views and attaches listeners. Each switch change builds a JSON payload from the stored token and
 * a 1 or 2 flag, encrypts it with SymDesUtil and sends it as a GET query parameter. A success
 * toast appears only when the reply's reCode is X0000, and a network failure shows a timeout
 * dialog. The ImmersionBar created during setup is released in onDestroy.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindSettingActivity extends CLBaseActivity {

    @BindView(R.id.remind_setting_topbar_id)
    TopBar mRemindTopBar;
    @BindView(R.id.message_remind_switch)
    Switch mMessageSwitch;
    /**
     * Holds this activity so the anonymous listeners and HTTP callbacks below can pass it where an
     * Activity or Context is needed.
     */
    private Activity act;
    private ImmersionBar mImmersionBar;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_remind_setting);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.rcyh_subject_red_color)
                .init();
    }

    @Override
    protected void initView() {
        // Binding must happen before the top bar or switch is touched, because both fields stay
        // null until then.
        ButterKnife.bind(this);
        act = this;
        mRemindTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });
        // The switch's starting state is not loaded from the server here, so a request is sent
        // only when the user toggles it: checked sends 1 and unchecked sends 2.
        mMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setJgSendMessageRemind(1);
                } else {
                    setJgSendMessageRemind(2);
                }
            }
        });
    }

    /**
     * 是否接收服务器消息推送
     *
     * @param jgWhetherSend 1表示发送消息提示，2表示不发送
     */
    private void setJgSendMessageRemind(int jgWhetherSend) {
        // If either put throws, the exception is only printed and the request still goes out with
        // whatever fields were added.
        JSONObject json = new JSONObject();
        try {
            json.put("token", SharedpreferenceUtils.getStringData(act, "token"));
            json.put("jgWhetherSend", jgWhetherSend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is encrypted by SymDesUtil under the fixed key string and appended as the
        // datas query parameter, and the listener receives the reply already parsed into a
        // JSONObject.
        OKHttpManager.getInstance().okhttpByGet("http://app.example:8098/securityCenter/appWhetherJgSend?datas=" + SymDesUtil.encrypt("DES_KEY_", json.toString()), new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Any other reCode is ignored, so the user sees no message. A missing reCode
                    // throws JSONException, which is only printed.
                    if ("X0000".equals(response.getString("reCode"))) {
                        ToastUtil.showShortToast("设置成功");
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
        // Releases the ImmersionBar built in setContentViewByID.
        mImmersionBar.destroy();
    }
}
