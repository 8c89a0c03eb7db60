/*
 * Receives the WeChat SDK's login callback and then runs a chain of HTTP requests that turns the
 * returned auth code into the user's profile. onCreate and onNewIntent pass the intent to the SDK,
 * which calls onResp. On success the code is stored in CommonConstant and getMsgDataFromWX trades
 * it for tokens. checkToken then tests the access token: it goes to getUserMessage if the token is
 * valid, or to refreshToken first if not. Tokens and the openid are shared between these steps
 * through static CommonConstant fields. Results reach the static WXSQListener, which must be set
 * through setWXSQListener before the callback arrives, and a failing step calls fail and ends the
 * chain.
 */
package com.ralnovo.rcyhproject.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnovo.rcyhproject.constants.CommonConstant;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.MyLog;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static so the calling screen can register it before this activity exists; onResp and every
	 * network callback read it, and it stays until replaced.
	 */
	private static WXSQListener wxsqListener;
	private IWXAPI iwxapi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent parses the launching intent and calls back onReq or onResp on this handler.
		iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		iwxapi.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newer intent so later getIntent calls see it when the activity instance is
		// reused.
		setIntent(intent);
		iwxapi.handleIntent(intent, this);
	}
	/**
	 * Requests sent from the WeChat side are not handled.
	 */
	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		String result = "";
		// finish only schedules the close, so the network chain started below still runs and
		// reports through the static listener.
		finish();
		// start is called for every response before the branch, so the listener sees it even on
		// cancel or denial.
		wxsqListener.start();
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "success";
			//拿到了微信返回的code,立马再去请求access_token
			CommonConstant.WEIXIN_CODE = ((SendAuth.Resp) baseResp).code;
			MyLog.myLog("微信响应成功之后---->");
			getMsgDataFromWX();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			wxsqListener.cancle();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "权限不足";
			wxsqListener.fail();
			break;
		// Any other error code is reported through fail.
		default:
			result = "未知错误";
			wxsqListener.fail();
			break;
		}
		// On the success branch this toast shows before the profile has been fetched.
		ToastUtil.showShortToast(result);
	}

	/**
	 * Must be called before login starts; a later call replaces the listener for all future
	 * responses.
	 */
	public static void setWXSQListener(WXSQListener listener){
		wxsqListener = listener;
	}

	/*********************************微信授权二步*************************************************/
	/**
	 * 用获取到的code，去请求openid、accesstoken、refreshtoken等
	 */
	private void getMsgDataFromWX() {
		//https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET"
				+"&code="+ CommonConstant.WEIXIN_CODE +"&grant_type=authorization_code";
		OKHttpManager.getInstance().okhttpByGet(url, new OKHttpManager.OKHttpJsonObjectListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// getString throws when a key is absent, for example if the reply carries no
					// tokens, and the catch reports fail.
					CommonConstant.WEIXIN_TOKEN = jsonObject.getString("access_token");
					CommonConstant.WEIXIN_OPENID = jsonObject.getString("openid");
					CommonConstant.WEIXIN_RETOKEN = jsonObject.getString("refresh_token");
					CommonConstant.WEIXIN_SCOPE = jsonObject.getString("scope");
					MyLog.myLog("微信WEIXIN_RETOKEN---->");
					// The tokens are stored first because checkToken builds its URL from them.
					checkToken();
				} catch (Exception e) {
					wxsqListener.fail();
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(IOException e) {
				wxsqListener.fail();
			}
		});

	}

	/**
	 * 刷新token
	 */
	private void refreshToken() {
		//https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=APPID&grant_type=refresh_token&refresh_token=REFRESH_TOKEN
		String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WEIXIN_APP_ID"
				+"&grant_type=refresh_token&refresh_token="+CommonConstant.WEIXIN_RETOKEN;
		OKHttpManager.getInstance().okhttpByGet(url, new OKHttpManager.OKHttpJsonObjectListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// Overwrites all four stored values with the refreshed ones, then goes
					// straight to the profile request without checking the token again.
					CommonConstant.WEIXIN_TOKEN = jsonObject.getString("access_token");
					CommonConstant.WEIXIN_OPENID = jsonObject.getString("openid");
					CommonConstant.WEIXIN_RETOKEN = jsonObject.getString("refresh_token");
					CommonConstant.WEIXIN_SCOPE = jsonObject.getString("scope");
					getUserMessage();
				} catch (Exception e) {
					wxsqListener.fail();
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(IOException e) {
				wxsqListener.fail();
			}
		});

	}

	/**
	 * 检测token是否失效
	 */
	private void checkToken() {
		//https://api.weixin.qq.com/sns/auth?access_token=ACCESS_TOKEN&openid=OPENID
		String url = "https://api.weixin.qq.com/sns/auth?access_token="+CommonConstant.WEIXIN_TOKEN
				+"&openid="+CommonConstant.WEIXIN_OPENID;
		OKHttpManager.getInstance().okhttpByGet(url, new OKHttpManager.OKHttpJsonObjectListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// Zero leads to the profile request; any other value, for example 1, leads to
					// refreshToken. A missing errcode throws and is reported as fail instead of
					// causing a refresh.
					int errorCode = jsonObject.getInt("errcode");
					if (errorCode == 0) {
						//token有效
						getUserMessage();
					} else {
						//token失效
						refreshToken();
					}
				} catch (Exception e) {
					wxsqListener.fail();
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(IOException e) {
				wxsqListener.fail();
			}
		});
	}

	/**
	 * 发送请求，得到用户的信息
	 */
	private void getUserMessage() {
		//https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+CommonConstant.WEIXIN_TOKEN
				+"&openid="+CommonConstant.WEIXIN_OPENID;
		OKHttpManager.getInstance().okhttpByGet(url, new OKHttpManager.OKHttpJsonObjectListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// Each key must be present: if any one is missing the catch reports fail. This
					// includes city, whose value is read but not kept.
					String openid = jsonObject.getString("openid");
					String headimgurl = jsonObject.getString("headimgurl");
					String nickname = jsonObject.getString("nickname");
					String sex = jsonObject.getString("sex");
					String province = jsonObject.getString("province");
					jsonObject.getString("city");
					String country = jsonObject.getString("country");
					CommonConstant.WEIXIN_URL = headimgurl;
					// The avatar URL and openid are also saved in shared preferences under
					// "weixin" and "weixinopenid"; isSuccess is only logged.
					boolean isSuccess = SharedpreferenceUtils.saveStringData(WXEntryActivity.this,"weixin", headimgurl);
					SharedpreferenceUtils.saveStringData(WXEntryActivity.this, "weixinopenid", openid);
					MyLog.myLog("Constants.WEIXIN_URL---->"+CommonConstant.WEIXIN_URL);
					MyLog.myLog("isSuccess---->"+isSuccess+"----openid="+openid+"----headimgurl="+headimgurl);
					wxsqListener.success(openid, nickname, sex, province
							, country, headimgurl);
				} catch (Exception e) {
					wxsqListener.fail();
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(IOException e) {
				wxsqListener.fail();
			}
		});
	}

	/**
	 * start comes first on each response, and the result then arrives through success, fail or
	 * cancle.
	 */
	public interface WXSQListener{
		void start();
		void success(String openid,String nickname,String sex,String province
				,String country,String headimage);
		void fail();
		void cancle();
	}
}
