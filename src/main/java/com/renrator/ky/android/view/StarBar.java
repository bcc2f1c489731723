/*
 * Draws five stars side by side from one shared Path, first all in gray and then covered in gold
 * up to the mark by clipping. A touch maps its x position to a mark, then redraws and notifies the
 * listener only when the mark changes. setStarMark clamps to 0–5 and redraws without notifying.
 * onMeasure asks for five stars, four gaps and the padding.
 */
package com.renrator.ky.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renrator.ky.android.util.SizeUtils;

/**
 * Five stars drawn in code. A tap or drag sets the mark (whole stars when integer mark is on) and
 * reports it; setStarMark also shows half stars.
 */
public class StarBar extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final int starSize = SizeUtils.dp2px(24);
    private final int spacing = SizeUtils.dp2px(6);
    private float starMark;
    private boolean integerMark;
    private boolean touchClick = true;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A five-pointed star in a starSize square.
        float r = starSize / 2f, inner = r * 0.4f;
        // Ten points alternate between the outer radius and 0.4 of it. They start straight up
        // (minus PI/2) and step 36 degrees, tracing five tips and five inner corners.
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 5 * i - Math.PI / 2;
            float len = i % 2 == 0 ? r : inner;
            float x = r + (float) (len * Math.cos(a)), y = r + (float) (len * Math.sin(a));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setTouchClick(boolean touchClick) {
        this.touchClick = touchClick;
    }

    public void setStarMark(float mark) {
        // Clamping means setStarMark(7) shows five full stars and setStarMark(-1) shows none.
        starMark = Math.max(0, Math.min(COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = COUNT * starSize + (COUNT - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int h = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < COUNT; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (starSize + spacing), getPaddingTop());
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            // This is the share of star i to fill. With mark 2.5, stars 0 and 1 get 1, star 2 gets
            // 0.5 and stars 3 and 4 get 0. restore undoes the clip before the next star.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, starSize * fill, starSize);
                paint.setColor(0xFFFFB400);
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchClick) {
            return false;
        }
        float x = event.getX() - getPaddingLeft();
        // Each star plus its gap counts as one unit. If a unit is 30 px and the touch is 10 px in,
        // that gives 0.33. With integer mark the +1 makes it 1.33, which is truncated to 1, so a
        // touch anywhere on the first star selects one star. Without integer mark it is rounded to
        // the nearest half: 1.33 becomes 1.5.
        float mark = Math.max(0, Math.min(COUNT, x / (starSize + spacing) + (integerMark ? 1 : 0)));
        mark = integerMark ? (int) mark : Math.round(mark * 2) / 2f;
        // During a drag that stays within one step, this comparison prevents repeated redraws and
        // listener calls.
        if (mark != starMark) {
            starMark = mark;
            invalidate();
            if (onStarChangeListener != null) {
                onStarChangeListener.onStarChange(starMark);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops parents such as scrolling lists from taking over a drag that started on the
            // stars.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
