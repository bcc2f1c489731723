/*
 * Serves a caller-built array of fragments to a ViewPager by index. It also offers a page-change
 * listener with empty methods for callers to subclass.
 */
package com.renrator.ky.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager over a fixed array of fragments.
 */
public class Fragment2Adapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;

    /**
     * The array is kept as given, not copied; its length fixes the page count, and page order is
     * array order.
     */
    public Fragment2Adapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when no fragment is stored for it yet, so
        // replacing an array slot later does not change a page that already exists.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    /**
     * Page change listener with empty methods, so callers override only what they need.
     */
    public static class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
