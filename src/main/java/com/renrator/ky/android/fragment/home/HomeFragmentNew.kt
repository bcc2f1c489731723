/*
 * Hosts a web shop page in a fragment by building a XiaoEWeb view inside the web_layout container,
 * then keeps its login state in step with the app's stored user info. Visited URLs are pushed onto
 * urlCache from the page callbacks, and the ivBack button pops that stack and reloads the previous
 * entry rather than using WebView history. Page URLs containing outLoginHint and JS bridge code 2
 * both route to refreshToken, which fetches a fresh xeSdkToken, syncs it and reloads. urlCache,
 * firstTitle and the ivBack visibility are shared state that cacheUrl, goBack, cleanCache and the
 * bridge listener all update.
 */
package com.renrator.ky.android.fragment.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.xiaoe.shop.webcore.core.XEToken
import com.xiaoe.shop.webcore.core.XiaoEWeb
import com.renrator.ky.android.App
import com.renrator.ky.android.R
import com.renrator.ky.android.activity.LoginStudentActivity
import com.renrator.ky.android.fragment.BaseFragment
import com.renrator.ky.android.http.httpcallback.BaseCallback
import com.renrator.ky.android.http.httpcallback.Http
import com.renrator.ky.android.util.Util

import org.json.JSONObject

class HomeFragmentNew : BaseFragment() {
    var xiaoEWeb: XiaoEWeb? = null
    var txtTitle: TextView? = null

    /**
     * Stack of visited page URLs, newest last; firstUrl is never pushed, so an empty stack means
     * the user is on the start page and ivBack is hidden.
     */
    var urlCache = mutableListOf<String>()
    /**
     * Holds the first title the page reports through bridge code 4; a later report of the same
     * title is treated as a return to the start page.
     */
    var firstTitle = ""
    var firstUrl = "https://app-shop.example/"

    /**
     * Set only in onPageFinished, to the most recently finished URL.
     */
    var lastUrl: String? = ""


    override fun bindLayout(): Int {
        return R.layout.fragment_home_new
    }

    override fun initView(view: View) {
        val flRoot = view.findViewById<RelativeLayout>(R.id.web_layout)
        // Everything below runs in a posted runnable, so xiaoEWeb is still null when initView
        // returns and only gets a value once this block runs.
        flRoot?.post {
            //构建实例
            xiaoEWeb = try {
                XiaoEWeb.with(requireActivity())
                        .setWebParent(flRoot, ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT))
                        ?.useDefaultUI()
                        ?.useDefaultTopIndicator(Color.parseColor("#ED6D34"))
                        ?.buildWeb()
                        ?.loadUrl(firstUrl)
            } catch (e: Exception) {
                null.also { e.printStackTrace() }
            }
            // The SDK token is synced only when the user counts as logged in and a non-empty token
            // is stored; in every other case the web side is told the login was cancelled and no
            // sync is done.
            if (checkLogin()) {
                val xeSdkToken = App.getUserInfo()?.xeSdkToken
                if (xeSdkToken != null && xeSdkToken.isNotEmpty()) {
                    val token = XEToken("xe_sdk_token", App.getUserInfo().xeSdkToken)
                    xiaoEWeb?.sync(token)
                } else {
                    xiaoEWeb?.loginCancel()
                    xiaoEWeb?.syncNot()
                }
            } else {
                xiaoEWeb?.loginCancel()
                xiaoEWeb?.syncNot()
            }
            initEvent()

            view.findViewById<View>(R.id.ivBack).setOnClickListener {
                goBack()
            }



            (xiaoEWeb?.realWebView as WebView?)?.run {
                // Assigning a new client replaces whichever WebViewClient the view had before, so
                // these overrides take over all page callbacks.
                webViewClient = object : WebViewClient() {
                    override fun onLoadResource(view: WebView?, url: String?) {
                        Log.v("realWebView", "onLoadResource：$url")
                        super.onLoadResource(view, url)
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        Log.v("realWebView", "onLoadResource：${request?.url.toString()}")
                        // URLs starting with weixin are handed to Android as an ACTION_VIEW
                        // intent; returning true keeps the web view from trying to load the scheme
                        // itself, and a toast is shown when no app can open it.
                        if (request?.url?.toString()?.startsWith("weixin") == true) {
                            val uri: Uri = Uri.parse(request.url?.toString())
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(requireContext(), "请安装微信", Toast.LENGTH_SHORT).show()
                            }
                            return true
                        }
                        return super.shouldOverrideUrlLoading(view, request)
                    }

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        Log.v("realWebView", "onPageStarted：$url")
                        // A URL containing outLoginHint triggers a token refresh and returns
                        // early, so the page is neither cached nor passed to super.
                        if (url?.contains("outLoginHint") == true) {
                            refreshToken()
                            return
                        }
                        // Only http(s) URLs are cached at start; onPageFinished caches the same
                        // URL again, but the duplicate check in cacheUrl keeps a second entry out.
                        if (url != null && url.startsWith("http")) {
                            cacheUrl(url)
                        }
                        super.onPageStarted(view, url, favicon)
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        Log.v("realWebView", "onPageFinished：$url")
                        lastUrl = url
                        cacheUrl(url)
                    }
                }
            }
        }

    }

    /**
     * Drops the current page and loads the one before it. Example: cache [a, b, c] becomes [a, b]
     * and b is loaded; cache [a] becomes empty and firstUrl is loaded.
     */
    private fun goBack() {
        if (urlCache.size > 0) {
            urlCache.removeAt(urlCache.lastIndex)
        }
        val size = urlCache.size
        (xiaoEWeb?.realWebView as WebView).run {
            if (size > 0) {
                loadUrl(urlCache[urlCache.lastIndex])
            } else {
                loadUrl(firstUrl)
            }
        }
        view?.findViewById<View>(R.id.ivBack)?.visibility = if (urlCache.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun cacheUrl(url: String?) {
        if (url?.contains("outLoginHint") == true) {
            refreshToken()
            return
        }

        // Only the top entry is compared, so only back-to-back repeats are dropped; visiting a, b,
        // a gives [a, b, a].
        if (!url.isNullOrEmpty() && url != firstUrl) {
            if (urlCache.isNotEmpty()) {
                if (urlCache[urlCache.lastIndex] != url)  //避免重复缓存
                    urlCache.add(url)
            } else {
                urlCache.add(url)
            }
        }


        // txtTitle is only looked up here, so title reports from bridge code 4 that arrive before
        // the first cacheUrl call find it null and are dropped.
        txtTitle = view?.findViewById(R.id.txtTitle)
        view?.findViewById<View>(R.id.ivBack)?.visibility = if (urlCache.isEmpty()) View.GONE else View.VISIBLE
    }


    /**
     * A user counts as logged in only when stored user info exists and its mobileCode is
     * non-empty.
     */
    private fun checkLogin(): Boolean {
        val userInfo = Util.getUserInfo(requireActivity())
        if (userInfo?.mobileCode.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * Posted to the web view's queue; it resets the URL stack and caches, drops the login sync if
     * the user is logged out, loads firstUrl and registers the bridge listener again.
     */
    fun refreshWebView() {
        (xiaoEWeb?.realWebView as WebView?)?.run {
            post {
                cleanCache()
                if (!checkLogin()) {
                    xiaoEWeb?.loginCancel()
                    xiaoEWeb?.syncNot()
                }
                (xiaoEWeb?.realWebView as WebView).loadUrl(firstUrl)
                initEvent()

            }
        }
    }

    /**
     * Clears the URL stack together with the web view's cache (including disk files, since true is
     * passed) and its history, then hides ivBack because the stack is now empty.
     */
    private fun cleanCache() {
        urlCache.clear()
        (xiaoEWeb?.realWebView as WebView).clearCache(true)
        (xiaoEWeb?.realWebView as WebView).clearHistory()
        view?.findViewById<View>(R.id.ivBack)?.visibility = if (urlCache.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun initEvent() {
        // Bridge codes: 1 shows the response text as a toast, 2 refreshes the token, 4 sets the
        // title and 5 reads the data without using it.
        xiaoEWeb?.setJsBridgeListener { code, jsCallbackResponse ->
            when (code) {
                1 -> {
                    jsCallbackResponse?.responseData
                    Toast.makeText(requireActivity(), jsCallbackResponse!!.responseData, Toast.LENGTH_SHORT).show()

                }
                2 -> {
                    refreshToken()
                }
                4 -> {
                    //                    顶部标题
                    if (jsCallbackResponse?.responseData?.startsWith("weixin") == true) {
                        return@setJsBridgeListener
                    }
                    txtTitle?.text = jsCallbackResponse!!.responseData
                    // Example: if the first title is Home, then later pages titled A and B, and
                    // Home again, the last report clears the URL stack and hides ivBack.
                    if (firstTitle.isEmpty()) {
                        firstTitle = jsCallbackResponse!!.responseData
                    }
                    when (jsCallbackResponse!!.responseData) {
                        firstTitle -> cleanCache() //清除缓存
                    }
                }
                5 -> {
                    jsCallbackResponse?.responseData
                }
            }
        }
    }

    /**
     * The lifecycle overrides below forward pause, resume and destroy to xiaoEWeb when it exists.
     */
    override fun onPause() {
        super.onPause()
        xiaoEWeb?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        xiaoEWeb?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        xiaoEWeb?.onResume()
    }


    /**
     * The URL stack is cleared first, so after a refresh, back navigation starts over whether or
     * not the request succeeds.
     */
    fun refreshToken() {
        urlCache.clear()

        // A logged-out user is sent to LoginStudentActivity and the host activity is finished, so
        // no request is made.
        if (!checkLogin()) {
            startActivity(Intent(requireActivity(), LoginStudentActivity::class.java))
            requireActivity().finish()
            return
        }
        Http.okPost("3007")
                .addDatas("regMobile", App.getUserInfo().mobileCode)
                .build()
                .execute(object : BaseCallback() {
                    override fun onResponse(response: String) {
                        val json = JSONObject(response)
                        when {
                            // The token is applied only when the response has a non-empty
                            // xeSdkToken: caches are cleared, the token is synced and the page
                            // reloaded, then the token is saved to the stored user info and the
                            // token time is refreshed.
                            json.has("xeSdkToken") -> {
                                val xeSdkToken = json.getString("xeSdkToken")
                                if (xeSdkToken != null && xeSdkToken.isNotEmpty()) {
                                    cleanCache()
                                    val token = XEToken("xe_sdk_token", xeSdkToken)
                                    xiaoEWeb?.sync(token)  //设置同步
                                    xiaoEWeb?.reload()     //刷新网页
                                    val userInfo = App.getUserInfo()
                                    userInfo.xeSdkToken = xeSdkToken
                                    App.setUserInfo(userInfo)
                                    Util.refreshTokenTime(requireActivity())
                                }
                            }
                        }
                    }
                })

    }

    override fun doBusiness(mContext: Context?) {
        super.doBusiness(mContext)
    }

    override fun widgetClick(v: View) {
    }
}
