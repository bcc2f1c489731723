/*
 * Opens a page in the X5 web view. skipActivity puts the url and title into the starting intent,
 * initParms reads them back from the bundle it receives, and initView sets the toolbar title and
 * loads the url with JavaScript enabled. initView therefore depends on initParms having filled
 * both fields first. The X5 setup in onCreate happens before super.onCreate.
 */
package com.renrator.ky.android.x5web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.BaseActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the "url" extra in the Tencent X5 web view, with the "title" extra in the toolbar.
 */
public class X5WebActivity extends BaseActivity {

    private String url;
    private String title;

    public static void skipActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, X5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // X5 is started before the layout builds its web view.
        App.instance.initX5WebView();
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_x5_web;
    }

    @Override
    public void initParms(Bundle parms) {
        url = parms.getString("url");
        title = parms.getString("title");
    }

    @Override
    public void initView(View view) {
        setTitle(title, true);
        WebView webView = $(R.id.webView);
        // A plain WebViewClient keeps navigation from followed links inside this view rather than
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
