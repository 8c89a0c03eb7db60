/*
 * Lets the personal-center web page open native screens: the main activity with which=My, SMS
 * login, friend invitation, address navigation and, after a server check, recharge or real-name
 * authentication. Most methods pack their string arguments into a Bundle and navigate, and
 * jumpSettingActivity only closes the current activity.
 */
package com.ralnovo.rcyhproject.jsbridge;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.activity.AuthRealNameActivity;
import com.ralnovo.rcyhproject.activity.InviteFreindActivity;
import com.ralnovo.rcyhproject.activity.JobAddrNavgateActivity;
import com.ralnovo.rcyhproject.activity.RechargeActivity;
import com.ralnovo.rcyhproject.activity.SmsLoginActivity;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：My中的Javascript接口
 */

public class MyJsBridgeInterface {

    private Activity activity;

    public MyJsBridgeInterface(Activity activity){
        this.activity=activity;
    }

    @JavascriptInterface
    public void jumpMyCenterPager() {

        // The other bridge classes send the same which=My extra when returning to MainActivity.
        Bundle bundle=new Bundle();
        bundle.putString("which","My");
        ActivityUtils.getInstance().goToActivity(activity, MainActivity.class,bundle);
    }

    /**
     * 跳转短信登陆Activity
     */
    @JavascriptInterface
    public void gotoLoginActivity(){

        ActivityUtils.getInstance().goToActivity(activity, SmsLoginActivity.class);
    }

    /**
     * 关闭当前Activity
     */
    @JavascriptInterface
    public void jumpSettingActivity() {

        ActivityUtils.getInstance().finishCurrentActivity(activity);
    }
    /**
     * 实名认证Activity
     */
    @JavascriptInterface
    public void jumpAuthRealNameActivity() {
        isRealNameAuth();


    }

    @JavascriptInterface
    public void jumpInviteFriendActivity(String url,String userName) {

        // url is parsed only for the log line. If it is not JSON, null is logged, and the raw
        // string is still passed on as shareUrl.
        JSONObject shareUrl= null;
        try {
            shareUrl = new JSONObject(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("MyJsBridgeInterface", "MyJsBridgeInterface: "+shareUrl);
        Bundle bundle=new Bundle();
        bundle.putString("shareUrl",url);
        bundle.putString("userName",userName);
        ActivityUtils.getInstance().goToActivity(activity, InviteFreindActivity.class,bundle);
    }

    /**
     * 企业地址导航Activity
     */
    @JavascriptInterface
    public void jumpJobAddrNavigateActivity(String lng,String lat,String address) {
        LogUtil.d("MyJsBridgeInterface", "MyJsBridgeInterface: "+address);
        // The coordinates are passed on as the page's strings, unparsed and unchecked.
        Bundle bundle=new Bundle();
        bundle.putString("lng",lng);
        bundle.putString("lat",lat);
        bundle.putString("address",address);
        ActivityUtils.getInstance().goToActivity(activity, JobAddrNavgateActivity.class,bundle);
    }

    /**
     * Posts the raw stored token to the ID-binding check, whereas the other bridges send the
     * encrypted token parameter. X0000 opens the recharge screen, X3052 opens real-name
     * authentication, and any other code does nothing.
     */
    private void isRealNameAuth(){
        HashMap<String,String> params=new HashMap<>();
        params.put("token", SharedpreferenceUtils.getStringData(activity,"token"));
        OKHttpManager.getInstance().okhttpByPost("http://app.talent-portal.example:8098/securityCenter/whetherBindIdcard", params, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject result) {

                try {
                    String reCode = result.getString("reCode");
                    if("X0000".equals(reCode)){
                        ActivityUtils.getInstance().goToActivity(activity, RechargeActivity.class);
                    }else if("X3052".equals(result.getString("reCode"))){
                        ActivityUtils.getInstance().goToActivity(activity, AuthRealNameActivity.class);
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

}
