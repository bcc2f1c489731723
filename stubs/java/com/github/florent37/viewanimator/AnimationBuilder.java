// Stand-in for florent37 ViewAnimator's AnimationBuilder (not served on Maven Central): only the members the app calls.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private boolean dp;
    private long duration = 3000;
    private AnimationListener.Start onStart;
    private AnimationListener.Stop onStop;

    AnimationBuilder(View[] views) {
        this.views = views;
    }

    public AnimationBuilder alpha(float... values) {
        for (View v : views) animators.add(ObjectAnimator.ofFloat(v, View.ALPHA, values));
        return this;
    }

    /** The size values given after this call are in dp. */
    public AnimationBuilder dp() {
        dp = true;
        return this;
    }

    public AnimationBuilder width(float... values) {
        return size(true, values);
    }

    public AnimationBuilder height(float... values) {
        return size(false, values);
    }

    private AnimationBuilder size(boolean width, float... values) {
        for (View v : views) {
            float[] px = values.clone();
            if (dp) for (int i = 0; i < px.length; i++) px[i] *= v.getResources().getDisplayMetrics().density;
            ValueAnimator animator = ValueAnimator.ofFloat(px);
            animator.addUpdateListener(a -> {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (width) lp.width = (int) (float) a.getAnimatedValue();
                else lp.height = (int) (float) a.getAnimatedValue();
                v.setLayoutParams(lp);
            });
            animators.add(animator);
        }
        return this;
    }

    public AnimationBuilder rubber() {
        for (View v : views) {
            animators.add(ObjectAnimator.ofPropertyValuesHolder(v,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.25f, 0.75f, 1.15f, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0.75f, 1.25f, 0.85f, 1)));
        }
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start onStart) {
        this.onStart = onStart;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop onStop) {
        this.onStop = onStop;
        return this;
    }

    /**
     * Returns nothing here, while ViewAnimator's start returns the ViewAnimator, which can later
     * be cancelled.
     */
    public void start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onStart != null) onStart.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onStop != null) onStop.onStop();
            }
        });
        set.start();
    }
}
