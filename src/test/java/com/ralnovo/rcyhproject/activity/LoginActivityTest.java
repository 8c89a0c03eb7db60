/*
 * Exercises the login, SMS login, register, user type and forgotten password screens. Only one
 * screen is current at a time: open replaces it and fills fields by id, click drains the main
 * looper, says checks the dialog a click raises, and started reads the next start as short class
 * name plus extras. Results that come back later are awaited with waitUntil. Saved values are read
 * from the shared preferences through the current screen.
 */
package com.ralnovo.rcyhproject.activity;

import static com.ralnovo.rcyhproject.JobTestSupport.lastCode;
import static com.ralnovo.rcyhproject.JobTestSupport.lastDialogMessage;
import static com.ralnovo.rcyhproject.JobTestSupport.newPhone;
import static com.ralnovo.rcyhproject.JobTestSupport.registerAndSave;
import static com.ralnovo.rcyhproject.JobTestSupport.waitUntil;
import static com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils.getStringData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralnovo.rcyhproject.JobTestSupport;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 9 and 11: login by password or SMS code, register, user type, a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void enableClicks() throws Exception {
        JobTestSupport.enableClicks();
    }

    /**
     * Every helper acts on this screen, so open must run before the others.
     */
    private Activity screen;

    /** Opens a screen and fills its fields: ids and texts alternately. */
    private void open(Class<? extends Activity> type, Object... fields) {
        screen = Robolectric.buildActivity(type).setup().get();
        fill(fields);
    }

    /**
     * Walks the array in pairs, an Integer view id then the String to set. An odd length throws on
     * the missing text.
     */
    private void fill(Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
    }

    /**
     * Idling makes dialogs shown by local validation visible to the caller at once.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void says(int id, String message) {
        click(id);
        assertEquals(message, lastDialogMessage());
    }

    /** The screen started last: short class name and extras. */
    private String started() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next.getComponent().getShortClassName() + next.getExtras();
    }

    /** Waits for the screen to close and answers the screen it opened. */
    private String next() throws Exception {
        // The screen finishing is the sign that the asynchronous step completed.
        waitUntil(() -> screen.isFinishing());
        return started();
    }

    /**
     * A key that was never saved reads as null, which the assertNull checks on token rely on.
     */
    private String saved(String key) {
        return getStringData(screen, key);
    }

    /** Asks for a code and waits for the button's countdown. */
    private void getCode(int id, String countdown) throws Exception {
        click(id);
        TextView button = screen.findViewById(id);
        // Countdown text on a disabled button shows the code request succeeded. After that,
        // lastCode can read the code issued for the phone.
        waitUntil(() -> button.getText().toString().endsWith(countdown) && !button.isEnabled());
    }

    /** Moves the focus from the field to the next one. */
    private void leave(int id, int next) {
        // Taking focus off the phone field triggers the check that runs on focus loss.
        screen.findViewById(id).requestFocus();
        screen.findViewById(next).requestFocus();
    }

    /**
     * Checks that the saved password is the digest of phone and password rather than the plain
     * text, and that token and pkey are non-empty. Returns the next start followed by the saved
     * loginState.
     */
    private String logIn(String phone, String password) throws Exception {
        open(LoginActivity.class, R.id.login_phone_num, phone, R.id.login_password_num, password);
        click(R.id.login_login_tv);
        String next = next();
        assertEquals(phone + Util.passwordDigest(phone, password), saved("user_phone") + saved("password"));
        assertFalse(saved("token").isEmpty() || saved("pkey").isEmpty());
        return next + saved("loginState");
    }

    /** Opens SMS login, gets a code and logs in with it or with the code given. */
    private void smsLogIn(String phone, String code) throws Exception {
        open(SmsLoginActivity.class, R.id.smslogin_phone_num, phone);
        getCode(R.id.smslogin_get_code_tv, "秒后发送");
        // A null code means the one issued to the phone is used.
        fill(R.id.smslogin_code_num, code == null ? lastCode(phone) : code);
        click(R.id.smslogin_login_tv);
    }

    /**
     * A 10-digit phone and a 5-character password are refused locally. A wrong password is refused
     * by the server, and no token is saved.
     */
    @Test
    public void passwordLogin() throws Exception {
        open(LoginActivity.class, R.id.login_phone_num, "1380000000", R.id.login_password_num, "123456");
        says(R.id.login_login_tv, "您的手机号码不正确！");
        fill(R.id.login_phone_num, "13800000002", R.id.login_password_num, "12345");
        says(R.id.login_login_tv, "您的密码位数不正确！");
        fill(R.id.login_password_num, "654321");
        click(R.id.login_login_tv);
        waitUntil(() -> "密码错误！".equals(lastDialogMessage()));
        assertNull(saved("token"));
        int[] links = {R.id.login_forget_pass_tv, R.id.login_jump_register_tv, R.id.login_valide_code_login};
        String[] screens = {".activity.ForgetLoginPassActivity", ".activity.RegisterActivity", ".activity.SmsLoginActivity"};
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            assertEquals(screens[i] + "null", started());
            // i > 0: the register and SMS links finish the login screen, while forgot password at
            // index 0 leaves it open.
            assertEquals(i > 0, screen.isFinishing());
        }

        // An existing user and a freshly registered one both land on MainActivity with which=My,
        // with loginState X2222 and X3333 respectively.
        assertEquals(".MainActivityBundle[{which=My}]X2222", logIn("13800000002", "123456"));
        String fresh = registerAndSave(RuntimeEnvironment.getApplication());
        assertEquals(".MainActivityBundle[{which=My}]X3333", logIn(fresh, "123456"));
        String company = logIn("13800000001", "123456");
        assertEquals("101", saved("comId"));
        // The token differs from login to login, so a regex with \\w+ stands in the match for it.
        assertTrue(company, company.matches("\\.activitybyweb\\.ComWebActivityBundle\\[\\{url="
                + UrlConstant.COM_USER_INDEX_PAGE_URL + "\\?token=\\w+&comId=101, title=企业用户中心}]X1111"));
    }

    /**
     * Local checks on phone and code come first, and a wrong code is refused with no token saved.
     * A new phone logging in by SMS is registered, lands on MainActivity without extras, and gets
     * the digest of 123456 saved as its password. A second SMS login lands on which=My.
     */
    @Test
    public void smsLoginRegistersNewPhoneThenLogsIn() throws Exception {
        open(SmsLoginActivity.class, R.id.smslogin_phone_num, "1380000000");
        says(R.id.smslogin_get_code_tv, "您的手机号码不正确！");
        fill(R.id.smslogin_phone_num, "13800000002");
        says(R.id.smslogin_login_tv, "请填写短信验证码！");
        // With a code filled in, the phone format is still checked on login.
        fill(R.id.smslogin_phone_num, "1380000000", R.id.smslogin_code_num, "123456");
        says(R.id.smslogin_login_tv, "您的手机号码不正确！");
        smsLogIn("13800000002", "000000");
        waitUntil(() -> "短信验证码错误！".equals(lastDialogMessage()));
        assertNull(saved("token"));
        click(R.id.smslogin_jump_register_tv);
        assertEquals(".activity.RegisterActivitynull", started());
        click(R.id.smslogin_pass_login);
        assertEquals(".activity.LoginActivitynull", started());

        String phone = newPhone();
        smsLogIn(phone, null);
        assertEquals(".MainActivitynull", next());
        assertEquals(phone + Util.passwordDigest(phone, "123456"), saved("user_phone") + saved("password"));
        smsLogIn(phone, null);
        assertEquals(".MainActivityBundle[{which=My}]X3333", next() + saved("loginState"));
    }

    /**
     * Covers the existing-phone check on focus loss, the local checks, the server's refusal of a
     * wrong code, and the agreement link. It then registers a new phone through to
     * SelectUserTypeActivity and checks that screen's three buttons.
     */
    @Test
    public void registerThenSelectUserType() throws Exception {
        int phoneField = R.id.register_phone;
        int enter = R.id.register_enter;
        open(RegisterActivity.class, phoneField, "13800000001");
        leave(phoneField, R.id.register_sms_code);
        waitUntil(() -> "该手机号码已存在！".equals(lastDialogMessage()));
        fill(phoneField, "1380000000");
        says(R.id.register_get_smscode, "您的手机号码不正确！");
        String phone = newPhone();
        fill(phoneField, phone, R.id.register_password, "12345");
        says(enter, "密码长度最少6位！");
        fill(phoneField, "1380000000");
        // With both phone and password wrong, the phone message wins, so the phone is checked
        // before the password length; the code and the agreement follow.
        says(enter, "您的手机号码不正确！");
        fill(phoneField, phone, R.id.register_password, "123456");
        says(enter, "请填写短信验证号码！");
        fill(R.id.register_sms_code, "000000");
        says(enter, "请选择用户协议！");
        click(R.id.register_checkbox);
        // a wrong code: the server refuses (X0031); the screen stays, says why and nothing is saved
        click(enter);
        waitUntil(() -> "短信验证码错误！".equals(lastDialogMessage()));
        assertNull(saved("token"));
        click(R.id.register_agreement_tv);
        assertEquals(".activitybyweb.MyWebActivityBundle[{url=http://api.service.example:8098/public/appUserAgreement,"
                + " title=用户协议}]", started());
        assertFalse(screen.isFinishing());

        // A fresh screen with an unused phone, so the focus check raises no dialog.
        open(RegisterActivity.class, phoneField, phone);
        leave(phoneField, R.id.register_sms_code);
        getCode(R.id.register_get_smscode, "秒后发送");
        assertNull(lastDialogMessage());
        fill(R.id.register_password, "123456", R.id.register_sms_code, lastCode(phone));
        click(R.id.register_checkbox);
        click(enter);
        assertEquals(".activity.SelectUserTypeActivitynull", next());
        assertEquals(phone + Util.passwordDigest(phone, "123456"), saved("user_phone") + saved("password"));
        assertFalse(saved("token").isEmpty() || saved("pkey").isEmpty());

        // No company login has been saved, so the company button's URL carries comId=null.
        open(SelectUserTypeActivity.class);
        click(R.id.select_user_btn);
        assertEquals(".activity.UserBaseInfoActivitynull", started());
        click(R.id.select_com_btn);
        String company = started();
        assertTrue(company, company.matches("\\.activitybyweb\\.ComWebActivityBundle\\[\\{url="
                + UrlConstant.COM_REGISTER_SECOND_PAGE_URL + "\\?token=\\w+&comId=null, title=企业注册第二步}]"));
        click(R.id.cl_topbar_left);
        assertEquals(".activity.LoginActivitynull", started());
    }

    /**
     * Runs the local checks on both the code button and submit, a server refusal of an
     * unregistered phone, and a wrong code reported by toast. A real code then resets the
     * password, and logIn succeeds with the new one.
     */
    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        int code = R.id.forget_pass_smscode_et;
        int newPass = R.id.forget_pass_new_et;
        int renew = R.id.forget_pass_renew_et;
        int submit = R.id.forget_pass__submit_tv;
        open(ForgetLoginPassActivity.class);
        says(R.id.forget_pass_getsmscode, "请填写您的手机号码！");
        fill(R.id.forget_pass_phone_et, "1380000000");
        says(R.id.forget_pass_getsmscode, "您的手机号码不正确！");
        fill(R.id.forget_pass_phone_et, "");
        says(submit, "请填写您的手机号码！");
        fill(R.id.forget_pass_phone_et, "1380000000");
        says(submit, "您的手机号码不正确！");
        fill(R.id.forget_pass_phone_et, newPhone());
        click(R.id.forget_pass_getsmscode);
        waitUntil(() -> "该手机号码未注册！".equals(lastDialogMessage()));
        String phone = registerAndSave(RuntimeEnvironment.getApplication());
        fill(R.id.forget_pass_phone_et, phone);
        says(submit, "请填写短信验证码！");
        fill(code, "000000");
        says(submit, "请填写您的新密码！");
        fill(newPass, "65432");
        says(submit, "密码长度最少6位！");
        fill(newPass, "654321");
        says(submit, "请填写确认密码！");
        // The confirmation is compared only after both password fields pass their own checks.
        fill(renew, "6543210");
        says(submit, "您的新密码与确认密码不一致！");
        fill(renew, "654321");
        click(submit);
        // This screen reports the server's refusal as a toast rather than a dialog.
        waitUntil(() -> "短信验证码错误！".equals(ShadowToast.getTextOfLatestToast()));

        // This screen's countdown suffix differs from the other screens'.
        getCode(R.id.forget_pass_getsmscode, "秒后重新发送");
        fill(code, lastCode(phone));
        click(submit);
        waitUntil(() -> screen.isFinishing());
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        logIn(phone, "654321");
    }
}
