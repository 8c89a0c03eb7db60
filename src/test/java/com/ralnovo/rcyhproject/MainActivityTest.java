/*
 * Drives MainActivity under Robolectric through its tab bar, the back key, the QR scan round trip
 * and the JavaScript bridge of the my tab. Each test builds the activity through start and clicks
 * views through click. The click helper drains the main looper, so posted handlers and fragment
 * transactions run before the asserts. Logged-in state comes from JobTestSupport.registerAndSave,
 * called before building the activity or between clicks. shown and loadedUrl report which tab
 * fragment is visible and what its WebView last loaded, and results that arrive later are awaited
 * with JobTestSupport.waitUntil.
 */
package com.ralnovo.rcyhproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnovo.rcyhproject.activity.LoginActivity;
import com.ralnovo.rcyhproject.activity.ScanSucceedActivity;
import com.ralnovo.rcyhproject.activity.SettingActivity;
import com.ralnovo.rcyhproject.activity.SmsLoginActivity;
import com.ralnovo.rcyhproject.activity.UploadAccessoryResActivity;
import com.ralnovo.rcyhproject.activitybyweb.ComWebActivity;
import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.fragment.CompanyFragment;
import com.ralnovo.rcyhproject.fragment.DeliveryFragment;
import com.ralnovo.rcyhproject.fragment.PositionFragment;
import com.ralnovo.rcyhproject.jsbridge.MyFrgJsBridgeInterface;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.rcyhproject.utils.zxing.activity.CaptureActivity;
import com.ralnovo.rcyhproject.utils.zxing.encoding.EncodingHandler;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 2 and 5 (the main tabs, leaving, the my tab's bridge) and job 22 (the interview QR scan). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test, ahead of any activity being built.
     */
    @Before
    public void enableClicks() throws Exception {
        JobTestSupport.enableClicks();
    }

    /**
     * Without a login, delivery, my and scan all send the user to SMS login, while the company tab
     * opens. After registering, the delivery tab loads its URL through Util.transWebUrl. Leaving
     * the app needs two back presses inside a window shorter than the 2.1 second sleep.
     */
    @Test
    public void tabsAskForLoginThenOpenAndBackTwiceLeaves() throws Exception {
        MainActivity main = start(new Intent());
        WebView recommend = main.findViewById(R.id.recomend_position_webview);
        // The recommend WebView loads on creation, before any click, with longitude then latitude
        // in the data parameter.
        assertEquals("http://app.jobsearch.example:8098/public/job/search?data=113.949138,22.529392",
                shadowOf(recommend).getLastLoadedUrl());
        // getNextStartedActivity pops the intent it returns, so each pass checks the start caused
        // by its own click.
        for (int needsLogin : new int[]{R.id.main_delivery_ll, R.id.main_my_ll, R.id.main_scan_img}) {
            click(main, needsLogin);
            assertEquals(SmsLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The selected tab is marked by disabling its text and image: company goes disabled,
        // positions turns enabled again, and the two texts show different colors.
        click(main, R.id.main_company_ll);
        TextView company = main.findViewById(R.id.main_company_txt);
        TextView positions = main.findViewById(R.id.main_home_txt);
        assertFalse(company.isEnabled() || main.findViewById(R.id.main_company_img).isEnabled());
        assertTrue(positions.isEnabled());
        assertNotEquals(positions.getCurrentTextColor(), company.getCurrentTextColor());
        // The company page URL is loaded as it stands, while the delivery page below goes through
        // Util.transWebUrl.
        assertEquals(UrlConstant.COMPANY_PAGE_URL, loadedUrl(shown(main, CompanyFragment.class)));

        // Registering after the activity exists shows the login state is read when the tab is
        // clicked, not only at creation.
        JobTestSupport.registerAndSave(main);
        click(main, R.id.main_delivery_ll);
        assertEquals(Util.transWebUrl(main, UrlConstant.DELIVERY_PAGE_URL), loadedUrl(shown(main, DeliveryFragment.class)));
        click(main, R.id.main_position_ll);
        shown(main, PositionFragment.class);

        // The first press only shows the quit toast. After the 2.1 second wait the window has
        // lapsed, so the next press just warns again and the activity stays. Only the press right
        // after that one finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.quit_app_string), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * A logged-in user with camera permission goes from the scan button to CaptureActivity, which
     * decodes a frame built here and returns result code 161. MainActivity then opens
     * ScanSucceedActivity the first time and shows the already-claimed dialog the second time. It
     * refuses a foreign URL and the app's URL without datas.
     */
    @Test
    public void interviewQrCodeScannedForTheAward() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobTestSupport.registerAndSave(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(new Intent());
        click(main, R.id.main_scan_img);
        // A start for result is recorded in both queues, so the extra getNextStartedActivity
        // drains the plain queue; later peeks then see only new starts.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The camera is read by reflection so that preview frames can be fed by hand. Its preview
        // size sets the frame buffer size.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A width*height luminance plane plus half that again for chroma. For example, 640x480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // An all-zero frame holds no code, so the capture screen must stay open.
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(capture.isFinishing());

        String code = "http://weixin.jobs-app.example/identity/scanCodeLogin?datas="
                + SymDesUtil.encrypt("CHANGEME", "{\"jobId\":2}");
        // The QR bitmap is square, with its side equal to the preview height, so it fits across
        // the frame's width.
        Bitmap qr = EncodingHandler.createQRCode(code, size.height);
        // Only the luminance plane is rewritten: dark modules become 0, and everything else
        // becomes 255, including columns past the square. The chroma bytes stay zero.
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (x < size.height && qr.getPixel(x, y) == Color.BLACK ? 0 : 255);
            }
        }
        // This frame decodes, so CaptureActivity finishes with code 161 and puts the text under
        // qr_scan_result.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals(161, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(code, result.getStringExtra("qr_scan_result"));

        // The result is handed back with the original request intent. The award screen starts
        // later, hence the wait.
        shadowOf(main).receiveResult(scan.intent, 161, result);
        JobTestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // the award screen's funds page: ScanSucceedActivityTest
        assertEquals(ScanSucceedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The same code a second time must produce the already-claimed dialog instead of a new
        // start.
        shadowOf(main).receiveResult(scan.intent, 161, result);
        JobTestSupport.waitUntil(() -> "您已领取过该职位的面试奖励".equals(JobTestSupport.lastDialogMessage()));
        // A URL outside the app's scan address is refused with a dialog.
        shadowOf(main).receiveResult(scan.intent, 161, new Intent().putExtra("qr_scan_result", "http://www.example.com/"));
        assertTrue(JobTestSupport.lastDialogMessage().startsWith("您的二维码不是"));
        // the app's address without its datas is no interview code either
        ShadowDialog.reset();
        shadowOf(main).receiveResult(scan.intent, 161,
                new Intent().putExtra("qr_scan_result", "http://weixin.jobs-app.example/identity/scanCodeLogin"));
        assertTrue(JobTestSupport.lastDialogMessage().startsWith("您的二维码不是"));
    }

    /**
     * Opened with which=My, the my tab's page exposes the bridge as jsObj, and the bridge opens
     * settings, the attachment upload for result 1001, and the company centre. The company
     * centre's URL changes once a company login has saved a comId.
     */
    @Test
    public void bridgeOpensSettingsResumeAndCompanyCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobTestSupport.registerAndSave(app);
        MainActivity main = start(new Intent().putExtra("which", "My"));
        WebView page = main.findViewById(R.id.frg_webview);
        String myUrl = Util.transWebUrl(app, UrlConstant.MY_PAGE_URL);
        assertEquals(myUrl, shadowOf(page).getLastLoadedUrl());
        // A disabled my text marks my as the selected tab.
        assertFalse(main.findViewById(R.id.main_my_txt).isEnabled());
        MyFrgJsBridgeInterface bridge = (MyFrgJsBridgeInterface) shadowOf(page).getJavascriptInterface("jsObj");

        bridge.jumpSettingActivity();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The upload is started for a result. As in the scan test, the plain queue is drained too.
        bridge.jumpAccessoryResActivity("resumes/cv.png", "2");
        ShadowActivity.IntentForResult upload = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        assertEquals(UploadAccessoryResActivity.class.getName(), upload.intent.getComponent().getClassName());
        // The support library packs a fragment's index above the low 16 bits of the request code,
        // so masking with 0xffff recovers the 1001 the fragment asked with.
        assertEquals(1001, upload.requestCode & 0xffff);
        assertEquals("resumes/cv.png", upload.intent.getStringExtra("accessoryImgUrl"));
        // Blanking the page first proves that the RESULT_OK result reloads the my URL.
        page.loadUrl("about:blank");
        shadowOf(main).receiveResult(upload.intent, Activity.RESULT_OK, new Intent());
        assertEquals(myUrl, shadowOf(page).getLastLoadedUrl());

        // No company has logged in yet, so the centre is the second registration step with a null
        // comId.
        assertEquals(Util.transComWebUrl(app, UrlConstant.COM_REGISTER_SECOND_PAGE_URL, null), companyCentre(main, bridge));
        // Logging in as the company account saves comId 101. The bridge then opens the company
        // user index with #androidSignOut appended.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_num)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password_num)).setText("123456");
        login.findViewById(R.id.login_login_tv).performClick();
        JobTestSupport.waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        assertEquals("101", SharedpreferenceUtils.getStringData(app, "comId"));
        assertEquals(Util.transComWebUrl(app, UrlConstant.COM_USER_INDEX_PAGE_URL, "101") + "#androidSignOut",
                companyCentre(main, bridge));
    }

    /**
     * Calls the bridge's company jump, waits for the start that arrives later, checks that it
     * targets ComWebActivity, and returns its url extra.
     */
    private static String companyCentre(MainActivity main, MyFrgJsBridgeInterface bridge) throws Exception {
        bridge.jumpComActivity();
        JobTestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ComWebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /** As a user who lets the app locate them: no permission request among the started activities. */
    private static MainActivity start(Intent intent) {
        // Granting before the build lets the activity find the permissions already held when setup
        // runs create through resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling runs posted work, such as fragment transactions and dialogs, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first visible fragment and fails unless it has the expected class. A visible
     * fragment of another type fails the test rather than being skipped.
     */
    private static Fragment shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals(type, fragment.getClass());
                return fragment;
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static String loadedUrl(Fragment fragment) {
        // Each tab fragment is expected to host its page in a WebView with id frg_webview.
        return shadowOf((WebView) fragment.getView().findViewById(R.id.frg_webview)).getLastLoadedUrl();
    }
}
