package com.renrator.ky.android.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.http.URLConstants;

/**
 * 我的协议: the server's agreement page for this card number, where the student reads and signs it
 * (name and ID number, read back by 5016). Opened with no extras; back closes it.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View view) {
        $(R.id.ib_event_back).setOnClickListener(this);
        ((TextView) $(R.id.title)).setText("我的协议");
        WebView webView = $(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String cardNo = App.getUserInfo().getCardNo();
        webView.loadUrl(URLConstants.getHOST() + "/protocol/agreement.html?cardNo=" + Uri.encode(cardNo == null ? "" : cardNo));
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.ib_event_back) {
            finish();
        }
    }
}
