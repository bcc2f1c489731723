// Stand-in for the Polyv VOD SDK video view (vendor SDK, not served): keeps vid, position and play state, no decoding.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PolyvVideoView extends FrameLayout {
    public interface OnPreparedListener { void onPrepared(); }
    public interface OnProgressListener { void onProgress(int positionMs, int durationMs); }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView label;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position += 1000;
            show();
            if (progressListener != null) progressListener.onProgress(position, duration);
            handler.postDelayed(this, 1000);
        }
    };
    private String vid;
    private int position, duration;
    private volatile boolean playing;
    private OnPreparedListener preparedListener;
    private OnProgressListener progressListener;

    public PolyvVideoView(Context context) {
        this(context, null);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }

    public void setOnProgressListener(OnProgressListener l) { progressListener = l; }

    /**
     * Playback starts as soon as the vid is set and onPrepared is posted right after, with nothing
     * loaded, whereas the SDK fetches the video before it reports prepared.
     */
    public void setVid(String vid) {
        this.vid = vid;
        position = 0;
        start();
        handler.post(() -> { if (preparedListener != null) preparedListener.onPrepared(); });
    }

    public void start() {
        if (vid == null || playing) return;
        playing = true;
        handler.postDelayed(tick, 1000);
        show();
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
        show();
    }

    public void seekTo(int ms) {
        position = Math.max(0, ms);
        show();
    }

    public boolean isPauseState() { return !playing; }

    public boolean isPlaying() { return playing; }

    public int getCurrentPosition() { return position; }

    public int getDuration() { return duration; }

    /** The length in ms, which the real SDK reads from the vid's info. */
    public void setDuration(int ms) { duration = ms; }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    private void show() {
        int s = position / 1000;
        label.setText(vid + (playing ? "  ▶ " : "  ❚❚ ") + String.format("%02d:%02d", s / 60, s % 60));
    }
}
