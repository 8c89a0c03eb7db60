/*
 * Builds each listed screen in turn and checks the title in its top bar, pairing screens with
 * titles by index.
 */
package com.ralnovo.rcyhproject.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ralnovo.rcyhproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 27: the plain screens open with their layouts (the library's MainActivity: LibraryTest). */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void plainScreensOpenWithTheirLayouts() {
        Class<?>[] screens = {AuthPhoneActivity.class, FeedBackActivity.class, ForgetPassActivity.class};
        String[] titles = {"绑定手机", "意见反馈", "忘记密码"};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass keeps buildActivity typed, and a class that is not an Activity throws
            // ClassCastException here.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.cl_topbar_title)).getText().toString());
        }
    }
}
