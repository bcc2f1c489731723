// Stand-in for Android-PickerView's WheelView (not served on Maven Central): only the members the app calls.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.contrarywind.timedailog.ArrayWheelAdapter;

public class WheelView extends View {
    public enum DividerType { FILL }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker tracker;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private float textSize, spacing = 1.6f, offset, lastY;
    private int current, colorOut = 0xffa8a8a8, colorCenter = 0xff2a2a2a, dividerColor = 0xffd5d5d5;
    private boolean cyclic, centerLabel, flinging;
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        setTextSize(18);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(Math.min(current, Math.max(0, count() - 1)));
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        current = index;
        offset = index * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setTextSize(float sp) {
        // This stub converts the size as sp, so it follows the user's font scale and accepts any
        // value. The library's WheelView multiplies the size by screen density and ignores sizes
        // of zero or below.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        setCurrentItem(current);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        spacing = multiplier;
        setCurrentItem(current);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /**
     * This stub ignores the type and always draws two full-width lines around the centre item. The
     * library's WheelView stores the type and draws the divider in that style.
     */
    public void setDividerType(DividerType type) {
        invalidate();
    }

    public void setTextColorOut(int color) {
        colorOut = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        colorCenter = color;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textSize * spacing;
    }

    private String text(int index, boolean center) {
        boolean withLabel = label != null && (!centerLabel || center);
        return adapter.getItem(index) + (withLabel ? label : "");
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float w = 0;
        for (int i = 0; i < count(); i++) w = Math.max(w, paint.measureText(text(i, true)));
        setMeasuredDimension(resolveSize((int) (w + textSize * 2), widthSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), cy = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
        int n = count();
        if (n == 0) return;
        int mid = Math.round(offset / h);
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int pos = mid + k;
            if (!cyclic && (pos < 0 || pos >= n)) continue;
            float y = cy + pos * h - offset;
            boolean center = Math.abs(y - cy) < h / 2;
            paint.setColor(center ? colorCenter : colorOut);
            canvas.drawText(text(Math.floorMod(pos, n), center), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (count() == 0) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(e);
        float h = itemHeight();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - e.getY();
                if (!cyclic) offset = Math.max(0, Math.min(offset, (count() - 1) * h));
                lastY = e.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((count() - 1) * h);
                scroller.fling(0, (int) offset, 0, (int) -tracker.getYVelocity(), 0, 0, min, max);
                scroller.setFinalY((int) (Math.round(scroller.getFinalY() / h) * h));
                tracker.recycle();
                tracker = null;
                flinging = true;
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            current = Math.floorMod(Math.round(offset / itemHeight()), count());
            offset = (cyclic ? Math.round(offset / itemHeight()) : current) * itemHeight();
            invalidate();
            if (listener != null) listener.onItemSelected(current);
        }
    }
}
