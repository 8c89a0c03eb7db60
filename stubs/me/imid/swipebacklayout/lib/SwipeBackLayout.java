/*
 * Stand-in for the swipe-back library's SwipeBackLayout (not served by any registry here), written
 * from the project's callers: a layout around an activity's content that, while enabled, closes the
 * activity when the user drags the content from a tracked edge.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private static final int EDGE_SIZE_DP = 20;

    private Activity activity;
    private boolean enabled = true;
    private int edges = EDGE_LEFT;
    private int trackedEdge;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        edges = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Moves the activity's window content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    private int edgeAt(float x) {
        float size = EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
        // Only the left edge is detected in this stub, and other edge flags are stored but never
        // matched, unlike the library, which also tracks right and bottom edges.
        if ((edges & EDGE_LEFT) != 0 && x <= size) {
            return EDGE_LEFT;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                trackedEdge = edgeAt(ev.getX());
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                dragging = trackedEdge != 0 && Math.abs(ev.getX() - downX) > slop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled || trackedEdge == 0) {
            return false;
        }
        View content = getChildAt(0);
        float dx = ev.getX() - downX;
        dx = Math.max(0, dx);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > getWidth() / 3f && activity != null) {
                    activity.finish();
                } else {
                    // This stub resets the content at once with no settle animation, unlike the
                    // library, which slides the content back, or off screen before finishing.
                    content.setTranslationX(0);
                }
                trackedEdge = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationX(0);
                trackedEdge = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
