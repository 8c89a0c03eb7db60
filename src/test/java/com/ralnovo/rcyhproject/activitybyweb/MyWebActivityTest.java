package com.ralnovo.rcyhproject.activitybyweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnovo.rcyhproject.JobTestSupport;
import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activity.AuthRealNameActivity;
import com.ralnovo.rcyhproject.activity.InviteFreindActivity;
import com.ralnovo.rcyhproject.activity.JobAddrNavgateActivity;
import com.ralnovo.rcyhproject.activity.RechargeActivity;
import com.ralnovo.rcyhproject.activity.SmsLoginActivity;
import com.ralnovo.rcyhproject.jsbridge.MyJsBridgeInterface;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24 and 25: MyWebActivity (share, back rules, links, title, no network) and MyJsBridgeInterface. */
@RunWith(RobolectricTestRunner.class)
public class MyWebActivityTest {
    private static final String APP = "http://app.jobsite.example:8098/";
    private static final String CENTRE = APP + "identity/personalCenter";
    private static final String DETAILS = APP + "public/job/jobDetails?datas=" + SymDesUtil.encrypt("CHANGEME", "{\"jobId\":1}");

    private static MyWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        return Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
    }

    private static WebView web(MyWebActivity page) {
        return page.findViewById(R.id.my_activity_webview);
    }

    private static Intent next(MyWebActivity page, Class<?> expected) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void shareJobDetailsToWeChatFriend() throws Exception {
        List<BaseReq> sent = JobTestSupport.recordWeChat(RuntimeEnvironment.getApplication());
        MyWebActivity page = open(DETAILS + "&token=T");
        page.findViewById(R.id.cl_topbar_right).performClick();
        JobTestSupport.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialog");
        page.getSupportFragmentManager().executePendingTransactions();
        ((ListView) dialog.getDialog().findViewById(R.id.cl_bottom_list)).performItemClick(null, 1, 1);
        // Picasso loads the company logo from the stub and hands it over in timed batches
        long end = System.currentTimeMillis() + 15000;
        while (sent.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Java开发工程师[8k-12k]", req.message.title);
        assertEquals("面试奖:10元,入职奖:500元\n深圳云桥软件有限公司", req.message.description);
        assertEquals("http://weixin.jobsite.example/" + DETAILS.substring(APP.length()) + "&token=T",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
    }

    private static void back(MyWebActivity page, boolean key) {
        if (key) {
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            page.findViewById(R.id.cl_topbar_left).performClick();
        }
    }

    @Test
    public void backGoesBackClosesOrReturnsToJobDetails() {
        for (boolean key : new boolean[]{false, true}) {
            MyWebActivity page = open(CENTRE);
            shadowOf(web(page)).pushEntryToHistory(CENTRE);
            shadowOf(web(page)).pushEntryToHistory(APP + "apply/delivery");
            back(page, key);
            assertEquals(CENTRE, web(page).getUrl());
            assertFalse(page.isFinishing());
            back(page, key);
            assertTrue(page.isFinishing());

            MyWebActivity details = open(DETAILS);
            back(details, key);
            assertTrue(details.isFinishing());

            // the online resume opened from job details goes back to the job details
            details = open(DETAILS);
            shadowOf(web(details)).getWebViewClient().shouldOverrideUrlLoading(web(details), APP + "apply/resume/onLineModifyRes");
            back(details, key);
            assertEquals(DETAILS, shadowOf(web(details)).getLastLoadedUrl());
            assertFalse("key " + key, details.isFinishing());

            page = open(CENTRE);
            shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), APP + "identity/comHideList");
            back(page, key);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void linksTitleAndNoNetwork() {
        MyWebActivity page = open(DETAILS);
        WebView web = web(page);
        View share = page.findViewById(R.id.cl_topbar_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertTrue(shadowOf(web).getJavascriptInterface("jsObj") instanceof MyJsBridgeInterface);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, CENTRE);
        assertEquals(CENTRE, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, share.getVisibility());
        client.shouldOverrideUrlLoading(web, "http://www.example.com/news");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/news", browser.getDataString());
        assertEquals(CENTRE, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "个人中心");
        assertEquals("个人中心", ((TextView) page.findViewById(R.id.cl_topbar_title)).getText().toString());
        assertNull(shadowOf(web(open("http://www.example.com/"))).getJavascriptInterface("jsObj"));

        ConnectivityManager manager = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MyWebActivity offline = open(CENTRE);
        View retry = offline.findViewById(R.id.no_network_iv);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals("请检查您的网络设置！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web(offline)).getLastLoadedUrl());
        shadowOf(manager).setActiveNetworkInfo(network);
        shadowOf(Looper.getMainLooper()).idle();
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals(CENTRE, shadowOf(web(offline)).getLastLoadedUrl());
    }

    @Test
    public void bridgeJumps() {
        MyWebActivity page = open(CENTRE);
        MyJsBridgeInterface js = (MyJsBridgeInterface) shadowOf(web(page)).getJavascriptInterface("jsObj");
        js.jumpMyCenterPager();
        assertEquals("My", next(page, MainActivity.class).getStringExtra("which"));
        js.gotoLoginActivity();
        next(page, SmsLoginActivity.class);
        js.jumpInviteFriendActivity(APP + "identity/invite?phone=13900000000", "张三");
        Intent invite = next(page, InviteFreindActivity.class);
        assertEquals(APP + "identity/invite?phone=13900000000", invite.getStringExtra("shareUrl"));
        assertEquals("张三", invite.getStringExtra("userName"));
        js.jumpJobAddrNavigateActivity("113.9465", "22.5405", "深圳市南山区科技中二路");
        Intent address = next(page, JobAddrNavgateActivity.class);
        assertEquals("113.9465", address.getStringExtra("lng"));
        assertEquals("22.5405", address.getStringExtra("lat"));
        assertEquals("深圳市南山区科技中二路", address.getStringExtra("address"));
        js.jumpSettingActivity();
        assertTrue(page.isFinishing());
    }

    @Test
    public void realNameBridgeAsksWhetherTheIdCardIsBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobTestSupport.registerAndSave(app);
        MyWebActivity page = open(CENTRE);
        MyJsBridgeInterface js = (MyJsBridgeInterface) shadowOf(web(page)).getJavascriptInterface("jsObj");
        js.jumpAuthRealNameActivity();
        JobTestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        next(page, AuthRealNameActivity.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("datas", SymDesUtil.encrypt(SharedpreferenceUtils.getStringData(app, "pkey"),
                "{\"realName\":\"张三\",\"idcardNum\":\"440301199001011234\"}"));
        params.put("token", SharedpreferenceUtils.getStringData(app, "token"));
        JSONObject answer = OKHttpManager.getInstance().okhttpSynchDoPost(
                "http://app.talent-portal.example:8098/securityCenter/idcardAuthentication", params);
        assertEquals("X0000", answer.getString("reCode"));
        js.jumpAuthRealNameActivity();
        JobTestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        next(page, RechargeActivity.class);
    }
}
