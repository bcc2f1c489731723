/*
 * Displays a web page in a WebView, taking the address from the "url" extra and an optional title
 * from "title"; without a title the layout's default text stays. initWebView installs the
 * WebViewClient and WebChromeClient held in fields, enables JavaScript with default caching and
 * turns zoom off. The back button only finishes the activity.
 */
package com.renrator.ky.android.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrator.ky.android.R;

public class WebActivity extends AppCompatActivity {

    private WebView webView;

    private ImageButton back;
    private TextView title;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_agreement);

        webView = findViewById(R.id.webView);
        back = findViewById(R.id.ib_event_back);
        title = findViewById(R.id.title);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String url=getIntent().getStringExtra("url");

        webView.loadUrl(url);

        String titleText=getIntent().getStringExtra("title");

        if(!TextUtils.isEmpty(titleText)){
            title.setText(titleText);
        }

        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setSupportZoom(false);      //不支持缩放
        webSettings.setBuiltInZoomControls(false); //不支持缩放

    }


    /**
     * Field initialisers run at construction, so both clients exist before onCreate passes them to
     * the WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("ansen","拦截url:"+url);
            // Returning true cancels navigation to this one fixed address; every other URL falls
            // through to the default handling, which lets the WebView load it.
            if(url.equals("http://www.google.com/")){
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    };


    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Each alert is confirmed immediately and true is returned, so a JavaScript alert
            // never shows a dialog and the page carries on.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title is not copied into the title view, so the intent's title stays.
            super.onReceivedTitle(view, title);
        }

    };

}
