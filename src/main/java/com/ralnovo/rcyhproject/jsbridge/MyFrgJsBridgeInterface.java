/*
 * Bridges the personal-center web page to native screens: settings, the attachment upload screen
 * and the company-edition web page. The upload screen is started through the hosting fragment, so
 * its result returns to that fragment under MyFragmentNew's request code. The company page opens
 * only after a server check of the user's company info, and that outcome arrives through a network
 * callback, not through the return value.
 */
package com.ralnovo.rcyhproject.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;

import com.ralnovo.rcyhproject.activity.SettingActivity;
import com.ralnovo.rcyhproject.activity.UploadAccessoryResActivity;
import com.ralnovo.rcyhproject.activitybyweb.ComWebActivity;
import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.fragment.MyFragmentNew;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFrgJsBridgeInterface {

    private String TAG = MyFrgJsBridgeInterface.class.getName();

    private Activity activity;
    private Fragment fragment;

    public MyFrgJsBridgeInterface(Activity activity, Fragment fragment){
        this.activity=activity;
        this.fragment=fragment;
    }


    /**
     * 设置Activity
     */
    @JavascriptInterface
    public void jumpSettingActivity() {

        ActivityUtils.getInstance().goToActivity(activity, SettingActivity.class);
    }
    /**
     * 上传附件Activity
     */
    @JavascriptInterface
    public void jumpAccessoryResActivity(String accessoryImgUrl,String status) {
        // Both arguments reach the upload screen unchanged as string extras.
        Bundle bundle=new Bundle();
        bundle.putString("accessoryImgUrl",accessoryImgUrl);
        bundle.putString("status",status);
        Intent intent=new Intent(activity,UploadAccessoryResActivity.class);
        intent.putExtras(bundle);
        // Starting from the fragment rather than the activity delivers the result to the fragment
        // with ACCESSORY_RES_REQUEST_CODE.
        fragment.startActivityForResult(intent, MyFragmentNew.ACCESSORY_RES_REQUEST_CODE);
    }

    /**
     * 企业版H5
     */
    @JavascriptInterface
    public void jumpComActivity() {

        isComInfoFromServer();
    }

    /**
     * Returns an empty string at once, and navigation happens later in the callback. On X0000 it
     * picks the second registration page when the nested comUserInfo object's own comUserInfo
     * value is no. Otherwise it picks the company index page with an androidSignOut fragment
     * appended. Both URLs are built with the stored comId.
     */
    public String isComInfoFromServer(){

        HashMap<String,String> params = new HashMap<String, String>();
        params.put("token", Util.getEncrytionTokenParam(activity));

        OKHttpManager.getInstance().okhttpByPost("http://app.talent-portal.example:8098/securityCenter/whetherBaseInfo", params,new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String reCode = result.getString("reCode");
                    if("X0000".equals(reCode)){

                        JSONObject rel = result.getJSONObject("rel");
                        String comId = SharedpreferenceUtils.getStringData(activity, "comId");
                        // getJSONObject throws when comUserInfo is missing, so no page opens in
                        // that case.
                        JSONObject comUserInfo = rel.getJSONObject("comUserInfo");
                        String url;
                        if("no".equals(rel.optJSONObject("comUserInfo").optString("comUserInfo"))){

                            url = Util.transComWebUrl(activity,UrlConstant.COM_REGISTER_SECOND_PAGE_URL, comId);

                        }else {
                            url = Util.transComWebUrl(activity,UrlConstant.COM_USER_INDEX_PAGE_URL, comId) + "#androidSignOut";


                        }

                        ActivityUtils.getInstance().goToWebActivity(activity, ComWebActivity.class,"企业版",url);


                        LogUtil.d(TAG, "MyFragmentNew:::  "  + result.toString());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                // A failed request shows the timeout dialog and opens nothing.
                DialogUtil.showMsg(activity, "网络请求超时");
            }
        });

        return "";
    }

}
