/*
 * A bottom-sheet dialog of five NumberPickers (year, month, day, hour, minute) that keeps the
 * chosen time between a start and an end. Every value change and every call to show or setIsLoop
 * runs refresh, which walks the columns in order and narrows each one's range according to the
 * columns before it. Confirm passes the selection to the handler as "yyyy-MM-dd HH:mm".
 */
package com.ralnovo.replacementlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.ralnovo.replacementlibrary.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** 日期时间选择器：在开始和结束时间（yyyy-MM-dd HH:mm）之间选择，结果也是这个格式。
 */
public class CLCustomDatePicker {

    /**
     * Column order here matches the indices of pickers, start, end and selected.
     */
    private static final int[] PICKER_IDS = {R.id.cl_date_year, R.id.cl_date_month, R.id.cl_date_day,
            R.id.cl_date_hour, R.id.cl_date_minute};
    // 各列不受开始、结束时间限制时的范围（日的最大值按当月天数）
    private static final int[] MIN = {0, 1, 1, 0, 0};
    /**
     * The year entries are never read, because the year column is always both at start and at end,
     * so its range is start[0] to end[0].
     */
    private static final int[] MAX = {0, 12, 31, 23, 59};

    /** 选择结果的回调。
     */
    public interface ResultHandler {
        void handle(String time);
    }

    private final Dialog dialog;
    private final ResultHandler handler;
    private final NumberPicker[] pickers = new NumberPicker[5];
    // 年、月(1-12)、日、时、分
    private final int[] start;
    private final int[] end;
    /**
     * Replaced by show, and edited in place by the value listeners and by refresh.
     */
    private int[] selected;
    private boolean isLoop = true;

    public CLCustomDatePicker(Context context, ResultHandler resultHandler, String startTime, String endTime) {
        handler = resultHandler;
        start = parse(startTime);
        end = parse(endTime);
        // A copy, so that editing selected never changes start.
        selected = start.clone();

        dialog = new Dialog(context, R.style.cl_dialog);
        dialog.setContentView(R.layout.cl_date_picker);
        // Anchors the dialog at the bottom of the screen, full width and as tall as its content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        for (int i = 0; i < pickers.length; i++) {
            final int index = i;
            pickers[i] = (NumberPicker) dialog.findViewById(PICKER_IDS[i]);
            // Stops each picker's inner text field from taking focus, so values are scrolled
            // rather than typed.
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Only the year is shown without zero padding; the other columns show values like
            // "05".
            if (i > 0) {
                pickers[i].setFormatter(twoDigits);
            }
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Only this column is updated. refresh then re-clamps the later ones, so with
                    // a far end, moving 2021-01-31 to month 2 turns the day into 28.
                    selected[index] = newVal;
                    refresh();
                }
            });
        }
        dialog.findViewById(R.id.cl_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cl_date_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden hour and minute columns still keep their values, so the result always has
                // all five fields.
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                        selected[0], selected[1], selected[2], selected[3], selected[4]));
                dialog.dismiss();
            }
        });
    }

    /** - 解析“yyyy-MM-dd HH:mm”或“yyyy-MM-dd”，缺少的时、分为0。
     */
    private static int[] parse(String time) {
        // Splits on each run of non-digits, so "2020-03-15 08:30" gives 2020, 3, 15, 8 and 30. A
        // date with no time leaves hour and minute at 0, and any parts past the fifth are ignored.
        String[] parts = time.trim().split("\\D+");
        int[] values = new int[5];
        for (int i = 0; i < parts.length && i < values.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    /**
     * Compares field by field from year to minute. Only the sign of the result matters, and both
     * arrays must have five fields.
     */
    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return a[i] - b[i];
            }
        }
        return 0;
    }

    /** - 按开始、结束时间限定各列的范围，并把选中的时间限定在范围内。
     */
    private void refresh() {
        // Each flag stays true only while every earlier column equals start (or end). It decides
        // whether this column is bounded by start and end or by the free MIN and MAX.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < pickers.length; i++) {
            int min = atStart ? start[i] : MIN[i];
            // The free maximum for the day is the number of days in the selected month; the month
            // was already clamped earlier in this pass.
            int max = atEnd ? end[i] : (i == 2 ? daysOfMonth() : MAX[i]);
            selected[i] = Math.max(min, Math.min(max, selected[i]));
            // Example, with start 2020-03-15 08:30: selecting 2020-03-15 07:00 lifts the hour to
            // 8, and because 8 equals start's hour, the minute is then held to at least 30, giving
            // 08:30.
            atStart &= selected[i] == start[i];
            atEnd &= selected[i] == end[i];
            pickers[i].setMinValue(min);
            pickers[i].setMaxValue(max);
            pickers[i].setValue(selected[i]);
            // Applied on every refresh after the new range is set, so the isLoop choice holds for
            // each range.
            pickers[i].setWrapSelectorWheel(isLoop);
        }
    }

    private int daysOfMonth() {
        // selected keeps months as 1 to 12 while GregorianCalendar counts from 0, hence the -1.
        // Year 2024, month 2 gives 29.
        return new GregorianCalendar(selected[0], selected[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** - 显示选择器，选中指定时间（超出范围时取最近的边界）。
     */
    public void show(String time) {
        // A time outside the range snaps to the nearest bound as a whole. A time inside it is then
        // fixed column by column in refresh, so a day 31 in a 30-day month becomes 30.
        selected = parse(time);
        if (compare(selected, start) < 0) {
            selected = start.clone();
        } else if (compare(selected, end) > 0) {
            selected = end.clone();
        }
        refresh();
        dialog.show();
    }

    /** - 是否显示时、分。
     */
    public void showSpecificTime(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        // Only visibility changes; the hour and minute values are neither reset nor dropped from
        // the result.
        pickers[3].setVisibility(visibility);
        pickers[4].setVisibility(visibility);
    }

    /** - 是否循环滚动。
     */
    public void setIsLoop(boolean isLoop) {
        // refresh applies the new setting to every column at once and keeps the current selection.
        this.isLoop = isLoop;
        refresh();
    }
}
