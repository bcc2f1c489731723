/*
 * Process-wide countdown: settings and delegates are stored on one shared instance, and start()
 * turns them into an Android CountDownTimer. Because the instance is shared, setters called by one
 * caller change what the next start() uses, and start or cancel from any caller stops the timer
 * that is running.
 */
package com.renrator.ky.android.util;

import android.os.CountDownTimer;

/**
 * One shared countdown, configured fluently. start() builds a new timer from the current settings.
 */
public class CountDownTimerUtils {

    /**
     * Created eagerly; getCountDownTimer always returns this same object.
     */
    private static final CountDownTimerUtils INSTANCE = new CountDownTimerUtils();
    private long millisInFuture;
    /**
     * Default tick interval of one second.
     */
    private long countDownInterval = 1000;
    private TickDelegate tickDelegate;
    private FinishDelegate finishDelegate;
    private CountDownTimer timer;

    public static CountDownTimerUtils getCountDownTimer() {
        return INSTANCE;
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerUtils setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    public CountDownTimerUtils setTickDelegate(TickDelegate tickDelegate) {
        this.tickDelegate = tickDelegate;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public CountDownTimerUtils start() {
        // Only one timer runs at a time, because starting again stops the previous timer first.
        cancel();
        // The delegates are copied into locals, so the running timer keeps calling the ones set
        // before start even if later setters replace them.
        final TickDelegate tick = tickDelegate;
        final FinishDelegate finish = finishDelegate;
        // A negative duration is clamped to 0. Example: setMillisInFuture(60000) with the default
        // interval gives a tick about once a second and then onFinish.
        timer = new CountDownTimer(Math.max(0, millisInFuture), countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tick != null) {
                    tick.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (finish != null) {
                    finish.onFinish();
                }
            }
        }.start();
        return this;
    }

    public CountDownTimerUtils cancel() {
        if (timer != null) {
            timer.cancel();
            // Dropping the reference makes a second cancel do nothing.
            timer = null;
        }
        return this;
    }

    public interface TickDelegate {
        void onTick(long millisUntilFinished);
    }

    public interface FinishDelegate {
        void onFinish();
    }
}
