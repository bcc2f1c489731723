/*
 * Keeps drags inside this list when the list sits in a parent that can also scroll. On a press it
 * asks the parent not to intercept. On each move it decides again from the direction of the latest
 * step, and then dispatches normally.
 */
package com.renrator.ky.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Screen position of the previous event, used as the base for the next move's step.
     */
    int lastX = 0;
    int lastY = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen-based, so they do not shift as the list scrolls under the
        // finger.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // The first move is measured from here, not from where the last gesture ended.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a step from (100, 200) to (110, 205) gives deltaX 10 and deltaY 5,
                // so the parent stays blocked. A tie also counts as horizontal.
                int deltaX = Math.abs(x - lastX);
                int deltaY = Math.abs(y - lastY);
                // Keep horizontal drags for this list, let the parent take vertical ones
                if (deltaX >= deltaY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
