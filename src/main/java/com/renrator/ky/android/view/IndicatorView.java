/*
 * Draws a centred row of 8 dp oval dots, one per page of the bound ViewPager's adapter, and
 * repaints them whenever the pager reports a newly selected page. setViewPager builds the dots and
 * attaches the one shared listener. select recolours every child, giving the dot at the current
 * position the main colour and the rest gray.
 */
package com.renrator.ky.android.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.renrator.ky.android.R;
import com.renrator.ky.android.util.SizeUtils;

/**
 * One dot per page of a ViewPager; the dot of the current page is highlighted.
 */
public class IndicatorView extends LinearLayout {
    private ViewPager viewPager;
    /**
     * One listener instance is kept so it can be removed from the previous pager before another is
     * bound; otherwise the old pager would keep repainting these dots.
     */
    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the dots from the pager's current adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(listener);
        }
        viewPager = pager;
        removeAllViews();
        // A pager without an adapter gives zero dots. The count is read only here, so a later
        // change in page count needs another setViewPager call.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = SizeUtils.dp2px(8);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Half a dot on each side gives 8 dp between neighbouring dots and 4 dp at the ends.
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        pager.addOnPageChangeListener(listener);
        // Paints the starting state, because the new dots have no background until select runs.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own drawable, so their colours stay independent.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(ContextCompat.getColor(getContext(), i == position ? R.color.main_color : R.color.text_gray));
            getChildAt(i).setBackground(d);
        }
    }
}
