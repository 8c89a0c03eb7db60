/*
 * Sets an EditText's hint with a fixed text size and a color from a resource, by wrapping the hint
 * in spans.
 */
package com.ralnovo.replacementlibrary.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

/** EditText工具。
 */
public class EdittextUtils {

    // 提示文字大小（sp）
    private static final int HINT_SIZE_SP = 14;

    /** - 设置提示文字及其大小和颜色。
     */
    public static void setHintSizeAndColor(EditText editText, Context context, String hint, int colorRes) {
        SpannableString span = new SpannableString(hint);
        // The true flag makes 14 a size in sp, so it scales with density and font scale. Both
        // spans cover the whole hint, from 0 to its length.
        span.setSpan(new AbsoluteSizeSpan(HINT_SIZE_SP, true), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, hint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SpannedString takes an immutable copy of the styled text before it is handed to setHint.
        editText.setHint(new SpannedString(span));
    }
}
