/*
 * Shows two swipeable pages of MyKaoQingFragment, created with arguments 1 and 3, under a two-tab
 * header, on a screen drawn behind a transparent status bar. widgetClick is the one place that
 * styles the tabs. It enlarges and whitens the chosen tab, dims the other, shows the chosen tab's
 * image and moves the ViewPager. Tab taps call it directly and swipes call it through the page
 * listener, so either route leaves the tabs and the page in the same state.
 */
package com.renrator.ky.android.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.Fragment2Adapter;
import com.renrator.ky.android.fragment.MyKaoQingFragment;
import com.renrator.ky.android.util.StatusBarUtils;

public class MyKaoQingActivity extends BaseActivity {

    private ImageView mBtnBack;
    private TextView mTitleName;
    private TextView text1;
    private TextView text2;
    private ImageView m1;
    private ImageView m2;
    private ViewPager viewPager;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_kao_qing;
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarColor(R.color.white).init();

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        // The status_bar view is sized to the device's status-bar height, so with the transparent
        // status bar the content starts just below the system icons.
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        mBtnBack = findViewById(R.id.btn_back);
        mTitleName = findViewById(R.id.title_name);

        mBtnBack.setVisibility(View.VISIBLE);

        mBtnBack.setOnClickListener(v -> finish());

        mTitleName.setText("我的考勤");

        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);

        text1.setOnClickListener(this::widgetClick);
        text2.setOnClickListener(this::widgetClick);
        // These starting sizes, 16dp against 14dp, match the first tab being selected, because
        // widgetClick has not run yet. m1 and m2 keep their layout visibility until the first tab
        // change.
        text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        m1 = findViewById(R.id.m1);
        m2 = findViewById(R.id.m2);
        viewPager = findViewById(R.id.viewPager);
        // Array order sets page order: the fragment built with 1 is page 0 under text1, and the
        // one built with 3 is page 1 under text2.
        Fragment[] fragments = {MyKaoQingFragment.newInstance(1),
                MyKaoQingFragment.newInstance(3)};
        viewPager.setAdapter(new Fragment2Adapter(getSupportFragmentManager(), fragments));

        // Swiping calls widgetClick with the matching tab. Its setCurrentItem then targets the
        // page already showing, which ViewPager does not report again, so the calls do not loop.
        viewPager.addOnPageChangeListener(new Fragment2Adapter.OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    widgetClick(text1);
                } else if (position == 1) {
                    widgetClick(text2);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
                text1.setText("考勤记录");
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                text1.setTextColor(getResources().getColor(R.color.white));
                text2.setTextColor(getResources().getColor(R.color.text_white_70));
                m1.setVisibility(View.VISIBLE);
                m2.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.text2:
                text2.setText("旷课记录");
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                text2.setTextColor(getResources().getColor(R.color.white));
                text1.setTextColor(getResources().getColor(R.color.text_white_70));
                m1.setVisibility(View.GONE);
                m2.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
