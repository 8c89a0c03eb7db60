package com.ralnovo.rcyhproject.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ralnovo.rcyhproject.activity.RechargeActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 26: WeChat's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbacksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cancelledAndPaidResultsReachTheRechargeScreensListener() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // the unpaid answer (-1, the stand-in's own) is RechargeActivityTest's; cancelled and paid only a test builds
        Intent[] answers = {answer(-2), answer(0)};
        String[] toasts = {"支付取消", "取消支付", "支付成功", "支付成功"};
        for (int i = 0; i < answers.length; i++) {
            assertFalse(recharge.isFinishing());
            ShadowToast.reset();
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answers[i]).setup().get();
            assertTrue(ShadowToast.showedToast(toasts[2 * i]));
            assertEquals(toasts[2 * i + 1], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
        assertTrue(recharge.isFinishing());
        WXPayEntryActivity.setWXPaySQListener(null);
    }

    /** WeChat's answer, in the extras that the stand-in's handleIntent reads. */
    private Intent answer(int errCode) {
        return new Intent(app, WXPayEntryActivity.class).putExtra("wechat_stand_in_command", ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra("wechat_stand_in_err_code", errCode);
    }
}
