/*
 * Checks the launcher's guide under Robolectric. The app's own application class is in use, the
 * banner's inner ViewPager holds three pages, and the enter button shows only on the last page.
 * Clicking enter starts MainActivity and finishes the guide. The started intent is then used to
 * build MainActivity, which marks the home tab as selected and shows PositionFragment in its
 * content frame.
 */
package com.ralnovo.rcyhproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.MyApplication;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.fragment.PositionFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher's guide pages; the enter button on the last one opens MainActivity on positions. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void guidePagesEnterMainOnPositions() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The banner keeps its ViewPager as its first child, so paging is driven on that pager
        // directly.
        ViewPager pages = (ViewPager) ((Banner) guide.findViewById(R.id.guide_banner)).getChildAt(0);
        View enter = guide.findViewById(R.id.guide_enter_tv);
        assertEquals(3, pages.getAdapter().getCount());
        // Passing false for smooth scroll changes the page at once, so the visibility check needs
        // no idling.
        pages.setCurrentItem(1, false);
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pages.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling commits the fragment transaction before the content frame is queried.
        shadowOf(Looper.getMainLooper()).idle();
        // The selected tab has its image and text disabled, while company stays enabled.
        assertFalse(main.findViewById(R.id.main_home_img).isEnabled());
        assertFalse(main.findViewById(R.id.main_home_txt).isEnabled());
        assertTrue(main.findViewById(R.id.main_company_txt).isEnabled());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(shown instanceof PositionFragment && shown.isVisible());
    }
}
