/*
 * Exposes native actions to the company-edition web page through methods the page calls from
 * JavaScript: logout, WeChat and Alipay payment, returning to native screens after a server check,
 * and sharing a job to WeChat. Alipay runs on a new thread and hands its result map to a handler
 * on the main looper, which shows the toasts. Job sharing takes two steps. shareToWeixinAndroid
 * fills the share fields and shows a bottom dialog with this object as its listener. The dialog's
 * shareCircle or shareFreind then loads the logo and sends the share using those fields.
 */
package com.ralnovo.rcyhproject.jsbridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.MyApplication;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activity.LoginActivity;
import com.ralnovo.rcyhproject.activity.UserBaseInfoActivity;
import com.ralnovo.rcyhproject.beans.PayResult;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.rcyhproject.utils.WeChatUtils;
import com.ralnovo.replacementlibrary.clbottomdialog.CLShareBottonDialog;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：企业版网页JS调用Android
 */

public class ComJsBridgeInter implements CLShareBottonDialog.ShareBottomClickListener {

    private String TAG = ComJsBridgeInter.class.getName();
    private Activity activity;
    /**
     * The pay thread stamps its result with this message code, and the handler switches on it; it
     * ignores any other code.
     */
    private static final int ALI_PAY_FLAG = 1;
    /**
     * shareToWeixinAndroid writes the share title, text, logo URL and link, and both share
     * callbacks read them, so a share uses the job parsed most recently.
     */
    private String mShareTitle;
    private String mShareContent;
    private String mShareIcomUrl;
    // Picasso只弱引用Target，存在字段里，免得图片到达前被回收而分享不了
    private Target mShareTarget;
    private String mShareURl;

    private CLShareBottonDialog clShareBottonDialog;

    /**
     * The activity supplies preferences, the application object, resources and navigation for the
     * bridge calls, and it must be a FragmentActivity for the share dialog.
     */
    public ComJsBridgeInter(Activity activity){

        this.activity=activity;
    }

    /**
     * 退出登陆
     */
    @JavascriptInterface
    public void comLogoutAndroid() {

        // Saving null under the four credential keys wipes the stored login before the user is
        // sent to the login screen.
        SharedpreferenceUtils.saveStringData(activity,"password",null);
        SharedpreferenceUtils.saveStringData(activity,"user_phone",null);
        SharedpreferenceUtils.saveStringData(activity,"token",null);
        SharedpreferenceUtils.saveStringData(activity,"pkey",null);

        // The login screen is started first, and only then is the web page's activity closed
        // behind it.
        ActivityUtils.getInstance().goToActivity(activity, LoginActivity.class);
        ActivityUtils.getInstance().finishCurrentActivity(activity);

    }

    /**
     * 微信支付
     */
    @JavascriptInterface
    public void weixinPayAndroid(String param) {

        // The WeChat API object comes from the application, which must be a MyApplication for this
        // cast to succeed.
        MyApplication application = (MyApplication) activity.getApplication();

        IWXAPI iwxapi = application.getWxAPI();

        try {
            // param must be a JSON object carrying partnerid, prepayid, noncestr, timestamp,
            // package and sign. getString throws on any missing key, so the request is either
            // built in full or never sent.
            JSONObject paramsJsonObj = new JSONObject(param);

            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = paramsJsonObj.getString("partnerid");
            payReq.prepayId = paramsJsonObj.getString("prepayid");
            payReq.nonceStr = paramsJsonObj.getString("noncestr");
            payReq.timeStamp = paramsJsonObj.getString("timestamp");
            payReq.packageValue = paramsJsonObj.getString("package");
            payReq.sign = paramsJsonObj.getString("sign");

            iwxapi.sendReq(payReq);

        } catch (JSONException e) {
            // Bad or incomplete JSON is only printed to the log, and the page gets no signal that
            // payment did not start.
            e.printStackTrace();
        }

    }

    /**
     * param is the signed order string, passed unchanged to the Alipay SDK. payV2 returns only
     * after the payment ends, so it runs on its own thread, and the result map travels to mHandler
     * inside a Message.
     */
    @JavascriptInterface
    public void aliPayAndroid(final String param) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(activity);

                Map<String, String> result = alipay.payV2(param, true);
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
     * Built on the main looper, so handleMessage and its toasts run on the UI thread whichever
     * thread posted the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY_FLAG:{
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The raw status code is toasted first and a success or failure toast follows,
                    // so each payment shows two toasts.
                    ToastUtil.showShortToast( resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showShortToast("支付成功");
                    } else {
                        ToastUtil.showShortToast("支付失败");
                    }

                    super.handleMessage(msg);
                    break;
                }
            }
        }
    };


    /**
     * Asks the server whether the user has filled in base info, then opens MainActivity with
     * which=My when the answer is yes and without extras otherwise. A reCode other than X0000 does
     * nothing, and a network failure shows a timeout dialog.
     */
    @JavascriptInterface
    public void comRegBackAndroid() {

        HashMap<String,String> params=new HashMap<>();
        params.put("token", Util.getEncrytionTokenParam(activity));
        OKHttpManager.getInstance().okhttpByPost("http://app.talent-portal.example:8098/securityCenter/whetherBaseInfo", params,new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A missing reCode, rel or whetherUserBaseInfo throws into the catch and
                    // leaves the user on the page.
                    String reCode = result.getString("reCode");
                    if("X0000".equals(reCode)){
                        JSONObject rel = result.getJSONObject("rel");
                        String comId = SharedpreferenceUtils.getStringData(activity, "comId");
                        if("yes".equals(rel.getString("whetherUserBaseInfo"))){
                            Bundle bundle=new Bundle();
                            bundle.putString("which","My");
                            ActivityUtils.getInstance().goToActivity(activity, MainActivity.class,bundle);
                        }else {
                            ActivityUtils.getInstance().goToActivity(activity, MainActivity.class);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                DialogUtil.showMsg(activity, "网络请求超时");
            }
        });

    }

    /**
     * 返回个人Activity
     */
    @JavascriptInterface
    public void comBackToPersonAndroid() {

        // Runs the same check as comRegBackAndroid, but a user without base info is sent to
        // UserBaseInfoActivity instead of the plain main screen.
        HashMap<String,String> params=new HashMap<>();
        params.put("token", Util.getEncrytionTokenParam(activity));
        OKHttpManager.getInstance().okhttpByPost("http://app.talent-portal.example:8098/securityCenter/whetherBaseInfo", params,new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String reCode = result.getString("reCode");
                    if("X0000".equals(reCode)){
                        JSONObject rel = result.getJSONObject("rel");
                        String comId = SharedpreferenceUtils.getStringData(activity, "comId");
                        if("yes".equals(rel.getString("whetherUserBaseInfo"))){

                            Bundle bundle=new Bundle();
                            bundle.putString("which","My");
                            ActivityUtils.getInstance().goToActivity(activity, MainActivity.class,bundle);
                        }else {

                            ActivityUtils.getInstance().goToActivity(activity, UserBaseInfoActivity.class);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                DialogUtil.showMsg(activity, "网络请求超时");
            }
        });

    }

    /**
     * 分享职位到微信好友或者朋友圈
     */
    @JavascriptInterface
    public void shareToWeixinAndroid(String param) {

        try {
            // Expects jobName, salaryMin, salaryMax, defSubsidy, comName, comLogo and url. A
            // missing key throws before the dialog is shown and leaves the fields already set in
            // this call mixed with those of an earlier job.
            JSONObject shareContentJson = new JSONObject(param);
            // For salaryMin 8 and salaryMax 12 the bracket reads [8k-12k], so jobName Engineer
            // gives the title Engineer[8k-12k].
            String salary="["+shareContentJson.getString("salaryMin")+"k-"+shareContentJson.getString("salaryMax")+"k"+"]";

            mShareTitle=shareContentJson.getString("jobName")+salary;
            mShareContent="面试奖:10元,入职奖:"+shareContentJson.getString("defSubsidy")+"元\n"+shareContentJson.getString("comName");

            // comLogo is a path appended to a fixed image host to form the logo URL that is loaded
            // at share time.
            mShareIcomUrl="http://pf.talent-portal.example/"+shareContentJson.getString("comLogo");

            mShareURl=shareContentJson.getString("url");

            clShareBottonDialog = CLShareBottonDialog.newInstance();
            clShareBottonDialog.setListener(this);
            // When the activity is not a FragmentActivity, this cast throws ClassCastException,
            // which the JSONException catch does not handle.
            clShareBottonDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "dialog");

        } catch (JSONException e) {
            e.printStackTrace();

        }


    }

    /**
     * The dialog calls this for the timeline option. The logo is fetched asynchronously, and
     * whichever callback fires sends the share, using the bundled placeholder logo if loading
     * fails. Nothing is sent until Picasso answers.
     */
    @Override
    public void shareCircle() {


        Picasso.with(activity).load(mShareIcomUrl).into(mShareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                // 1: 朋友圈
                WeChatUtils.shareToWeiXin(activity, mShareURl, mShareTitle, mShareContent, bitmap, 1);

            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                WeChatUtils.shareToWeiXin(activity, mShareURl, mShareTitle, mShareContent,
                        BitmapFactory.decodeResource(activity.getResources(), R.mipmap.com_logo_holder_icon), 1);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        });


    }

    /**
     * Friend-chat counterpart of shareCircle, which also swaps in the placeholder when Picasso
     * hands over a null or already recycled bitmap.
     */
    @Override
    public void shareFreind() {

        Picasso.with(activity).load(mShareIcomUrl).into(mShareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                if (bitmap==null||bitmap.isRecycled()) {
                    bitmap= BitmapFactory.decodeResource(activity.getResources(), R.mipmap.com_logo_holder_icon);
                }
                // 0: 好友会话
                WeChatUtils.shareToWeiXin(activity, mShareURl, mShareTitle, mShareContent, bitmap, 0);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                WeChatUtils.shareToWeiXin(activity, mShareURl, mShareTitle, mShareContent,
                        BitmapFactory.decodeResource(activity.getResources(), R.mipmap.com_logo_holder_icon), 0);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        });

    }



    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while ( baos.toByteArray().length / 1024>100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }
}
