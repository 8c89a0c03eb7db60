/*
 * pay fills the amount, picks a pay button and submits, and each route is then followed. The
 * WeChat route starts WXPayEntryActivity from the application, which toasts a failed payment and
 * finishes. The second button toasts a failure together with 6001. The third opens MyWebActivity
 * on a payment URL with an order number and a token. A second test checks local validation by
 * toast and the server's refusal of amount 0 by dialog.
 */
package com.ralnovo.rcyhproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ralnovo.rcyhproject.JobTestSupport;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
import com.ralnovo.rcyhproject.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 19: recharge by WeChat, Alipay (both unpaid through their stand-ins) or Huichao (payment page). */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Before
    public void enableClicks() throws Exception {
        JobTestSupport.enableClicks();
    }
    /**
     * Some starts go through the application rather than the activity, so they are read from the
     * application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A way of 0 clicks no pay button, which leaves the pay way unset.
     */
    private RechargeActivity pay(String amount, int way) {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ((EditText) recharge.findViewById(R.id.recharge_sum_et)).setText(amount);
        if (way != 0) {
            recharge.findViewById(way).performClick();
        }
        recharge.findViewById(R.id.recharge_submit_tv).performClick();
        return recharge;
    }

    @Test
    public void eachPayWay() throws Exception {
        JobTestSupport.registerAndSave(app);

        pay("10", R.id.charge_weixin_pay_btn);
        // The WeChat intent is started on the application, so the application's queue is polled.
        JobTestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup().get();
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertTrue(entry.isFinishing());

        // Clearing toasts makes sure the failure awaited next comes from the second pay way.
        ShadowToast.reset();
        pay("20.5", R.id.charge_zhifubao_pay_btn);
        JobTestSupport.waitUntil(() -> ShadowToast.showedToast("支付失败"));
        assertTrue(ShadowToast.showedToast("6001"));

        RechargeActivity recharge = pay("30", R.id.charge_huichao_pay_btn);
        JobTestSupport.waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent web = shadowOf(recharge).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("汇潮支付", web.getStringExtra("title"));
        // Order numbers are CZ followed by digits, and the token is upper-case hex.
        assertTrue(web.getStringExtra("url").matches(
                "http://api.service.example:8098/appWxPay/remittancePayment\\?orderNum=CZ\\d+&businessType=CZ&token=[0-9A-F]+"));
    }

    @Test
    public void amountAndPayWayRequiredAndServerRefusal() throws Exception {
        // These local checks need no login and show toasts before anything is sent.
        pay("", R.id.charge_weixin_pay_btn);
        assertEquals("请填写充值金额！", ShadowToast.getTextOfLatestToast());
        pay("10", 0);
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());

        JobTestSupport.registerAndSave(app);
        // Amount 0 passes the local checks and is refused by the server with a dialog, so the test
        // waits for any dialog first.
        pay("0", R.id.charge_huichao_pay_btn);
        JobTestSupport.waitUntil(() -> JobTestSupport.lastDialogMessage() != null);
        assertEquals("充值金额不正确！", JobTestSupport.lastDialogMessage());
    }
}
