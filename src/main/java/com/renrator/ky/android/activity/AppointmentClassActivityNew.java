/*
 * Shows appointment pages in a tabbed pager for the request kind given by the bundle's
 * "applyType", and titles the page by that kind. The same value is passed to
 * AppointmentClassFragmentAdapter.
 */
package com.renrator.ky.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.AppointmentClassFragmentAdapter;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.widget.CircleTabIngView;

public class AppointmentClassActivityNew extends BaseActivity {
    private ImageView mBtnBack;
    private TextView mTitleName;
    private ViewPager viewPager;
    private CircleTabIngView circleTabView;
    /**
     * The "1" is overwritten in initParms; a bundle without "applyType" leaves it null, and the
     * equals call in initView then throws.
     */
    private String applyType = "1";

    @Override
    public int bindLayout() {
        return R.layout.activity_appointment_class_new;
    }

    @Override
    public void initParms(Bundle bundle) {
        applyType = bundle.getString("applyType");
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
        // Values other than "1" or "2" leave the title as the layout sets it.
        if(applyType.equals("1")){
            mTitleName.setText("预约上课申请");
        }else if(applyType.equals("2")){
            mTitleName.setText("预约答疑申请");
        }

        viewPager = $(R.id.vp_appointment);
        circleTabView = findViewById(R.id.circle_tab_view);
        circleTabView.setViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new AppointmentClassFragmentAdapter(getSupportFragmentManager(),applyType));
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }
}
