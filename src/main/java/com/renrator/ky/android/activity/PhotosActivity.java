/*
 * Full-screen pager over a list of image URLs with a "current/total" counter. initParms copies the
 * start index and URL list from the Bundle, initView builds the pager adapter and the listener
 * that updates the counter, and doBusiness writes the first counter text and jumps to the start
 * page.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.PhotosFragmentAdapter;

import java.util.ArrayList;

public class PhotosActivity extends BaseActivity {
    private int currentPage = 0;
    private TextView tv_num;
    private ViewPager viewpager;
    /**
     * Filled in initParms before initView hands it to the adapter, so the pager and the counter
     * see the same list.
     */
    ArrayList<String> urls = new ArrayList<>();

    @Override
    public void initParms(Bundle parms) {
        // Bundle.getInt returns 0 when the key is absent, so the pager then starts on the first
        // image.
        this.currentPage = parms.getInt("currentPage");
        this.urls.addAll(parms.getStringArrayList("datas"));
    }

    @Override
    public void initView(View view) {
        hideToolbar();
        this.viewpager = view.findViewById(R.id.viewpager);
        this.tv_num = view.findViewById(R.id.tv_num);
        this.viewpager.setAdapter(new PhotosFragmentAdapter(getSupportFragmentManager(), this.urls));
        this.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based: page index 2 of 5 URLs shows "3/5".
                PhotosActivity.this.tv_num.setText((position + 1) + "/" + PhotosActivity.this.urls.size());
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The counter starts at "1/N". Moving to a different page fires onPageSelected, which
        // overwrites it, so a start index of 3 with 6 URLs shows "4/6". A start index of 0 causes
        // no page change and keeps "1/6".
        this.tv_num.setText("1/" + this.urls.size());
        this.viewpager.setCurrentItem(this.currentPage);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_photos;
    }

    @Override
    public void widgetClick(View v) {
    }
}
