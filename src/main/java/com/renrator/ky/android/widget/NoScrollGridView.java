package com.renrator.ky.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renrator.ky.android.view.ExpandGridView;

/**
 * GridView that measures all its rows, so it does not scroll by itself inside a scrolling parent.
 */
public class NoScrollGridView extends ExpandGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
