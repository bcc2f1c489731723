// Stand-in for chrisbanes PhotoView 2.x's OnPhotoTapListener (not served on Maven Central).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
