/*
 * A title bar that inflates its own layout (left button, title, right button) into itself and
 * reads the title and right-button text from XML attributes. Clicks on either button go to one
 * listener, which is read at click time, so it can be set or replaced at any time.
 */
package com.ralnovo.replacementlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnovo.replacementlibrary.R;

/** 标题栏：左边返回按钮，中间标题，右边按钮。
 */
public class TopBar extends RelativeLayout {

    private TextView leftButton;
    private TextView titleView;
    private TextView rightButton;
    private topBarClickListenter listener;

    /** 标题栏按钮的点击回调。
     */
    public interface topBarClickListenter {
        void onLeftClick();

        void onRightClick();
    }

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this RelativeLayout, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.cl_topbar, this, true);
        leftButton = (TextView) findViewById(R.id.cl_topbar_left);
        titleView = (TextView) findViewById(R.id.cl_topbar_title);
        rightButton = (TextView) findViewById(R.id.cl_topbar_right);
        // A background given in XML is kept; only a view without one gets the default color.
        if (getBackground() == null) {
            setBackgroundResource(R.color.cl_topbar_bg);
        }

        // attrs is null when the single-argument constructor is used. The reads then return null,
        // the title is empty, and the right button keeps the visibility its layout gives it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        titleView.setText(ta.getString(R.styleable.TopBar_topbar_title));
        String rightText = ta.getString(R.styleable.TopBar_topbar_right_text);
        // Values are read before recycle, which hands the array back for reuse and has to come
        // after the last read.
        ta.recycle();
        // The right button is made visible only when text was given; an empty string counts as
        // none.
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
            rightButton.setVisibility(VISIBLE);
        }

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read on each click, so with none set a click does nothing.
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null makes both buttons ignore clicks.
     */
    public void setOnTopbarClickListner(topBarClickListenter listener) {
        this.listener = listener;
    }

    /** - 设置按钮是否显示：0为左边按钮，1为右边按钮。
     */
    public void setButtonVisable(int which, boolean visible) {
        (which == 1 ? rightButton : leftButton).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
