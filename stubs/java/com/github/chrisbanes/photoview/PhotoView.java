// Stand-in for chrisbanes PhotoView 2.x (not served on Maven Central): an ImageView reporting taps on the photo.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Unlike chrisbanes PhotoView, which pans and zooms its image on pinch, double tap and drag, this
 * stub only reports confirmed single taps; the image stays where the ImageView scale type puts it.
 */
public class PhotoView extends ImageView {
    private final GestureDetector detector;
    private OnPhotoTapListener listener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return tap(e.getX(), e.getY());
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    /** Reports a tap inside the shown photo with coordinates relative to it (0..1). */
    private boolean tap(float x, float y) {
        if (listener == null || getDrawable() == null) return false;
        RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        if (!r.contains(x, y)) return false;
        listener.onPhotoTap(this, (x - r.left) / r.width(), (y - r.top) / r.height());
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
