/*
 * Robolectric tests drive ComWebActivity, which hosts a company-user web page and exposes a
 * ComJsBridgeInter object to that page's script under the name "jsObj". Each test calls open(),
 * which builds the activity with a url and title extra and takes the bridge from the shadow
 * WebView. The test then calls bridge methods directly, as the page's script would. It checks the
 * started activities, the cleared preferences, the recorded WeChat requests and the toasts. The
 * field page always holds the activity most recently opened, so open() must run before web() or
 * any check on page.
 */
package com.ralnovo.rcyhproject.activitybyweb;

import static com.ralnovo.rcyhproject.JobTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnovo.rcyhproject.JobTestSupport;
import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activity.LoginActivity;
import com.ralnovo.rcyhproject.activity.UserBaseInfoActivity;
import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.jsbridge.ComJsBridgeInter;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.rcyhproject.wxapi.WXPayEntryActivity;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24 and 25: ComWebActivity and its bridge ComJsBridgeInter. */
@RunWith(RobolectricTestRunner.class)
public class ComWebActivityTest {

    /**
     * Runs JobTestSupport.enableClicks before every test, ahead of the view clicks the tests
     * perform.
     */
    @Before
    public void enableClicks() throws Exception {
        JobTestSupport.enableClicks();
    }
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() and replaced on each call, so after the second open() in
     * companyCentreBackAndLogout every check refers to the new activity.
     */
    private ComWebActivity page;

    /** Opens the company centre as LoginActivity does; returns the page's bridge. */
    private ComJsBridgeInter open() {
        Intent intent = new Intent(app, ComWebActivity.class);
        // The URL is built by Util.transComWebUrl from the company index URL and the id "101", as
        // the login screen would; the first test compares this extra with the URL the WebView
        // actually loaded.
        intent.putExtra("url", Util.transComWebUrl(app, UrlConstant.COM_USER_INDEX_PAGE_URL, "101"));
        intent.putExtra("title", "企业用户中心");
        // setup() takes the activity through creation to a resumed, visible state, so the WebView
        // is configured and its first load issued before any check.
        page = Robolectric.buildActivity(ComWebActivity.class, intent).setup().get();
        // The bridge is looked up by the name the page's script uses; the cast assumes the
        // registered object is a ComJsBridgeInter.
        return (ComJsBridgeInter) shadowOf(web()).getJavascriptInterface("jsObj");
    }

    private WebView web() {
        return page.findViewById(R.id.com_activity_webview);
    }

    @Test
    public void companyCentreBackAndLogout() throws Exception {
        JobTestSupport.registerAndSave(app);
        open();
        assertEquals(page.getIntent().getStringExtra("url"), shadowOf(web()).getLastLoadedUrl());
        assertEquals("企业用户中心", ((TextView) page.findViewById(R.id.cl_topbar_title)).getText().toString());
        // A link to an outside host is handed to the WebViewClient, and the test expects an
        // ACTION_VIEW intent to be started rather than a load inside the WebView.
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "http://www.example.com/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        // Two history entries let the WebView go back, so the top-bar back button is expected to
        // call goBack exactly once instead of closing.
        shadowOf(web()).pushEntryToHistory("a");
        shadowOf(web()).pushEntryToHistory("b");
        page.findViewById(R.id.cl_topbar_left).performClick();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        // A full key press, down then up, is sent; after the single goBack the test expects the
        // back key to finish the activity.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // The bridge of a fresh page logs out: the phone, password, token and pkey entries must
        // all read back as null, and the login screen must be started.
        open().comLogoutAndroid();
        for (String key : new String[]{"user_phone", "password", "token", "pkey"}) {
            assertNull(SharedpreferenceUtils.getStringData(app, key));
        }
        nextStarted(page, LoginActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatPayAndAlipayAnswerUnpaid() throws Exception {
        WXPayEntryActivity.setWXPaySQListener(null);  // no recharge screen has registered one
        // The returned list collects each request the app sends to WeChat, in order, so
        // sent.get(0) is the first one.
        List<BaseReq> sent = JobTestSupport.recordWeChat(app);
        ComJsBridgeInter js = open();
        // The prepayid field of this JSON must arrive unchanged in PayReq.prepayId.
        js.weixinPayAndroid("{\"partnerid\":\"1\",\"prepayid\":\"wxCZ1\",\"noncestr\":\"n\",\"timestamp\":\"1\","
                + "\"package\":\"Sign=WXPay\",\"sign\":\"s\"}");
        assertEquals("wxCZ1", ((PayReq) sent.get(0)).prepayId);
        // The result screen is built from the intent the app itself started; with no listener set,
        // the test expects the failure toast and the activity to finish.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("支付失败, 请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());

        // The Alipay answer arrives asynchronously, so waitUntil polls until the failure toast
        // appears.
        js.aliPayAndroid("app_id=2016&biz_content=CZ1");
        JobTestSupport.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backToTheAppAsksWhetherBaseInfoIsFilled() throws Exception {
        JobTestSupport.registerAndSave(app);
        ComJsBridgeInter js = open();
        // A freshly registered user has no base information, so the bridge is expected to open
        // UserBaseInfoActivity.
        js.comBackToPersonAndroid();
        nextStarted(page, UserBaseInfoActivity.class);
        // This jump is expected to open MainActivity without any "which" extra.
        js.comRegBackAndroid();
        assertNull(nextStarted(page, MainActivity.class).getStringExtra("which"));

        // a person with base information
        HashMap<String, String> params = new HashMap<>();
        // Logs in synchronously as a second account with the login JSON encrypted by SymDesUtil.
        // It stores the returned token and pkey, so later bridge calls act as that user.
        params.put("datas", SymDesUtil.encrypt("YOUR_DES_KEY",
                "{\"phone\":\"13800000002\",\"loginType\":1,\"browser\":\"\",\"password\":\"123456\"}"));
        JSONObject rel = OKHttpManager.getInstance().okhttpSynchDoPost(
                "http://api.service.example:8098/identity/login", params).getJSONObject("rel");
        SharedpreferenceUtils.saveStringData(app, "token", rel.getString("token"));
        SharedpreferenceUtils.saveStringData(app, "pkey", rel.getString("pkey"));
        // For a user with base information, the same call is expected to open MainActivity with
        // "which" set to "My".
        js.comBackToPersonAndroid();
        assertEquals("My", nextStarted(page, MainActivity.class).getStringExtra("which"));
    }

    @Test
    public void shareAJobToTheTimeline() throws Exception {
        List<BaseReq> sent = JobTestSupport.recordWeChat(app);
        // The expected title is jobName followed by the salary range in k, so 10 and 15 give
        // "[10k-15k]". The description carries defSubsidy 800 as the entry reward and the company
        // on a second line. The interview reward of 10 is expected even though this JSON does not
        // contain it.
        open().shareToWeixinAndroid("{\"jobName\":\"安卓开发工程师\",\"salaryMin\":\"10\",\"salaryMax\":\"15\","
                + "\"defSubsidy\":\"800\",\"comName\":\"深圳云桥软件有限公司\",\"comLogo\":\"logos/c101.png\","
                + "\"url\":\"http://weixin.jobsite.example/public/job/jobDetails?datas=X\"}");
        // Option 0 of the share dialog is picked, and the request it sends is expected to target
        // the WeChat timeline.
        SendMessageToWX.Req req = JobTestSupport.shareThroughDialog(page, 0, sent);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("安卓开发工程师[10k-15k]", req.message.title);
        assertEquals("面试奖:10元,入职奖:800元\n深圳云桥软件有限公司", req.message.description);
        // The url field passes through unchanged as the shared webpage URL.
        assertEquals("http://weixin.jobsite.example/public/job/jobDetails?datas=X", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
