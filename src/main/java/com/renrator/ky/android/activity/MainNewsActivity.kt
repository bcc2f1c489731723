/*
 * Shows the activity_main_news layout and calls hideToolbar once BaseActivity's initView has run.
 */
package com.renrator.ky.android.activity

import android.view.View
import com.renrator.ky.android.R

class MainNewsActivity : BaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_main_news
    }

    override fun initView(view: View?) {
        super.initView(view)
        hideToolbar()
    }
}
