package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.renrator.ky.android.R;

public class WebActivity2 extends BaseActivity {
    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(View view) {
        setTitle("新文道考研", true);
        WebView web = $(R.id.web);
        String url = getIntent().getStringExtra("url");
        if (!url.startsWith("http")) {
            url = "http://"+url;
        }
        web.loadUrl(url);
    }

    @Override
    public void doBusiness(Context mContex) {

    }

    @Override
    public void widgetClick(View v) {

    }
}
