// Stand-in for YY SlidableLayout (not served on Maven Central): a vertical pager that swaps two adapter pages.
package com.yy.mobile.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SlidableLayout extends FrameLayout {
    private final FrameLayout[] holders = new FrameLayout[2];
    private final Fragment[] pages = new Fragment[2];
    private final int touchSlop;
    private SlideFragmentAdapter adapter;
    private SlideDirection dragging;
    private int cur;
    private float downY;
    private boolean animating;

    public SlidableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; i < 2; i++) {
            holders[i] = new FrameLayout(context);
            holders[i].setId(View.generateViewId());
            holders[i].setVisibility(i == 0 ? VISIBLE : INVISIBLE);
            addView(holders[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setAdapter(SlideFragmentAdapter adapter) {
        this.adapter = adapter;
        pages[cur] = adapter.attach(holders[cur], "slidable" + cur);
        notifyDataSetChanged();
    }

    /** Rebinds the shown page to the adapter's current data. */
    public void notifyDataSetChanged() {
        Fragment page = pages[cur];
        adapter.onBindFragment(page, SlideDirection.Origin);
        post(() -> {
            if (page.getView() == null) return;
            ui(page, 0, SlideDirection.Origin);
            ui(page, 1, SlideDirection.Origin);
        });
    }

    private static void ui(Fragment page, int call, SlideDirection d) {
        if (!(page instanceof SlidableUI)) return;
        SlidableUI ui = (SlidableUI) page;
        if (call == 0) ui.startVisible(d);
        else if (call == 1) ui.completeVisible(d);
        else ui.invisible(d);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            return false;
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(e.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return adapter != null;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null || startDrag(dy)) move(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Completes the slide only when the finger has moved more than a quarter of the
                // height, and ignores fling speed, unlike SlidableLayout, which also completes on
                // a fast fling.
                if (dragging != null) settle(Math.abs(dy) > getHeight() / 4f);
                return true;
        }
        return true;
    }

    private boolean startDrag(float dy) {
        if (dragging != null) return true;
        if (adapter == null || animating || Math.abs(dy) < touchSlop) return false;
        SlideDirection d = dy < 0 ? SlideDirection.Next : SlideDirection.Prev;
        if (!adapter.canSlideTo(d)) return false;
        int b = 1 - cur;
        if (pages[b] == null) pages[b] = adapter.attach(holders[b], "slidable" + b);
        adapter.onBindFragment(pages[b], d);
        holders[b].setVisibility(VISIBLE);
        ui(pages[b], 0, d);
        dragging = d;
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private void move(float dy) {
        int h = getHeight();
        dy = dragging == SlideDirection.Next ? Math.max(-h, Math.min(0, dy)) : Math.max(0, Math.min(h, dy));
        holders[cur].setTranslationY(dy);
        holders[1 - cur].setTranslationY(dy + (dragging == SlideDirection.Next ? h : -h));
    }

    private void settle(boolean complete) {
        SlideDirection d = dragging;
        int h = getHeight(), b = 1 - cur;
        float end = complete ? (d == SlideDirection.Next ? -h : h) : 0;
        ValueAnimator animator = ValueAnimator.ofFloat(holders[cur].getTranslationY(), end);
        animator.addUpdateListener(a -> move((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                int hidden = complete ? cur : b;
                holders[hidden].setVisibility(INVISIBLE);
                ui(pages[hidden], 2, d);
                if (complete) {
                    cur = b;
                    ui(pages[cur], 1, d);
                    adapter.finishSlide(d);
                }
                dragging = null;
                animating = false;
            }
        });
        animating = true;
        animator.setDuration(250).start();
    }
}
