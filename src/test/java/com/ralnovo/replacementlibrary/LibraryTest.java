package com.ralnovo.replacementlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.clbottomdialog.CLBottomDialog;
import com.ralnovo.replacementlibrary.clbottomdialog.CLShareBottonDialog;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.KeyboardUtils;
import com.ralnovo.replacementlibrary.utils.ScreenManager;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.CLCustomDatePicker;
import com.ralnovo.replacementlibrary.widget.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryTest {

    public static class Screen extends CLBaseActivity {
        @Override
        protected void setContentViewByID() {
            setContentView(R.layout.cl_activity_main);
        }

        @Override
        protected void initView() {
        }
    }

    private static MainActivity mainActivity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Screen screen() {
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void mainActivityOpensWithItsLayout() {
        ViewGroup content = (ViewGroup) mainActivity().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void activityStackGoFinishAndPopAll() {
        Screen first = screen();
        Screen second = screen();
        Bundle bundle = new Bundle();
        bundle.putString("which", "My");
        ActivityUtils.getInstance().goToActivity(second, MainActivity.class, bundle);
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("My", next.getStringExtra("which"));
        ActivityUtils.getInstance().goToWebActivity(second, MainActivity.class, "关于我们", "http://a.example/");
        next = shadowOf(second).getNextStartedActivity();
        assertEquals("关于我们", next.getStringExtra("title"));
        assertEquals("http://a.example/", next.getStringExtra("url"));

        ActivityUtils.getInstance().finishCurrentActivity(second);
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        // 退出登录：先打开登录页，再关闭其余页面；登录页创建在此之后，不被关闭
        Screen setting = screen();
        ScreenManager.getScreenManager().popAllActivity();
        assertTrue(first.isFinishing() && setting.isFinishing());
        Screen login = screen();
        assertFalse(login.isFinishing());
        ScreenManager.getScreenManager().exit();
        assertTrue(login.isFinishing());
    }

    @Test
    public void keyboardHidesOnTouchOutsideTheFocusedEditText() {
        EditText editText = new EditText(mainActivity());
        editText.layout(0, 0, 200, 100);
        MotionEvent inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0);
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0);
        KeyboardUtils keyboard = KeyboardUtils.getInstance();
        assertFalse(keyboard.isShouldHideInput(editText, inside));
        assertTrue(keyboard.isShouldHideInput(editText, outside));
        assertFalse(keyboard.isShouldHideInput(new TextView(mainActivity()), outside));
        assertFalse(keyboard.isShouldHideInput(null, outside));
    }

    @Test
    public void datePickerKeepsBoundsAndFormat() {
        final String[] result = new String[1];
        CLCustomDatePicker picker = new CLCustomDatePicker(mainActivity(), time -> result[0] = time,
                "1950-01-01 00:00", "2008-05-20 10:30");
        picker.showSpecificTime(false);
        picker.setIsLoop(false);
        String[][] cases = {{"1940-03-03", "1950-01-01 00:00"}, {"2008-12-31", "2008-05-20 10:30"},
                {"1990-06-15", "1990-06-15 00:00"}};
        for (String[] c : cases) {
            picker.show(c[0]);
            ShadowDialog.getLatestDialog().findViewById(R.id.cl_date_confirm).performClick();
            assertEquals(c[1], result[0]);
        }
        // 用户改年、改月时，日期仍不超出范围，日不超过当月天数
        picker.show("1991-03-31");
        pick(R.id.cl_date_month, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.cl_date_confirm).performClick();
        assertEquals("1991-02-28 00:00", result[0]);
        picker.show("1990-12-31");
        pick(R.id.cl_date_year, 2008);
        ShadowDialog.getLatestDialog().findViewById(R.id.cl_date_confirm).performClick();
        assertEquals("2008-05-20 00:00", result[0]);
    }

    private static void pick(int pickerId, int value) {
        NumberPicker numberPicker = (NumberPicker) ShadowDialog.getLatestDialog().findViewById(pickerId);
        shadowOf(numberPicker).getOnValueChangeListener().onValueChange(numberPicker, numberPicker.getValue(), value);
    }

    @Test
    public void savedValueIsReadBackAndCleared() {
        MainActivity activity = mainActivity();
        assertTrue(SharedpreferenceUtils.saveStringData(activity, "token", "T1"));
        assertEquals("T1", SharedpreferenceUtils.getStringData(activity, "token"));
        SharedpreferenceUtils.saveStringData(activity, "token", null);
        assertNull(SharedpreferenceUtils.getStringData(activity, "token"));
    }

    @Test
    public void topBarButtonsReachTheListener() {
        MainActivity activity = mainActivity();
        TopBar topBar = new TopBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.topbar_title, "设置").build());
        final StringBuilder clicks = new StringBuilder();
        topBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                clicks.append("L");
            }

            @Override
            public void onRightClick() {
                clicks.append("R");
            }
        });
        View right = topBar.findViewById(R.id.cl_topbar_right);
        assertEquals("设置", ((TextView) topBar.findViewById(R.id.cl_topbar_title)).getText().toString());
        assertEquals(View.GONE, right.getVisibility());
        topBar.setButtonVisable(1, true);
        assertEquals(View.VISIBLE, right.getVisibility());
        topBar.findViewById(R.id.cl_topbar_left).performClick();
        right.performClick();
        assertEquals("LR", clicks.toString());
        topBar.setButtonVisable(1, false);
        assertEquals(View.GONE, right.getVisibility());

        TopBar shareBar = new TopBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.topbar_right_text, "分享").build());
        assertEquals(View.VISIBLE, shareBar.findViewById(R.id.cl_topbar_right).getVisibility());
    }

    @Test
    public void bottomDialogClickReachesTheListenerWithItsPosition() {
        MainActivity activity = mainActivity();
        final int[] clicked = {-1};
        CLBottomDialog dialog = CLBottomDialog.newInstance("", new String[]{"大专", "本科", "硕士"});
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        dialog.setListener(position -> clicked[0] = position);
        activity.getSupportFragmentManager().executePendingTransactions();
        ((ListView) dialog.getDialog().findViewById(R.id.cl_bottom_list)).performItemClick(null, 2, 2);
        assertEquals(2, clicked[0]);

        final StringBuilder shared = new StringBuilder();
        CLShareBottonDialog share = CLShareBottonDialog.newInstance();
        share.setListener(new CLShareBottonDialog.ShareBottomClickListener() {
            @Override
            public void shareCircle() {
                shared.append("circle");
            }

            @Override
            public void shareFreind() {
                shared.append("friend");
            }
        });
        share.show(activity.getSupportFragmentManager(), "dialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        ((ListView) share.getDialog().findViewById(R.id.cl_bottom_list)).performItemClick(null, 1, 1);
        assertEquals("friend", shared.toString());
    }
}
