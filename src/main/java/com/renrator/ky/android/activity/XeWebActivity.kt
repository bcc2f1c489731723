/*
 * Hosts a XiaoEWeb page that loads the URL passed in the extras and signs it in with a stored SDK
 * token. It keeps its own back stack: onPageStarted pushes http URLs through cacheUrl, and goBack
 * pops them to choose what to load next, falling back to the SDK history or firstUrl. Page titles
 * that arrive over the JS bridge set the header, and the first one becomes the root title.
 * Returning to that title clears the stack. When a page asks for logout, refreshToken fetches a
 * new token over HTTP, syncs it and reloads.
 */
package com.renrator.ky.android.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.xiaoe.shop.webcore.core.XEToken
import com.xiaoe.shop.webcore.core.XiaoEWeb
import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse
import com.renrator.ky.android.App
import com.renrator.ky.android.R
import com.renrator.ky.android.http.httpcallback.BaseCallback
import com.renrator.ky.android.http.httpcallback.Http
import com.renrator.ky.android.util.Util
import org.json.JSONObject

class XeWebActivity : BaseActivity() {
    var txtTitle: TextView?=null
    var backView: View?=null
    var xiaoEWeb: XiaoEWeb? = null
    var xeTitle: String = ""
    var firstUrl: String = ""
    /**
     * Stays empty until the first title arrives over the JS bridge (code 4). goBack treats an
     * empty value, or a header equal to it, as the root page.
     */
    var firstTitle: String? = ""
    /**
     * Visited http URLs, newest last. firstUrl is never stored, and consecutive duplicates are
     * skipped.
     */
    var urlCache: MutableList<String> = ArrayList()

    override fun initParms(parms: Bundle) {
        // A missing extra leaves the field as an empty string.
        xeTitle = parms.getString("xeTitle")?.toString() ?: ""
        firstUrl = parms.getString("xeUrl")?.toString() ?: ""
    }

    override fun initView(view: View) {
        super.initView(view)
        txtTitle=view.findViewById(R.id.tvTitle)
        txtTitle?.text=xeTitle
        backView=view.findViewById(R.id.btn_back)
        backView?.setOnClickListener {
            goBack()
        }
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false)
            .navigationBarColor(R.color.white).init()
        val webParent = view.findViewById<RelativeLayout>(R.id.web_layout)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        xiaoEWeb = XiaoEWeb.with(this)
            .setWebParent(webParent, layoutParams)
            .useDefaultUI()
            .useDefaultTopIndicator(Color.parseColor("#ED6D34"))
            .buildWeb()
            .loadUrl(firstUrl)
        // A non-empty stored token is synced so the page opens signed in. Otherwise loginCancel
        // and syncNot are called instead.
        if (!App.getUserInfo()?.xeSdkToken.isNullOrEmpty()){
            val token = XEToken("xe_sdk_token", App.getUserInfo().xeSdkToken)
            xiaoEWeb?.sync(token)
        }else{
            xiaoEWeb?.loginCancel()
            xiaoEWeb?.syncNot()
        }
        // The SDK view is cast to a platform WebView so a custom WebViewClient can be set. That
        // client replaces whatever client was installed before.
        val webView: WebView = (xiaoEWeb!!.realWebView as WebView?)!!
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // URLs starting with weixin are handed to the system as a view intent rather than
                // loaded in the page. Returning true cancels the in-page load. If no app handles
                // the intent, a toast is shown instead.
                if (request?.url?.toString()?.startsWith("weixin") == true) {
                    try {
                        this@XeWebActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.url?.toString())))
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(this@XeWebActivity, "请安装微信", Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
                // Any URL containing outLoginHint is not loaded and runs refreshToken instead.
                if (request?.url?.toString()?.contains("outLoginHint") == true){
                    this@XeWebActivity.refreshToken()
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onLoadResource(view: WebView, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                Log.v("realWebView","onPageStarted：$url")
                // Only http or https URLs enter the back stack, so other schemes are never
                // replayed by goBack.
                if (url?.startsWith("http")==true)
                    this@XeWebActivity.cacheUrl(url)
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.v("realWebView","onPageFinished：$url")
            }

        })
        initEvent()
    }

    private fun goBack() {
        // Finishes when the header already shows the root title or no title has arrived yet.
        // Otherwise it steps back through urlCache.
        if (txtTitle?.text==firstTitle || (firstTitle?.isEmpty() == true)) {
            finish()
        } else {
            // 一次返回一次跳转
            if (urlCache.size>0){
                // Drops the current page, so the last remaining entry is the one to return to.
                urlCache.removeLast()
            }
            // If the pop emptied the stack, the SDK's own history is tried first. Only when it
            // cannot go back does control fall through to loading firstUrl.
            if (urlCache.size==0){
                if (xiaoEWeb?.canGoBack()==true){
                    xiaoEWeb?.handlerBack()
                    return
                }
            }

            // Example: cache [A, B, C] pops to [A, B] and loads B, and onPageStarted then skips B
            // as a repeat. Cache [A, B] pops to [A] and loads A; firstUrl, never cached, is
            // loaded once the cache is empty.
            if (urlCache.size>0){
                val webView: WebView = (xiaoEWeb!!.realWebView as WebView?)!!
                webView.loadUrl(urlCache[urlCache.lastIndex])
            } else {
                val webView: WebView = (xiaoEWeb!!.realWebView as WebView?)!!
                webView.loadUrl(firstUrl)
            }
        }
    }

    /**
     * Called from onPageStarted. Empty URLs and firstUrl are ignored, and a URL equal to the
     * newest entry is not pushed again, so reloading the current page does not grow the stack.
     */
    private fun cacheUrl(url: String){
        if (url.isNotEmpty()){
            if (url==firstUrl) {
                return
            }
            if (urlCache.isNotEmpty() && urlCache[urlCache.lastIndex]==url){
                return
            }
            urlCache.add(url)
        }
    }

    /**
     * Login is judged only by a non-empty mobileCode on the stored user info, and the token
     * request sends that same number.
     */
    private fun checkLogin(): Boolean {
        var mobileCode: String? = App.getUserInfo().mobileCode
        if (mobileCode.isNullOrEmpty()){
            return false
        }
        return true
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun widgetClick(v: View) {
        super.widgetClick(v)

    }

    private fun initEvent() {
        xiaoEWeb?.setJsBridgeListener(object : JsBridgeListener {
            override fun onJsInteract(code: Int, jsCallbackResponse: JsCallbackResponse?) {
                // Code 1 toasts the response data, code 2 refreshes the token, and code 4 delivers
                // a page title. Any other code is ignored.
                when (code) {
                    1 ->
                        // 吐司 Toast.makeText相当于Android中的吐司，可以显示文字信息。
                        // 其中，Toast.LENGTH_SHORT时间短，Toast.LENGTH_LONG时间长。如果要立即显示，可以使用show()方法。
                        Toast.makeText(this@XeWebActivity, jsCallbackResponse?.getResponseData(), Toast.LENGTH_SHORT).show()
                    2 -> refreshToken();
                    4 -> {
                        // Titles starting with weixin are ignored and leave the header unchanged.
                        if (jsCallbackResponse?.getResponseData()?.startsWith("weixin") == true){
                            return
                        }
                        txtTitle?.text=jsCallbackResponse?.getResponseData()
                        // The first title to arrive becomes the root title. For example, if "A"
                        // arrives first, firstTitle becomes "A", the check below matches at once,
                        // and the stack is cleared. Any later return to "A" clears it again.
                        if (firstTitle?.isEmpty()==true){
                            firstTitle=jsCallbackResponse?.getResponseData()
                        }
                        if (jsCallbackResponse?.getResponseData()==firstTitle){
                            cleanCache()
                        }
                    }
                }
            }
        })

    }

    /**
     * Empties the URL stack and clears the WebView cache (including disk files, because of the
     * true argument) and its history. The next goBack therefore starts from an empty stack.
     */
    private fun cleanCache() {
        urlCache.clear()
        val webView: WebView = (xiaoEWeb!!.realWebView as WebView?)!!
        webView.clearCache(true)
        webView.clearHistory()
    }

    /**
     * Lifecycle calls are forwarded to the SDK web view so it pauses, resumes and is destroyed
     * along with this screen.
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

    override fun addSuperView(): Boolean {
        return false
    }

    override fun bindLayout(): Int {
        return R.layout.activity_xe_web
    }

    override fun doBusiness(mContext: Context) {
        super.doBusiness(mContext)
    }

    fun refreshToken(){
        // The stack is cleared before the login check, so even the path that opens
        // LoginStudentActivity and finishes leaves it empty.
        urlCache.clear()
        if (!checkLogin()){
            startActivity(Intent(this,LoginStudentActivity::class.java))
            finish()
            return
        }
        // Requests a fresh token for the stored mobile number. If the reply has a non-empty
        // xeSdkToken, the caches are cleared, the token is synced and the page reloaded. The user
        // info is then saved with the new token before Util.refreshTokenTime is called.
        Http.okPost("3007").addDatas("regMobile",App.getUserInfo().mobileCode).build().execute(object : BaseCallback(){
            override fun onResponse(result: String?) {
                val jsonObject=JSONObject(result)
                if (jsonObject.has("xeSdkToken")) {
                    val token = jsonObject.getString("xeSdkToken")
                    if (token?.isNotEmpty()==true){
                        cleanCache()
                        val xeToken = XEToken("xe_sdk_token", token)
                        xiaoEWeb?.sync(xeToken)
                        xiaoEWeb?.reload()
                        val userInfo = App.getUserInfo()
                        userInfo.xeSdkToken=token
                        App.setUserInfo(userInfo)
                        Util.refreshTokenTime(this@XeWebActivity)
                    }
                }
            }
        })

    }
}
