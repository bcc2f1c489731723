/*
 * Wraps a new PopupWindow for each getInstance call. The chained m-prefixed calls set its content,
 * animation, background, focus, outside touch and size, and mShowAtLocation shows it and ends the
 * chain. mLoadView must come before mDisMissAction, because mDisMissAction looks up the view in
 * the inflated content.
 */
package com.renrator.ky.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Fluent builder of a PopupWindow; every getInstance call makes a new popup.
 */
public class PopupwindowUtil {
    private final Context context;
    private final PopupWindow popupWindow = new PopupWindow();
    private View contentView;

    private PopupwindowUtil(Context context) {
        this.context = context;
    }

    public static PopupwindowUtil getInstance(Context context) {
        return new PopupwindowUtil(context);
    }

    public PopupwindowUtil mLoadView(int layoutRes) {
        // The layout is inflated with a null parent, so layout_width and layout_height on its root
        // are ignored; mWidthHeight supplies the size instead.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        popupWindow.setContentView(contentView);
        return this;
    }

    public PopupwindowUtil mAnimationStyle(int styleRes) {
        popupWindow.setAnimationStyle(styleRes);
        return this;
    }

    public PopupwindowUtil mBackground(Drawable background) {
        popupWindow.setBackgroundDrawable(background);
        return this;
    }

    public PopupwindowUtil mFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
        return this;
    }

    public PopupwindowUtil mOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
        return this;
    }

    public PopupwindowUtil mWidthHeight(int width, int height) {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        return this;
    }

    /**
     * A click on this view of the content closes the popup.
     */
    public PopupwindowUtil mDisMissAction(int viewId) {
        // Requires an earlier mLoadView call and an id that exists in the inflated layout;
        // otherwise contentView or the found view is null.
        contentView.findViewById(viewId).setOnClickListener(v -> popupWindow.dismiss());
        return this;
    }

    /**
     * Returns void, so it has to be the last call. parent only supplies the window token, and x
     * and y are offsets from the gravity edge.
     */
    public void mShowAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
