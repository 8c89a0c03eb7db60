/*
 * Checks the settings screen. Each row must start the right screen, or a MyWebActivity with its
 * title and URL. Logout must clear the saved user and cookies and leave only the login screen,
 * while a stale token must make logout fail without clearing anything. The reminder switch must
 * save in both directions. Clicks go through click, which idles the main looper and peeks at the
 * started Intent, and the ScreenManager stack is emptied after each test.
 */
package com.ralnovo.rcyhproject.activity;

import static com.ralnovo.rcyhproject.JobTestSupport.lastDialogMessage;
import static com.ralnovo.rcyhproject.JobTestSupport.registerAndSave;
import static com.ralnovo.rcyhproject.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralnovo.rcyhproject.JobTestSupport;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.utils.ScreenManager;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 and 18: the settings rows and logout; the push reminder switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void enableClicks() throws Exception {
        JobTestSupport.enableClicks();
    }
    /**
     * Base of the public pages: the expected URLs are built from it and the logout test sets a
     * cookie on it.
     */
    private static final String API = "http://api.example:8098/public/";
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        ScreenManager.getScreenManager().popAllActivity();
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        registerAndSave(context);
        // recreated from its saved state, as after a rotation: bound all the same
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().recreate().get();
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.setting_version_tv)).getText().toString());
        // Each row is clicked in turn on the same screen, and its Intent is read right after its
        // own click.
        assertEquals(SecurityActivity.class.getName(), click(setting, R.id.setting_security_rl).getComponent().getClassName());
        assertEquals(RemindSettingActivity.class.getName(), click(setting, R.id.setting_remind_rl).getComponent().getClassName());
        assertWebPage(click(setting, R.id.setting_com_dynamic_rl), "公司动态", API + "dynamic");
        assertWebPage(click(setting, R.id.setting_industry_news_rl), "行业新闻", API + "news");
        assertWebPage(click(setting, R.id.setting_aboutus_rl), "关于我们", API + "about");
        Intent feedback = click(setting, R.id.setting_feedback_rl);
        // Only the feedback page carries a token query, built with Util.getEncrytionTokenParam
        // from the saved login.
        assertWebPage(feedback, "意见反馈", API + "feedback?token=" + Util.getEncrytionTokenParam(context));
        // Building the web screen from the feedback Intent checks that the WebView loads exactly
        // the url extra.
        MyWebActivity page = Robolectric.buildActivity(MyWebActivity.class, feedback).setup().get();
        assertEquals(feedback.getStringExtra("url"),
                shadowOf((WebView) page.findViewById(R.id.my_activity_webview)).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheUserAndLeavesLoginOnTop() throws Exception {
        registerAndSave(context);
        // Set so the test can check that logout removes cookies too.
        CookieManager.getInstance().setCookie(API, "JSESSIONID=1");
        // A second screen opened first must also be finished by logout, not just the settings
        // screen.
        Activity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.setting_logout_tv);
        // Logout waits on a server reply, so the settings screen finishes some time after the
        // click.
        waitUntil(() -> setting.isFinishing());
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(security.isFinishing());
        // All four saved keys must be gone, not only the token.
        for (String key : new String[]{"user_phone", "password", "token", "pkey"}) {
            assertNull(SharedpreferenceUtils.getStringData(context, key));
        }
        assertNull(CookieManager.getInstance().getCookie(API));
        // The login screen that logout started, built from its Intent, stays open rather than
        // closing itself.
        assertFalse(Robolectric.buildActivity(LoginActivity.class, login).setup().get().isFinishing());
    }

    @Test
    public void logoutRefusedKeepsTheUser() throws Exception {
        // A user and a stale token are saved directly, without registration, so the server refuses
        // the logout.
        SharedpreferenceUtils.saveStringData(context, "user_phone", "13900000000");
        SharedpreferenceUtils.saveStringData(context, "token", "stale");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.setting_logout_tv);
        waitUntil(() -> lastDialogMessage() != null);
        assertEquals("登录已失效，请重新登录", lastDialogMessage());
        // On refusal nothing is cleared and the settings screen stays open.
        assertEquals("13900000000", SharedpreferenceUtils.getStringData(context, "user_phone"));
        assertFalse(setting.isFinishing());
    }

    @Test
    public void reminderSwitchBothWays() throws Exception {
        registerAndSave(context);
        RemindSettingActivity remind = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        Switch remindSwitch = remind.findViewById(R.id.message_remind_switch);
        // The switch starts checked. Each click sends the new state and each reply shows one
        // toast, so the toast count tells the two replies apart.
        assertTrue(remindSwitch.isChecked());
        remindSwitch.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        remindSwitch.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks a view, lets the click's debounce lapse, and gives the last activity started (left in the list). */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Peeking leaves the Intent in the list, so a later getNextStartedActivity can still read
        // it; the result is null if the click started nothing.
        return shadowOf(activity).peekNextStartedActivity();
    }

    /**
     * Checks the three things a web-page start carries: the MyWebActivity class, the title extra
     * and the url extra.
     */
    private static void assertWebPage(Intent intent, String title, String url) {
        assertEquals(MyWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }
}
