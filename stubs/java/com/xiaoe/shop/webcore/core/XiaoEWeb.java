// Stand-in for the shop web SDK (vendor SDK, not served): an android.webkit.WebView in the given parent, token as a cookie.
package com.xiaoe.shop.webcore.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;

public class XiaoEWeb {
    public enum WebViewType { Android }

    static String appId, clientId;
    static boolean log;
    private final WebView webView;
    private final FrameLayout frame;
    private String url;
    private String tokenKey = "xe_sdk_token";
    private boolean synced;
    private JsBridgeListener listener;

    /**
     * Only records appId and clientId; context and type go unused, whereas the SDK sets up its web
     * core here.
     */
    public static void init(Context context, String appId, String clientId, WebViewType type) {
        XiaoEWeb.appId = appId;
        XiaoEWeb.clientId = clientId;
    }

    public static void isOpenLog(boolean open) {
        log = open;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean defaultUI;
        private int indicatorColor;

        Builder(Activity activity) { this.activity = activity; }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public Builder useDefaultUI() {
            defaultUI = true;
            return this;
        }

        public Builder useDefaultTopIndicator(int color) {
            indicatorColor = color;
            return this;
        }

        public XiaoEWeb buildWeb() {
            return new XiaoEWeb(this);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private XiaoEWeb(Builder b) {
        frame = new FrameLayout(b.activity);
        webView = new WebView(b.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new WebViewClient());
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        ProgressBar bar = null;
        if (b.defaultUI) {
            bar = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
            if (b.indicatorColor != 0) bar.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            frame.addView(bar, new FrameLayout.LayoutParams(-1, (int) (3 * b.activity.getResources().getDisplayMetrics().density)));
        }
        final ProgressBar progress = bar;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progress == null) return;
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                emit(JsBridgeListener.TITLE, title);
            }
        });
        webView.addJavascriptInterface(new JsBridge(), "XEBridge");
        if (b.parent != null) b.parent.addView(frame, b.params);
    }

    public XiaoEWeb loadUrl(String url) {
        this.url = url;
        webView.post(() -> webView.loadUrl(url));
        return this;
    }

    public void sync(XEToken token) {
        tokenKey = token.key;
        synced = true;
        setCookie(token.key + "=" + token.value + "; path=/");
    }

    public void loginCancel() {
        setCookie(tokenKey + "=; path=/; max-age=0");
    }

    public void syncNot() {
        synced = false;
    }

    private void setCookie(String cookie) {
        if (url == null || url.isEmpty()) return;
        CookieManager.getInstance().setCookie(url, cookie);
        CookieManager.getInstance().flush();
    }

    public WebView getRealWebView() { return webView; }

    public void setJsBridgeListener(JsBridgeListener listener) { this.listener = listener; }

    private void emit(int code, String data) {
        if (log) Log.d("XiaoEWeb", "js " + code + ": " + data);
        if (listener != null) listener.onJsInteract(code, new JsCallbackResponse(data));
    }

    public final class JsBridge {
        @JavascriptInterface
        public void call(int code, String data) {
            webView.post(() -> emit(code, data));
        }
    }

    public boolean canGoBack() { return webView.canGoBack(); }

    public void handlerBack() { webView.goBack(); }

    public void reload() { webView.reload(); }

    /** The stand-in's pages open no chooser of their own, so no result is waiting for them. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void onPause() { webView.onPause(); }

    public void onResume() { webView.onResume(); }

    public void onDestroy() {
        ViewGroup parent = (ViewGroup) frame.getParent();
        if (parent != null) parent.removeView(frame);
        webView.destroy();
    }
}
