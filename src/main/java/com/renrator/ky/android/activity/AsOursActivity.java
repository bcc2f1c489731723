/*
 * Displays the static About page in full-screen immersive mode with its title set through
 * setTitle; it loads no data and reacts to no clicks.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;

/**
 * 关于我们页面
 */
public class AsOursActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_as_ours;
    }

    @Override
    public void initView(View view) {
        ImmersionBar.with(this)
                .fullScreen(true)
                .init();

        setTitle("关于我们", true);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected boolean addSuperView() {
        return false;
    }
}
