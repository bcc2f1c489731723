/*
 * Animates a view's layout height with a ValueAnimator that sets LayoutParams.height on each frame
 * and requests layout. expand measures the wrapped height at the parent's width, grows from 0 and
 * ends by restoring WRAP_CONTENT. collapse shrinks from the current height to 0, then sets GONE
 * and restores WRAP_CONTENT, so a later expand measures freely.
 */
package com.renrator.ky.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Folding animations: the height runs between 0 and the wrapped height in 200 ms.
 */
public class AnimUtil {
    private static final long DURATION = 200;

    public static void expand(final View v) {
        // The parent must already be laid out; a width of 0 would measure the content at zero
        // width and give a wrong target height.
        int width = ((View) v.getParent()).getWidth();
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ValueAnimator animator = height(v, 0, v.getMeasuredHeight());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }
        });
        // Height is set to 0 before VISIBLE, so the view does not appear at full size before the
        // first frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        animator.start();
    }

    public static void collapse(final View v) {
        // Starts from the current laid-out height, so a view that has not been laid out yet
        // collapses from 0.
        ValueAnimator animator = height(v, v.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
        animator.start();
    }

    private static ValueAnimator height(final View v, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        return animator;
    }
}
