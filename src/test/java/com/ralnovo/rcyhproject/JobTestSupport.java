package com.ralnovo.rcyhproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Shared by the jobs' tests: waiting for the backend stub's answers and reading the codes it sends. */
public final class JobTestSupport {
    private static final Random RANDOM = new Random();

    private JobTestSupport() {
    }

    /** Idles the main looper, where the network callbacks land, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // idle() runs the queued tasks without moving the clock. The condition is checked after
        // each pass, and exceptions it throws reach the caller. After 15 s, fail throws an
        // AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** A mobile number that no earlier test has registered. */
    public static String newPhone() {
        // Eight random digits are zero-padded. Example: 4521 gives "13900004521". Any two calls
        // repeat with a chance of 1 in 100,000,000.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** The last code that the stub "sent" to a phone or an e-mail address, read from its log. */
    public static String lastCode(String to) throws Exception {
        // The log is read from the working directory at each call, so codes written since the last
        // call are seen.
        List<String> lines = Files.readAllLines(Paths.get("target/backend-stub.log"), StandardCharsets.UTF_8);
        // An "@" in the address picks the e-mail prefix, otherwise the SMS prefix.
        String prefix = (to.contains("@") ? "EMAIL to " : "SMS to ") + to + ": ";
        // Reads from the end, so the newest code for that address wins. Example: the line "SMS to
        // 13900004521: 123456" gives "123456".
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith(prefix)) {
                return lines.get(i).substring(prefix.length()).trim();
            }
        }
        throw new AssertionError("no code sent to " + to);
    }

    /** The message of the dialog shown last (DialogUtil.showMsg and the loading dialogs). */
    public static String lastDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or when the latest one has no android.R.id.message
        // view.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Registers a new person with the stub and saves the session as RegisterActivity does. */
    public static String registerAndSave(Context context) throws Exception {
        String phone = newPhone();
        OKHttpManager http = OKHttpManager.getInstance();
        // The SMS code is read from the log only after this request has returned, so the code
        // belongs to this phone's latest request.
        assertEquals("X0000", http.okhttpSynchDoPost("http://api.service.example:8098/identity/sendsms",
                datas(new JSONObject().put("phone", phone))).getString("reCode"));
        JSONObject answer = http.okhttpSynchDoPost("http://api.service.example:8098/identity/regist",
                datas(new JSONObject().put("phone", phone).put("fromWay", 7).put("dxCode", lastCode(phone))
                        .put("tjPhone", "").put("password", "123456").put("jgRegId", "")));
        JSONObject rel = answer.getJSONObject("rel");
        // These keys must match the ones the app reads when it restores a session.
        SharedpreferenceUtils.saveStringData(context, "user_phone", phone);
        SharedpreferenceUtils.saveStringData(context, "password", Util.passwordDigest(phone, "123456"));
        SharedpreferenceUtils.saveStringData(context, "token", rel.getString("token"));
        SharedpreferenceUtils.saveStringData(context, "pkey", rel.getString("pkey"));
        return phone;
    }

    private static HashMap<String, String> datas(JSONObject data) {
        HashMap<String, String> param = new HashMap<>();
        // The stub expects the JSON body encrypted inside a single "datas" form field.
        param.put("datas", SymDesUtil.encrypt("CHANGEME", data.toString()));
        return param;
    }

    /** Records the requests that the app hands to WeChat, passing them on to the stand-in. */
    public static List<BaseReq> recordWeChat(Application app) throws Exception {
        // Replaces the private wxAPI field through reflection. Every call is still forwarded to
        // the object that was there before. Call this before the share, because the returned list
        // fills up as requests are sent.
        Field field = MyApplication.class.getDeclaredField("wxAPI");
        field.setAccessible(true);
        IWXAPI standIn = (IWXAPI) field.get(app);
        List<BaseReq> sent = new ArrayList<>();
        field.set(app, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if ("sendReq".equals(method.getName())) {
                sent.add((BaseReq) args[0]);
            }
            return method.invoke(standIn, args);
        }));
        return sent;
    }

    /** Clicks a share dialog item (0 timeline, 1 friend); waits (moving the clock, for Picasso) for WeChat's request. */
    public static SendMessageToWX.Req shareThroughDialog(FragmentActivity activity, int item, List<BaseReq> sent) throws Exception {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ((ListView) dialog.getDialog().findViewById(R.id.cl_bottom_list)).performItemClick(null, item, item);
        // The clock is moved as well as waited on, because the image for the share is delivered in
        // timed batches. If nothing is sent within 15 s, sent.get(0) throws.
        for (long end = System.currentTimeMillis() + 15000; sent.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Returns the first request recorded, so the list must be empty before the click.
        return (SendMessageToWX.Req) sent.get(0);
    }

    /** Waits for the next activity a screen starts; checks its class. */
    public static Intent nextStarted(Activity activity, Class<?> expected) throws Exception {
        // peek leaves the intent queued. get then takes it off, so the next call sees the
        // following start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** ButterKnife takes one click per frame and turns clicks back on in the next frame, which a test that
     * ends right after a click never reaches: each test that clicks turns them back on before it starts. */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so it is set with a null target.
        enabled.setBoolean(null, true);
    }

    /** Writes a picture of red pixels, as the gallery would hand one over. */
    public static File redPng(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
