package com.renrator.ky.android.activity;

import android.view.View;

import com.renrator.ky.android.R;

public class MainOnlineAnsweringActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_main_online_answering;
    }

    @Override
    public void initView(View view) {
        // This screen only sets its title; everything else comes from the layout.
        setTitle("在线答疑",true);
    }
}
