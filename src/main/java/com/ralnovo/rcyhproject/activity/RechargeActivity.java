/*
 * Lets the user top up an account by typing an amount, picking one of three payment channels in a
 * radio group and tapping submit. Each channel sends the same encrypted request to one recharge
 * endpoint: the amount, a channel type of 1, 2 or 3, the stored token and pkey, and businessType
 * CZ. The channels differ in how they use the reply. The WeChat branch builds a PayReq for the
 * shared IWXAPI, the Alipay branch passes the order string through mHandler to a background
 * PayTask and back, and the huichao branch opens a web page. WeChat results return through the
 * listener registered on WXPayEntryActivity.
 */
package com.ralnovo.rcyhproject.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.MyApplication;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
import com.ralnovo.rcyhproject.beans.PayResult;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.rcyhproject.wxapi.WXPayEntryActivity;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends CLBaseActivity {
    @BindView(R.id.recharge_sum_et)
    EditText mMoneyNumEt;
    @BindView(R.id.rechare_pay_rg)
    RadioGroup mRecharePayRg;
    @BindView(R.id.charge_weixin_pay_btn)
    RadioButton weixinPayBtn;
    @BindView(R.id.charge_zhifubao_pay_btn)
    RadioButton zhifbPayBtn;
    @BindView(R.id.charge_topbar_id)
    TopBar mChargeTopBar;
    @BindView(R.id.charge_huichao_pay_btn)
    RadioButton huichaoPayBtn;

    private String TAG = RechargeActivity.class.getName();

    /**
     * Taken from the application in initView and used by weixinPay's response callback to send the
     * PayReq. Because it is static, every instance of this activity shares it.
     */
    private static IWXAPI iwxapi;

    /**
     * The what codes that getAliPayOrderInfo and aliPay use to post work to mHandler.
     */
    private static final int ALI_PAY_FLAG = 1;
    private static final int WEIXIN_PAY_FLAG = 2;
    private static final int GET_ORDERINFO_FLAG = 3;

    private Activity act;
    /**
     * Holds the view id of the checked radio button in mRecharePayRg, or 0 until the user picks
     * one. onClick compares it against the three button ids.
     */
    private int mPayWay = 0;
    /**
     * The trimmed amount text from the last submit. It is sent to the server as a string and is
     * never parsed.
     */
    private String moneyNum = "";
    private ImmersionBar mImmersionBar;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is the Map that PayTask.payV2 returned in aliPay. The raw status is
                // toasted first. Status "9000" finishes the activity with a success toast, and any
                // other status only shows a failure toast and leaves the user on this screen.
                case ALI_PAY_FLAG: {
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    ToastUtil.showShortToast(resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ActivityUtils.getInstance().finishCurrentActivity(RechargeActivity.this);
                        ToastUtil.showShortToast("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showShortToast("支付失败");
                    }
                    break;
                }
                // Posted by getAliPayOrderInfo with the server's order string. A null order is
                // ignored; otherwise aliPay starts the SDK payment.
                case GET_ORDERINFO_FLAG: {
                    String orderInfo = (String) msg.obj;
                    if (orderInfo != null) {
                        aliPay(orderInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Sets the layout and colours the status bar. keyboardEnable lets the layout adjust when the
     * soft keyboard opens. mImmersionBar is kept so that onDestroy can release it.
     */
    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_recharge);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.rcyh_subject_red_color)
                .init();
    }

    @Override
    protected void initView() {
        // Stored so the anonymous listeners and network callbacks below can reach the activity.
        act = this;
        // The top bar and radio group fields stay null until this bind, so it has to come before
        // the listeners are attached.
        ButterKnife.bind(this);
        MyApplication myApplication = (MyApplication) act.getApplication();
        mChargeTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });
        mRecharePayRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.d("Recharge", "Recharge: " + checkedId);
                // Stores the raw view id. For example, checking the Alipay button sets mPayWay to
                // R.id.charge_zhifubao_pay_btn, and onClick later routes that to
                // getAliPayOrderInfo.
                mPayWay = checkedId;
            }
        });
        //获取微信api
        iwxapi = myApplication.getWxAPI();
        // Receives WeChat payment outcomes after iwxapi.sendReq. Only success closes this screen;
        // cancel and fail just toast, so the user can retry.
        WXPayEntryActivity.setWXPaySQListener(new WXPayEntryActivity.WXPaySQListener() {
            @Override
            public void start() {

            }

            @Override
            public void cancle() {
                ToastUtil.showShortToast("支付取消");
            }

            @Override
            public void success() {
                ToastUtil.showShortToast("支付成功");
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void fail() {
                ToastUtil.showShortToast("支付失败");
            }
        });
    }

    /**
     * Checks that the amount is not empty and that a channel is chosen, then dispatches on
     * mPayWay. The outer switch matches only the submit id, which is the single view bound to this
     * handler.
     */
    @OnClick(R.id.recharge_submit_tv)
    public void onClick(View v) {
        moneyNum = mMoneyNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(moneyNum)) {
            ToastUtil.showShortToast("请填写充值金额！");
            return;
        }
        if (mPayWay == 0) {
            ToastUtil.showShortToast("请选择支付方式！");
            return;
        }
        switch (v.getId()) {
            case R.id.recharge_submit_tv:
                // If mPayWay matches none of the three ids, nothing is sent.
                switch (mPayWay) {
                    case R.id.charge_weixin_pay_btn:
                        //微信支付
                        weixinPay(moneyNum);
                        break;
                    case R.id.charge_zhifubao_pay_btn:
                        //支付宝支付
                        getAliPayOrderInfo(moneyNum);
                        break;
                    case R.id.charge_huichao_pay_btn:
                        huichaoPay(moneyNum);
                        break;
                }
                break;
        }
    }

    public void weixinPay(String moneyNum) {
        // If a put throws, the exception is only printed and the partly filled JSON is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("moneyNum", moneyNum);
            json.put("type", "1");
            json.put("token", SharedpreferenceUtils.getStringData(act, "token"));
            json.put("pkey", SharedpreferenceUtils.getStringData(act, "pkey"));
            json.put("businessType", "CZ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        // The whole JSON is encrypted by SymDesUtil into one "datas" form field, which is the
        // request shape every call in this file uses.
        param.put("datas", SymDesUtil.encrypt("CHANGEME", json.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://api.service.example:8098/appWxPay/recharge", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d(TAG, "充值： " + response.toString());
                try {
                    // "X0000" marks success. rel then holds the WeChat prepay fields, and each is
                    // copied into the PayReq. A missing key throws JSONException, which is only
                    // printed, so no request is sent and the user sees no message.
                    if ("X0000".equals(response.getString("reCode"))) {
                        JSONObject result = response.getJSONObject("rel");
                        PayReq req = new PayReq();
                        // The appId comes from a constant here, not from the response.
                        req.appId = "YOUR_WX_APP_ID";
                        req.partnerId = result.getString("partnerid");
                        req.prepayId = result.getString("prepayid");
                        req.nonceStr = result.getString("noncestr");
                        req.timeStamp = result.getString("timestamp");
                        req.packageValue = result.getString("package");
                        req.sign = result.getString("sign");
                        // Opens WeChat. The result comes back through the WXPaySQListener set in
                        // initView, not through this callback.
                        iwxapi.sendReq(req);
                    } else {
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

    /**
     * Same request as weixinPay but with type "2". Here rel is a plain order-info string, and it
     * is posted to mHandler as GET_ORDERINFO_FLAG instead of being passed to aliPay directly.
     */
    public void getAliPayOrderInfo(String moneyNum) {
        JSONObject json = new JSONObject();
        try {
            json.put("moneyNum", moneyNum);
            json.put("type", "2");
            json.put("token", SharedpreferenceUtils.getStringData(act, "token"));
            json.put("pkey", SharedpreferenceUtils.getStringData(act, "pkey"));
            json.put("businessType", "CZ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("CHANGEME", json.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://api.service.example:8098/appWxPay/recharge", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if ("X0000".equals(response.getString("reCode"))) {
                        String orderInfo = response.getString("rel");
                        Message msg = new Message();
                        msg.what = GET_ORDERINFO_FLAG;
                        msg.obj = orderInfo;
                        mHandler.sendMessage(msg);
                    } else {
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

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * is posted back as ALI_PAY_FLAG so handleMessage can show the outcome on the main thread.
     */
    private void aliPay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("msp", result.toString());
                Message msg = new Message();
                msg.what = ALI_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Same request with type "3". On success rel is an order number. It goes into a web URL along
     * with businessType CZ and a token parameter, which is the encrypted JSON of token and pkey
     * rather than the raw token. MyWebActivity opens that URL with a title, using the "url" and
     * "title" bundle keys.
     */
    private void huichaoPay(String moneyNum) {
        JSONObject json = new JSONObject();
        try {
            json.put("moneyNum", moneyNum);
            json.put("type", "3");
            json.put("token", SharedpreferenceUtils.getStringData(act, "token"));
            json.put("pkey", SharedpreferenceUtils.getStringData(act, "pkey"));
            json.put("businessType", "CZ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("datas", SymDesUtil.encrypt("CHANGEME", json.toString()));
        OKHttpManager.getInstance().okhttpByPost("http://api.service.example:8098/appWxPay/recharge", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if ("X0000".equals(response.getString("reCode"))) {
                        String orderNum = response.getString("rel");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("token", SharedpreferenceUtils.getStringData(act, "token"));
                        jsonObject.put("pkey", SharedpreferenceUtils.getStringData(act, "pkey"));
                        String url = "http://api.service.example:8098/appWxPay/remittancePayment?orderNum=" + orderNum
                                + "&businessType=CZ&token=" + SymDesUtil.encrypt("CHANGEME", jsonObject.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", "汇潮支付");
                        ActivityUtils.getInstance().goToActivity(act, MyWebActivity.class, bundle);
                    } else {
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

    /**
     * Creates a PayTask only to read the Alipay SDK version and shows it in a toast.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in setContentViewByID.
        mImmersionBar.destroy();
    }
}
