/*
 * Robolectric tests cover MyWebActivity, which shows the app's web pages, and its
 * MyJsBridgeInterface bridge registered as "jsObj". open(url) builds the activity with only a url
 * extra. web() and bridge() reach its WebView and bridge. link() hands a URL to the WebViewClient
 * as a tapped link. back() presses either the top-bar back button or the hardware back key. The
 * tests cover WeChat sharing of job details, back handling with and without history, the return
 * from the online resume to job details, link routing, title updates, the no-network retry image,
 * and bridge calls that start other activities. All URL constants share the APP prefix, which a
 * shared link is expected to replace with the WeChat host.
 */
package com.ralnovo.rcyhproject.activitybyweb;

import static com.ralnovo.rcyhproject.JobTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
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

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24 and 25: MyWebActivity and its bridge MyJsBridgeInterface. */
@RunWith(RobolectricTestRunner.class)
public class MyWebActivityTest {

    /**
     * Runs JobTestSupport.enableClicks before every test, ahead of the clicks on top-bar and retry
     * views.
     */
    @Before
    public void enableClicks() throws Exception {
        JobTestSupport.enableClicks();
    }
    private static final String APP = "http://app.jobsite.example:8098/";
    private static final String CENTRE = APP + "identity/personalCenter";
    /**
     * The job-details URL carries job id 1 encrypted with SymDesUtil as its datas parameter; its
     * part after APP is reused to build the expected share URL.
     */
    private static final String DETAILS = APP + "public/job/jobDetails?datas=" + SymDesUtil.encrypt("CHANGEME", "{\"jobId\":1}");

    private static MyWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class);
        intent.putExtra("url", url);
        // No title extra is given here, so the top-bar title can only come from the page through
        // onReceivedTitle.
        return Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
    }

    private static WebView web(MyWebActivity page) {
        return page.findViewById(R.id.my_activity_webview);
    }

    @Test
    public void shareJobDetailsToWeChatFriend() throws Exception {
        List<BaseReq> sent = JobTestSupport.recordWeChat(RuntimeEnvironment.getApplication());
        // The extra token parameter shows that a query added after datas survives into the shared
        // link.
        MyWebActivity page = open(DETAILS + "&token=T");
        // The top-bar right view is the share button; its click opens the dialog that
        // shareThroughDialog drives, and option 1 is expected to send to a WeChat friend session.
        page.findViewById(R.id.cl_topbar_right).performClick();
        SendMessageToWX.Req req = JobTestSupport.shareThroughDialog(page, 1, sent);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The expected values for job 1 follow the same rule as the company page: name plus salary
        // range in k for the title, and the interview and entry rewards followed by the company on
        // a second line for the description.
        assertEquals("Java开发工程师[8k-12k]", req.message.title);
        assertEquals("面试奖:10元,入职奖:500元\n深圳云桥软件有限公司", req.message.description);
        // The expected link keeps the path, datas and token after the APP prefix and puts them
        // under the WeChat host.
        assertEquals("http://weixin.jobsite.example/" + DETAILS.substring(APP.length()) + "&token=T",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    /**
     * When key is true, a full hardware press, down then up, is sent; when false, the top-bar back
     * button is clicked. The scenarios expect both to behave the same.
     */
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
        // Every scenario runs twice, once with the top-bar button and once with the back key, each
        // time on freshly opened pages.
        for (boolean key : new boolean[]{false, true}) {
            MyWebActivity page = open(CENTRE);
            // With two history entries, the first back is expected to return to CENTRE and keep
            // the page open, and the second to finish it.
            shadowOf(web(page)).pushEntryToHistory(CENTRE);
            shadowOf(web(page)).pushEntryToHistory(APP + "apply/delivery");
            back(page, key);
            assertEquals(CENTRE, web(page).getUrl());
            assertFalse(page.isFinishing());
            back(page, key);
            assertTrue(page.isFinishing());

            // Job details opened directly, with no history, are expected to close on the first
            // back.
            page = open(DETAILS);
            back(page, key);
            assertTrue(page.isFinishing());

            // the online resume opened from job details goes back to the job details
            page = open(DETAILS);
            // The online resume reached from job details is the special case: back is expected to
            // load DETAILS again and keep the activity alive.
            link(page, APP + "apply/resume/onLineModifyRes");
            back(page, key);
            assertEquals(DETAILS, shadowOf(web(page)).getLastLoadedUrl());
            assertFalse(page.isFinishing());

            page = open(CENTRE);
            // A page other than the online resume, reached the same way from the centre, gives no
            // such return, and back finishes the activity.
            link(page, APP + "identity/comHideList");
            back(page, key);
            assertTrue(page.isFinishing());
        }
    }

    private static void link(MyWebActivity page, String url) {
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
    }

    @Test
    public void linksTitleAndNoNetwork() {
        MyWebActivity page = open(DETAILS);
        View share = page.findViewById(R.id.cl_topbar_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertTrue(bridge(page) instanceof MyJsBridgeInterface);
        // a picture of the page that fails to load leaves the page shown
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // An error on a non-main-frame request is expected to leave the no-network image
        // invisible.
        shadowOf(web(page)).getWebViewClient().onReceivedError(web(page), picture, null);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.no_network_iv).getVisibility());
        // A link inside the app loads in the same WebView, and the share button hides, because
        // sharing is expected only on job details.
        link(page, CENTRE);
        assertEquals(CENTRE, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(View.GONE, share.getVisibility());
        // A link to a foreign host is expected to leave the app as ACTION_VIEW with that URL as
        // its data.
        link(page, "http://www.example.com/");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://www.example.com/", browser.getAction() + " " + browser.getDataString());
        shadowOf(web(page)).getWebChromeClient().onReceivedTitle(web(page), "个人中心");
        assertEquals("个人中心", ((TextView) page.findViewById(R.id.cl_topbar_title)).getText().toString());
        // A page opened on a host outside the app is expected to get no "jsObj" bridge, which
        // bridge() reports as null.
        assertNull(bridge(open("http://www.example.com/")));

        // The connected network is kept so it can be restored after the offline part of the test.
        ConnectivityManager manager = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // Opened with no active network, the page is expected to show the retry image, load
        // nothing, and answer a retry click with a toast.
        page = open(CENTRE);
        View retry = page.findViewById(R.id.no_network_iv);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals("请检查您的网络设置！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web(page)).getLastLoadedUrl());
        shadowOf(manager).setActiveNetworkInfo(network);
        // Runs any tasks waiting on the main looper after the network is restored, before the
        // second retry click.
        shadowOf(Looper.getMainLooper()).idle();
        retry.performClick();
        // An online retry is expected to hide the image and load the URL the activity was opened
        // with.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals(CENTRE, shadowOf(web(page)).getLastLoadedUrl());
    }

    private static MyJsBridgeInterface bridge(MyWebActivity page) {
        // Returns null when no interface is registered under "jsObj", as for the outside page
        // above.
        return (MyJsBridgeInterface) shadowOf(web(page)).getJavascriptInterface("jsObj");
    }

    @Test
    public void bridgeJumps() throws Exception {
        MyWebActivity page = open(CENTRE);
        // Each bridge call is followed by nextStarted, which checks the class of the next started
        // activity and returns its intent so its extras can be read.
        bridge(page).jumpMyCenterPager();
        assertEquals("My", nextStarted(page, MainActivity.class).getStringExtra("which"));
        bridge(page).gotoLoginActivity();
        nextStarted(page, SmsLoginActivity.class);
        bridge(page).jumpInviteFriendActivity(CENTRE, "张三");
        Intent invite = nextStarted(page, InviteFreindActivity.class);
        assertEquals(CENTRE, invite.getStringExtra("shareUrl"));
        assertEquals("张三", invite.getStringExtra("userName"));
        // Longitude, latitude and address are passed as strings and are expected to be forwarded
        // unchanged in the extras lng, lat and address.
        bridge(page).jumpJobAddrNavigateActivity("113.9", "22.5", "南山");
        Intent address = nextStarted(page, JobAddrNavgateActivity.class);
        assertEquals("113.9,22.5,南山", address.getStringExtra("lng") + "," + address.getStringExtra("lat")
                + "," + address.getStringExtra("address"));
        // This jump is expected to finish the page rather than be checked for a started activity.
        bridge(page).jumpSettingActivity();
        assertTrue(page.isFinishing());
    }

    @Test
    public void realNameBridgeAsksWhetherTheIdCardIsBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobTestSupport.registerAndSave(app);
        MyWebActivity page = open(CENTRE);
        // A newly registered user has no ID card bound, so the first call is expected to open
        // AuthRealNameActivity.
        bridge(page).jumpAuthRealNameActivity();
        nextStarted(page, AuthRealNameActivity.class);

        HashMap<String, String> params = new HashMap<>();
        // Binds an ID card through a synchronous post that encrypts the data with the stored pkey
        // and sends the stored token; the test requires reCode "X0000" before going on.
        params.put("datas", SymDesUtil.encrypt(SharedpreferenceUtils.getStringData(app, "pkey"),
                "{\"realName\":\"张三\",\"idcardNum\":\"440301199001011234\"}"));
        params.put("token", SharedpreferenceUtils.getStringData(app, "token"));
        assertEquals("X0000", OKHttpManager.getInstance().okhttpSynchDoPost(
                "http://app.talent-portal.example:8098/securityCenter/idcardAuthentication", params).getString("reCode"));
        // Once the card is bound, the same bridge call is expected to open RechargeActivity
        // instead.
        bridge(page).jumpAuthRealNameActivity();
        nextStarted(page, RechargeActivity.class);
    }
}
