/*
 * Sets up the leave request screen in initView: a spacer view sized to the status bar, a back
 * button and title, and a ViewPager whose pages come from LeaveFragmentAdapter and are switched by
 * the circular tab strip. The status bar is made transparent, so the spacer keeps the header from
 * sliding under it. Nothing is kept or changed after initView returns.
 */
package com.renrator.ky.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.LeaveFragmentAdapter;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.widget.CircleTabIngView;

/**
 * Leave request screen: the form and the pending / reviewed lists from LeaveFragmentAdapter under
 * a circular tab strip. It shares the layout of the class-change screen.
 */
public class LeaveApplyActivityNew extends BaseActivity {
    private CircleTabIngView circleTabView;
    private ImageView mBtnBack;
    private TextView mTitleName;
    private ViewPager vp_appointment;

    @Override
    public int bindLayout() {
        return R.layout.activity_shift_class_new;
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();

        // The status bar height in pixels becomes the spacer's height, so the title row starts
        // just below the icons.
        int height = StatusBarUtils.getStatusBarHeight(mContext);
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        mBtnBack = findViewById(R.id.btn_back);
        mTitleName = findViewById(R.id.title_name);
        // The back button is made visible here and simply closes the screen.
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(v -> finish());
        mTitleName.setText("请假申请");
        vp_appointment = $(R.id.vp_appointment);
        circleTabView = findViewById(R.id.circle_tab_view);
        circleTabView.setViewPager(vp_appointment);
        // Up to three pages on each side of the current one stay attached, so swiping between the
        // tabs does not tear down and rebuild their fragments.
        vp_appointment.setOffscreenPageLimit(3);
        vp_appointment.setAdapter(new LeaveFragmentAdapter(getSupportFragmentManager()));
    }
}
