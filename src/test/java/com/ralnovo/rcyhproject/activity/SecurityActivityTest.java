/*
 * Drives the security centre and its sub-screens against real server replies. A user is registered
 * and saved, a row is clicked, and the Intent it started is turned into a running screen. Fields
 * are then filled and the submit is clicked. Local field checks must show their dialog at once,
 * while server answers come later and are awaited with waitUntil. The ScreenManager stack is
 * emptied after every test so screens from one test are not left open for the next.
 */
package com.ralnovo.rcyhproject.activity;

import static com.ralnovo.rcyhproject.JobTestSupport.lastCode;
import static com.ralnovo.rcyhproject.JobTestSupport.lastDialogMessage;
import static com.ralnovo.rcyhproject.JobTestSupport.registerAndSave;
import static com.ralnovo.rcyhproject.JobTestSupport.waitUntil;
import static com.ralnovo.rcyhproject.activity.SettingActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.utils.ScreenManager;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 to 17: the security centre, real name, e-mail binding, trade and login passwords. */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        ScreenManager.getScreenManager().popAllActivity();
    }

    @Test
    public void realNameAndEmailTurnTheCentreToCertified() throws Exception {
        String phone = registerAndSave(context);
        ActivityController<SecurityActivity> controller = Robolectric.buildActivity(SecurityActivity.class).setup();
        SecurityActivity security = controller.get();
        // The phone comes from the saved user and its row is disabled, while the real-name and
        // e-mail rows start enabled.
        assertEquals(phone, text(security, R.id.security_phone_tv));
        assertFalse(security.findViewById(R.id.security_phone_rl).isEnabled());

        // open builds the very Intent the row click started, so each sub-screen gets the extras
        // the centre really gave it.
        Activity realName = open(click(security, R.id.security_relname_rl));
        fill(realName, R.id.auth_realname_name_et, "张三");
        fill(realName, R.id.auth_realname_idcard_et, "11010119900101123X");
        click(realName, R.id.auth_realname_submit_tv);
        // A good name and 18-character ID pass; success shows only as the real-name screen
        // finishing.
        waitUntil(realName::isFinishing);

        // Built from the phone, so the address changes with every registered phone.
        String email = phone + "@mail.example";
        Activity bind = open(click(security, R.id.security_email_rl));
        fill(bind, R.id.auth_email_name_et, email);
        click(bind, R.id.get_sms_code_tv);
        // The sent toast means the server has issued the code, so lastCode can return it
        // afterwards.
        waitUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Sending a code alone does not change the centre: the e-mail row still reads 未认证 and
        // stays enabled.
        assertEquals("未认证", text(security, R.id.security_email_tv));
        assertTrue(security.findViewById(R.id.security_email_rl).isEnabled());
        fill(bind, R.id.auth_email_code_et, lastCode(email));
        click(bind, R.id.auth_email_submit_tv);
        waitUntil(bind::isFinishing);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the centre load the user's state again; the new labels arrive
        // with a later reply, hence the wait.
        controller.pause().resume();
        waitUntil(() -> "已认证".equals(text(security, R.id.security_email_tv)));
        assertEquals("已认证", text(security, R.id.security_relname_tv));
        // Once certified, both rows are disabled, so neither flow can be started again.
        assertFalse(security.findViewById(R.id.security_relname_rl).isEnabled());
        assertFalse(security.findViewById(R.id.security_email_rl).isEnabled());
    }

    @Test
    public void realNameAndEmailChecksAndRefusals() throws Exception {
        // Registered but never certified; each screen below is built directly, without the centre.
        registerAndSave(context);
        Activity realName = Robolectric.buildActivity(AuthRealNameActivity.class).setup().get();
        // The checks run in a fixed order: name, ID present, ID length. Each fill therefore moves
        // the dialog on to the next message.
        assertDialog(realName, R.id.auth_realname_submit_tv, "请填写您的姓名！");
        fill(realName, R.id.auth_realname_name_et, "张三");
        assertDialog(realName, R.id.auth_realname_submit_tv, "请填写您的身份证号码！");
        // 19 characters is one more than the 18 expected, so this is refused locally as a length
        // error.
        fill(realName, R.id.auth_realname_idcard_et, "1101011990010112345");
        assertDialog(realName, R.id.auth_realname_submit_tv, "身份证号码位数不正确！");
        // Right length but ending in A, so it gets past the local checks and the refusal comes
        // from the server's reply.
        fill(realName, R.id.auth_realname_idcard_et, "11010119900101123A");
        click(realName, R.id.auth_realname_submit_tv);
        waitUntil(() -> "姓名或身份证号码不正确！".equals(lastDialogMessage()));

        Activity bind = Robolectric.buildActivity(AuthEmailActivity.class).setup().get();
        // The send-code button checks only the address; the submit then checks the code field.
        assertDialog(bind, R.id.get_sms_code_tv, "请填写您邮箱名！");
        fill(bind, R.id.auth_email_name_et, "someone@mail.example");
        assertDialog(bind, R.id.auth_email_submit_tv, "请填写您邮箱验证码！");
        fill(bind, R.id.auth_email_code_et, "000000");
        click(bind, R.id.auth_email_submit_tv);
        // A wrong code is reported by toast, not dialog, and the bind screen stays open for
        // another try.
        waitUntil(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void centreRefusesAStaleSession() throws Exception {
        // No user is registered and the token is unknown to the server, so the centre's first
        // request comes back refused.
        SharedpreferenceUtils.saveStringData(context, "token", "stale");
        Robolectric.buildActivity(SecurityActivity.class).setup();
        waitUntil(() -> "登录已失效，请重新登录".equals(lastDialogMessage()));
    }

    @Test
    public void tradePasswordChangesOnceWithTheSmsCode() throws Exception {
        String phone = registerAndSave(context);
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // The Intent is kept so the same trade-password screen can be opened a second time below.
        Intent intent = click(security, R.id.security_tradepass_rl);
        Activity trade = open(intent);
        assertEquals(phone, text(trade, R.id.change_tradepass_phone_et));
        assertDialog(trade, R.id.change_tradepass__submit_tv, "请填写短信验证码");
        fill(trade, R.id.change_tradepass_smscode_et, "000000");
        assertDialog(trade, R.id.change_tradepass__submit_tv, "请填写新密码");
        fill(trade, R.id.change_tradepass_new_et, "246810");
        assertDialog(trade, R.id.change_tradepass__submit_tv, "请填写确认密码");
        fill(trade, R.id.change_tradepass_renew_et, "246811");
        // Every field is checked locally before any code is requested; 000000 only gets past the
        // empty-field check.
        assertDialog(trade, R.id.change_tradepass__submit_tv, "新密码和确认密码不一致");

        click(trade, R.id.rchange_tradepass_getsmscode);
        // The countdown text on the button shows the send succeeded; only then is the phone's code
        // read.
        waitUntil(() -> text(trade, R.id.rchange_tradepass_getsmscode).endsWith("秒后重新发送"));
        String code = lastCode(phone);
        fill(trade, R.id.change_tradepass_smscode_et, code);
        // The confirmation now matches 246810, so only the server's code check remains.
        fill(trade, R.id.change_tradepass_renew_et, "246810");
        click(trade, R.id.change_tradepass__submit_tv);
        waitUntil(trade::isFinishing);

        // A second change with the same code is refused with a dialog and the screen stays open,
        // so a code is accepted once.
        Activity again = open(intent);
        fill(again, R.id.change_tradepass_smscode_et, code);
        fill(again, R.id.change_tradepass_new_et, "135790");
        fill(again, R.id.change_tradepass_renew_et, "135790");
        click(again, R.id.change_tradepass__submit_tv);
        waitUntil(() -> "短信验证码错误！".equals(lastDialogMessage()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginPasswordChangesThenLogsIn() throws Exception {
        String phone = registerAndSave(context);
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        Activity change = open(click(security, R.id.security_loginpass_rl));
        assertEquals(phone, text(change, R.id.change_loginpass_phone_et));
        // Local checks run in order: original, new, confirmation, then that the two new passwords
        // match.
        assertDialog(change, R.id.change_loginpass__submit_tv, "请填写原密码");
        fill(change, R.id.change_loginpass_origin_et, "111111");
        assertDialog(change, R.id.change_loginpass__submit_tv, "请填写新密码");
        fill(change, R.id.change_loginpass_new_et, "654321");
        assertDialog(change, R.id.change_loginpass__submit_tv, "请确认新密码");
        fill(change, R.id.change_loginpass_renew_et, "654320");
        assertDialog(change, R.id.change_loginpass__submit_tv, "新密码和确认密码不一致");
        fill(change, R.id.change_loginpass_renew_et, "654321");
        click(change, R.id.change_loginpass__submit_tv);
        // 111111 is not the registration password, so the server refuses it and the screen stays
        // open.
        waitUntil(() -> "原密码错误！".equals(lastDialogMessage()));

        // 123456 is the password the test expects registerAndSave to have set; it is accepted, the
        // screen finishes and a toast confirms.
        fill(change, R.id.change_loginpass_origin_et, "123456");
        click(change, R.id.change_loginpass__submit_tv);
        waitUntil(change::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // The stored password becomes Util.passwordDigest of phone and new password, not the plain
        // text.
        assertEquals(Util.passwordDigest(phone, "654321"), SharedpreferenceUtils.getStringData(context, "password"));

        // The new password must work for a real login, which finishes the login screen and starts
        // MainActivity on its My tab.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.login_phone_num, phone);
        fill(login, R.id.login_password_num, "654321");
        click(login, R.id.login_login_tv);
        waitUntil(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("My", main.getStringExtra("which"));
        assertEquals("X3333", SharedpreferenceUtils.getStringData(context, "loginState"));
    }

    /**
     * Loads the class named in the Intent's component and builds it with that same Intent, so
     * extras arrive as in a real start; Class.forName throws if the class is unknown.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    private static void fill(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A field check: the click shows its dialog at once, without asking the server. */
    private static void assertDialog(Activity activity, int id, String message) {
        // Earlier dialogs are cleared first so the compared message comes from this click. Because
        // click only idles the main looper, a check that needed a server reply would not pass
        // here.
        ShadowDialog.reset();
        click(activity, id);
        assertEquals(message, lastDialogMessage());
    }
}
