/*
 * Draws a row of three circular tabs, each a frame holding two text views, and keeps the row in
 * step with an optional ViewPager. A tap on a frame restyles all three tabs so only the tapped one
 * looks selected, then moves the pager to the matching page (0, 1 or 2). A page change in the
 * pager is routed back through the same tap handler, so taps and swipes share one styling path.
 * The pager is attached after inflation through setViewPager.
 */
package com.renrator.ky.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrator.ky.android.R;
import com.renrator.ky.android.util.Logger;

public class CircleTabIngView extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * t1, f1 and tv1 belong to page 0, the "2" views to page 1 and the "3" views to page 2.
     */
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private FrameLayout f1;
    private FrameLayout f2;
    private FrameLayout f3;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    /**
     * Null until setViewPager is called; onClick checks for null, so before then taps only restyle
     * the tabs.
     */
    private ViewPager viewPager;

    public CircleTabIngView(Context context) {
        this(context, null);
    }

    public CircleTabIngView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTabIngView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the tab layout with this view as its parent, so the ids looked up in
        // onFinishInflate resolve among its own children.
        LayoutInflater.from(context).inflate(R.layout.circle_tab_ing, this);
    }

    /**
     * Registers this view as the click listener of the frames only, so the frames, not the text
     * views, are the tap targets.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.t1 = this.findViewById(R.id.t1);
        this.f1 = this.findViewById(R.id.f1);
        this.f1.setOnClickListener(this);
        this.t2 = this.findViewById(R.id.t2);
        this.f2 = this.findViewById(R.id.f2);
        this.f2.setOnClickListener(this);
        this.t3 = this.findViewById(R.id.t3);
        this.f3 = this.findViewById(R.id.f3);
        this.f3.setOnClickListener(this);
        this.tv1 = this.findViewById(R.id.tv1);
        this.tv2 = this.findViewById(R.id.tv2);
        this.tv3 = this.findViewById(R.id.tv3);
    }

    /**
     * Each case sets every view. The chosen frame gets circle_white, its t view gets text_blue_
     * and its tv view gets text_white. The other two frames get circle_white_light, with
     * text_white and text_white_light. The result never depends on the previous selection.
     */
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.f1:
                this.f1.setBackground(this.getContext().getResources().getDrawable(R.drawable.circle_white));
                this.f2.setBackground(this.getContext().getResources().getDrawable(R.drawable.circle_white_light));
                this.f3.setBackground(this.getContext().getResources().getDrawable(R.drawable.circle_white_light));
                this.t1.setTextColor(this.getContext().getResources().getColor(R.color.text_blue_));
                this.t2.setTextColor(this.getContext().getResources().getColor(R.color.text_white));
                this.t3.setTextColor(this.getContext().getResources().getColor(R.color.text_white));
                this.tv1.setTextColor(this.getContext().getResources().getColor(R.color.text_white));
                this.tv2.setTextColor(this.getContext().getResources().getColor(R.color.text_white_light));
                this.tv3.setTextColor(this.getContext().getResources().getColor(R.color.text_white_light));
                // The pager is moved only when it shows another page. When the call comes from
                // onPageSelected, the pager is already on that page, so no second change is
                // requested.
                if (this.viewPager!=null && this.viewPager.getCurrentItem()!=0) {
                    this.viewPager.setCurrentItem(0, true);
                }
                break;
            case R.id.f2:
                this.f1.setBackground(this.getContext().getResources().getDrawable(R.drawable.circle_white_light));
                this.f2.setBackground(this.getContext().getResources().getDrawable(R.drawable.circle_white));
                this.f3.setBackground(this.getContext().getResources().getDrawable(R.drawable.circle_white_light));
                this.t2.setTextColor(this.getContext().getResources().getColor(R.color.text_blue_));
                this.t3.setTextColor(this.getContext().getResources().getColor(R.color.text_white));
                this.t1.setTextColor(this.getContext().getResources().getColor(R.color.text_white));
                this.tv1.setTextColor(this.getContext().getResources().getColor(R.color.text_white_light));
                this.tv2.setTextColor(this.getContext().getResources().getColor(R.color.text_white));
                this.tv3.setTextColor(this.getContext().getResources().getColor(R.color.text_white_light));
                if (this.viewPager!=null && this.viewPager.getCurrentItem()!=1) {
                    this.viewPager.setCurrentItem(1, true);
                }
                break;
            case R.id.f3:
                this.f1.setBackground(this.getContext().getResources().getDrawable(R.drawable.circle_white_light));
                this.f2.setBackground(this.getContext().getResources().getDrawable(R.drawable.circle_white_light));
                this.f3.setBackground(this.getContext().getResources().getDrawable(R.drawable.circle_white));
                this.t3.setTextColor(this.getContext().getResources().getColor(R.color.text_blue_));
                this.t2.setTextColor(this.getContext().getResources().getColor(R.color.text_white));
                this.t1.setTextColor(this.getContext().getResources().getColor(R.color.text_white));
                this.tv1.setTextColor(this.getContext().getResources().getColor(R.color.text_white_light));
                this.tv2.setTextColor(this.getContext().getResources().getColor(R.color.text_white_light));
                this.tv3.setTextColor(this.getContext().getResources().getColor(R.color.text_white));
                if (this.viewPager!=null && this.viewPager.getCurrentItem()!=2) {
                    this.viewPager.setCurrentItem(2, true);
                }
                break;
        }

    }

    /**
     * The pager must be non-null, since the listener is added without a check. Registering this
     * view lets swipes drive the tab styling.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps the page to its frame's branch. For example, a swipe to page 1 calls onClick(f2), which
     * marks the second tab as selected and skips setCurrentItem because the pager already shows
     * page 1. Any other position is only logged.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            this.onClick(this.f1);
        } else if (position == 1) {
            this.onClick(this.f2);
        } else if (position == 2) {
            this.onClick(this.f3);
        }
        Logger.e("app123", " "+position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
