/*
 * Builds a to-do screen with three tabs over a ViewPager of three BacklogFragmentNew pages,
 * created with indexes 0, 1 and 2. initView draws behind a transparent status bar and sizes a
 * placeholder view to the bar's height. It then routes both tab taps and page swipes into
 * widgetClick, which styles the chosen tab and moves the pager, so a tap and a swipe end in the
 * same state. setNumber shows or hides a count label on demand.
 */
package com.renrator.ky.android.activity

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.renrator.ky.android.R
import com.renrator.ky.android.adapter.Fragment2Adapter
import com.renrator.ky.android.fragment.BacklogFragmentNew
import com.renrator.ky.android.util.StatusBarUtils

class BacklogActivityNew : BaseActivity() {
    private var mTitleName: TextView? = null
    private var mBtnBack: ImageView? = null
    private var number: TextView? = null

    /**
     * Assigned in initView before their click listeners are set, so widgetClick never reaches them
     * uninitialized.
     */
    private lateinit var text1: TextView
    private lateinit var text2: TextView
    private lateinit var text3: TextView

    /**
     * Indicator images under text1, text2 and text3; widgetClick keeps only the one under the
     * chosen tab visible.
     */
    private var m1: ImageView? = null
    private var m2: ImageView? = null
    private var m3: ImageView? = null

    private var viewPager: ViewPager? = null

    override fun initView(view: View) {
        super.initView(view)
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏，不写默认透明色
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
            .init()
        //用状态栏高度撑开占位视图
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext)
        findViewById<View>(R.id.status_bar).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,statusBarHeight)

        mBtnBack = findViewById<ImageView>(R.id.btn_back)
        mTitleName = findViewById<TextView>(R.id.title_name)
        mBtnBack?.visibility = View.VISIBLE
        mBtnBack?.setOnClickListener { finish() }
        mTitleName?.text = "待办事项"

        number = findViewById(R.id.number)

        text1 = findViewById(R.id.text1)
        text1.setOnClickListener { view -> widgetClick(view) }
        text2 = findViewById(R.id.text2)
        text2.setOnClickListener { view -> widgetClick(view) }
        text3 = findViewById(R.id.text3)
        text3.setOnClickListener { view -> widgetClick(view) }

        m1 = findViewById(R.id.m1)
        m2 = findViewById(R.id.m2)
        m3 = findViewById(R.id.m3)

        viewPager = findViewById(R.id.viewPager)

        // Array positions 0 to 2 must match the page indexes handled in onPageSelected and the
        // currentItem values set in widgetClick.
        val fragments = arrayOfNulls<Fragment>(3)
        fragments[0] = BacklogFragmentNew.newInstance(0)
        fragments[1] = BacklogFragmentNew.newInstance(1)
        fragments[2] = BacklogFragmentNew.newInstance(2)

        viewPager!!.adapter = Fragment2Adapter(supportFragmentManager, fragments)
        // Maps a swipe to the matching tab's click handling. widgetClick then sets currentItem to
        // the page already shown, which ViewPager treats as no change, so the two paths do not
        // call each other in a loop.
        viewPager!!.addOnPageChangeListener(object : Fragment2Adapter.OnPageChangeListenerImpl() {
            override fun onPageSelected(page: Int) {
                if (page == 0) {
                    widgetClick(text1)
                } else if (page == 1) {
                    widgetClick(text2)
                } else if (page == 2) {
                    widgetClick(text3)
                }
            }
        })
    }

    /**
     * For the tapped tab, this sets its label text, gives it 16dp white text and shows its
     * indicator. The other two tabs drop to 14dp in text_white_70, and the pager moves to the
     * tab's index. Any id other than the three tabs reaches only the base class handler.
     */
    override fun widgetClick(v: View) {
        super.widgetClick(v)
        when (v.id) {
            R.id.text1 -> {
                text1.text = "待处理"
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                text3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                text1.setTextColor(resources.getColor(R.color.white))
                text2.setTextColor(resources.getColor(R.color.text_white_70))
                text3.setTextColor(resources.getColor(R.color.text_white_70))
                m1!!.visibility = View.VISIBLE
                m2!!.visibility = View.GONE
                m3!!.visibility = View.GONE
                viewPager!!.currentItem = 0
            }
            R.id.text2 -> {
                text2.text = "处理中"
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                text3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                text1.setTextColor(resources.getColor(R.color.text_white_70))
                text2.setTextColor(resources.getColor(R.color.white))
                text3.setTextColor(resources.getColor(R.color.text_white_70))
                m1!!.visibility = View.GONE
                m2!!.visibility = View.VISIBLE
                m3!!.visibility = View.GONE
                viewPager!!.currentItem = 1
            }
            R.id.text3 -> {
                text3.text  ="已完成"
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                text3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                text1.setTextColor(resources.getColor(R.color.text_white_70))
                text2.setTextColor(resources.getColor(R.color.text_white_70))
                text3.setTextColor(resources.getColor(R.color.white))
                m1!!.visibility = View.GONE
                m2!!.visibility = View.GONE
                m3!!.visibility = View.VISIBLE
                viewPager!!.currentItem = 2
            }
            else -> {
            }
        }
    }

    /**
     * Shows num in the count label, so "5" displays 5, while "0" hides it with INVISIBLE, which
     * unlike GONE keeps its layout space. number is found in initView, so calling this before then
     * throws.
     */
    fun setNumber(num: String) {
        number!!.visibility = View.VISIBLE
        number!!.text = "" + num
        if ("0" == num) {
            number!!.visibility = View.INVISIBLE
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_backlog_new
    }

    override fun addSuperView(): Boolean {
        return false
    }
}
