/*
 * Shows make-up appointment pages in a tabbed pager under a fixed title. The tab view is tied to
 * the pager, and a page-change listener asks the list fragment at index 1 or 2 to reload its data
 * each time that page is selected.
 */
package com.renrator.ky.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.AppointmentMakeUpFragmentAdapter;
import com.renrator.ky.android.fragment.AppointmentListFragment;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.widget.CircleTabIngView;

public class AppointmentMakeUpActivityNew extends BaseActivity {
    private ImageView mBtnBack;
    private TextView mTitleName;
    private ViewPager vp_appointment;
    private CircleTabIngView circleTabView;

    @Override
    public int bindLayout() {
        return R.layout.activity_appointment_make_up_new;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));

        mBtnBack = findViewById(R.id.btn_back);
        mTitleName = findViewById(R.id.title_name);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(v -> finish());
        mTitleName.setText("预约补课申请");

        vp_appointment = $(R.id.vp_appointment);
        circleTabView = findViewById(R.id.circle_tab_view);
        circleTabView.setViewPager(vp_appointment);
        // Keeps up to four pages on each side of the current one alive, so they are not rebuilt
        // when the user swipes between tabs.
        vp_appointment.setOffscreenPageLimit(4);
        // Held in a local variable so the page-change listener below can reach the same adapter.
        AppointmentMakeUpFragmentAdapter adapter = new AppointmentMakeUpFragmentAdapter(getSupportFragmentManager());
        vp_appointment.setAdapter(adapter);

        vp_appointment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only indexes 1 and 2 trigger a reload, and only when getItem returns an
                // AppointmentListFragment; selecting index 0 or any other page does nothing here.
                if (position == 1 || position==2) {
                    Fragment fragment = adapter.getItem(position);
                    if (fragment instanceof AppointmentListFragment){
                        ((AppointmentListFragment) fragment).getData(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }
}
