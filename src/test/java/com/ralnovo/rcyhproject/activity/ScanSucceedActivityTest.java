/*
 * Clicks the success screen's enter button with a token and pkey saved. It then checks the web
 * screen that was started: its class, title and url extras. It also checks that the success screen
 * finishes, and that a MyWebActivity built from that same Intent loads the URL into its WebView.
 */
package com.ralnovo.rcyhproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 22, after the award: the enter button opens the funds page with the token and closes. */
@RunWith(RobolectricTestRunner.class)
public class ScanSucceedActivityTest {

    @Test
    public void enterOpensFundsPage() {
        ScanSucceedActivity succeed = Robolectric.buildActivity(ScanSucceedActivity.class).setup().get();
        // Saved only after setup, so the screen must read both values when the button is clicked,
        // not when it is created.
        SharedpreferenceUtils.saveStringData(succeed, "token", "T1");
        SharedpreferenceUtils.saveStringData(succeed, "pkey", "P1");
        succeed.findViewById(R.id.scan_success_enter_btn).performClick();

        Intent funds = shadowOf(succeed).getNextStartedActivity();
        // The expected query is the SymDesUtil encryption of a JSON object holding both saved
        // values, built with the same helper. The test therefore follows whatever that helper
        // produces.
        String url = "http://app.example:8098/apply/trans?token="
                + SymDesUtil.encrypt("YOUR_DES_KEY", "{\"token\":\"T1\",\"pkey\":\"P1\"}");
        assertEquals(MyWebActivity.class.getName(), funds.getComponent().getClassName());
        assertEquals("资金明细", funds.getStringExtra("title"));
        assertEquals(url, funds.getStringExtra("url"));
        assertTrue(succeed.isFinishing());

        MyWebActivity web = Robolectric.buildActivity(MyWebActivity.class, funds).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.my_activity_webview)).getLastLoadedUrl());
    }
}
