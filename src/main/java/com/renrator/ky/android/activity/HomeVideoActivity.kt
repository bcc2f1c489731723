/*
 * Full-screen video page whose status bar is transparent with light icons and whose navigation bar
 * uses R.color.white. The btn_back view closes the page, and addSuperView returns false to
 * BaseActivity.
 */
package com.renrator.ky.android.activity

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.renrator.ky.android.R

/**
 * 首页视频页面
 */
class HomeVideoActivity : BaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_home_video
    }

    override fun initView(view: View) {
        super.initView(view)

        // This setup runs after super.initView, so it comes after the base class's own view setup.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
            .init()

        view.findViewById<View>(R.id.btn_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    override fun widgetClick(v: View) {
        super.widgetClick(v)
    }

    override fun addSuperView(): Boolean {
        return false
    }

}
