/*
 * Shows a static screen for the head teacher's teaching service evaluation: it only sets up the
 * transparent status bar, its spacer view and a titled header whose back button closes the screen.
 */
package com.renrator.ky.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.util.StatusBarUtils;

/**
 * 班主任教学服务评价
 */
public class TeachEvaluationActivity extends BaseActivity {


    private ImageView mBtnBack;
    private TextView mTitleName;

    @Override
    public int bindLayout() {
        return R.layout.activity_teach_evaluation;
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

        int statusHeight = StatusBarUtils.getStatusBarHeight(mContext);
        View statusView = findViewById(R.id.status_bar);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight); //新建LayoutParams，高度为状态栏高度
        // The spacer takes the status bar height so the header sits below the transparent bar.
        statusView.setLayoutParams(linearParams);

        // 顶部
        mBtnBack = findViewById(R.id.btn_back);
        mTitleName = findViewById(R.id.title_name);
        mBtnBack.setVisibility(View.VISIBLE);

        // Back only calls finish(); no result is set.
        mBtnBack.setOnClickListener((v) -> {
            finish();
        });

        mTitleName.setText("班主任教学服务评价");
    }
}
