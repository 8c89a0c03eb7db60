/*
 * Receives WeChat payment results from the SDK and passes them to an optional static listener,
 * with a toast for each result. onCreate hands the intent to the SDK, which calls onResp. Only
 * pay-type responses are mapped, and only those close the activity. Every listener call is guarded
 * against null, so payments still work with no listener set.
 */
package com.ralnovo.rcyhproject.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private String TAG = "Wing";
    private IWXAPI api;
	private Context mContext;
	/**
	 * Set through setWXPaySQListener; if it stays null, results only produce toasts.
	 */
	private static WXPaySQListener wxPayListener;
    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
		mContext = this;
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.i(TAG,"微信支付回调>>>>resp>>>"+resp.errCode);
		// Fires for every response type, before the pay-type check.
		if (wxPayListener != null) wxPayListener.start();
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (wxPayListener != null) wxPayListener.success();
				ToastUtil.showShortToast("支付成功");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (wxPayListener != null) wxPayListener.cancle();
				ToastUtil.showShortToast("取消支付");
				break;
			case BaseResp.ErrCode.ERR_COMM:
				if (wxPayListener != null) wxPayListener.fail();
				ToastUtil.showShortToast("支付失败, 请重试");
				break;
			// Other codes, such as auth denied, get no callback or toast, but the activity still
			// finishes.
			default:
				break;
			}
			finish();
		}
	}

	public static void setWXPaySQListener(WXPaySQListener listener){
		wxPayListener = listener;

	}

	public interface WXPaySQListener{
		void start();
		void success();
		void fail();
		void cancle();
	}

}
