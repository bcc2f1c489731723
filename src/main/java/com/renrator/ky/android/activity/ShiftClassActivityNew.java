/*
 * Screen for a student's class change request: a title bar with a back button above a ViewPager of
 * fragments supplied by ChangeClassFragmentAdapter, with a CircleTabIngView bound to the pager as
 * its tab strip.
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
import com.renrator.ky.android.adapter.ChangeClassFragmentAdapter;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.widget.CircleTabIngView;

public class ShiftClassActivityNew extends BaseActivity {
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
                .statusBarDarkFont(false)  //这里可以判断，如果是黑色状态栏字体要使用深色模式
                .navigationBarColor(R.color.white)
                .init();

        int height = StatusBarUtils.getStatusBarHeight(mContext);
        // The status bar is made transparent, so this spacer is sized to the status bar height to
        // keep the title bar below it.
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));

        mBtnBack=findViewById(R.id.btn_back);
        mTitleName=findViewById(R.id.title_name);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(v -> {
            finish();
        });
        mTitleName.setText("学员换班申请");
        vp_appointment = $(R.id.vp_appointment);
        circleTabView = findViewById(R.id.circle_tab_view);
        circleTabView.setViewPager(vp_appointment);
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // when they scroll off screen.
        vp_appointment.setOffscreenPageLimit(3);
        vp_appointment.setAdapter(new ChangeClassFragmentAdapter(getSupportFragmentManager()));
    }
}
