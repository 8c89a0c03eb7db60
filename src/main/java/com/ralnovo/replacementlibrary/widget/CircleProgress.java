/*
 * Draws a percentage as a ring with the number in its middle. The setters store a color or size
 * and call invalidate; the style setters return this so calls can be chained. onDraw uses one
 * shared Paint to draw a filled disc, then the whole ring in the unfinished color, then an arc in
 * the finished color over it, and finally the centred text.
 */
package com.ralnovo.replacementlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 圆形进度条：圆环显示百分比，中间显示数字。
 */
public class CircleProgress extends View {

    /**
     * One Paint serves every shape. onDraw sets its style and color again before each part, so no
     * part inherits the previous one's settings.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int textColor = Color.BLACK;
    private int circleBackground = Color.WHITE;
    private int preProgressColor = Color.LTGRAY;
    private int progressColor = Color.RED;
    private int progressWidth = 10;
    private int textSize = 40;
    /**
     * The ring radius as a fraction of half the shorter side: a 200×300 view gives 100 × 0.8 = 80.
     */
    private float paddingScale = 0.8f;
    /**
     * setValue keeps it within 0 to 100.
     */
    private int value;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgress setTextColor(int color) {
        textColor = color;
        invalidate();
        return this;
    }

    public CircleProgress setCircleBackgroud(int color) {
        circleBackground = color;
        invalidate();
        return this;
    }

    /** - 圆环未完成部分的颜色。
     */
    public CircleProgress setPreProgress(int color) {
        preProgressColor = color;
        invalidate();
        return this;
    }

    /** - 圆环已完成部分的颜色。
     */
    public CircleProgress setProgress(int color) {
        progressColor = color;
        invalidate();
        return this;
    }

    /** - 圆环宽度（px）。
     */
    public CircleProgress setProdressWidth(int width) {
        progressWidth = width;
        invalidate();
        return this;
    }

    /** - 数字大小（px）。
     */
    public CircleProgress setTextSize(int size) {
        textSize = size;
        invalidate();
        return this;
    }

    /** - 圆环直径占控件的比例。
     */
    public CircleProgress setPaddingscale(float scale) {
        paddingScale = scale;
        invalidate();
        return this;
    }

    /** - 设置百分比（0到100）。
     */
    public void setValue(int percent) {
        // Values are clamped, so 150 shows 100% and -5 shows 0%.
        value = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * paddingScale;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleBackground);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(preProgressColor);
        // The whole ring is drawn in the unfinished color first, and the finished arc is drawn
        // over it.
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(progressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees (the top) and sweeps clockwise by 3.6 degrees per percent, so 25
        // draws a quarter ring. The float multiply keeps fractions of a degree.
        canvas.drawArc(oval, -90, 360f * value / 100, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their average centres the glyphs
        // vertically. With ascent -30 and descent 8, the baseline is cy + 11.
        canvas.drawText(value + "%", cx, cy - (fm.ascent + fm.descent) / 2, paint);
    }
}
