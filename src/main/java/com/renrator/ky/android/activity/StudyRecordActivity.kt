/*
 * Builds a study-record screen that shows one StudyRecordFragment per fixed title, with pages held
 * in a ViewPager and labelled by a SlidingTabLayout, plus a dropdown popup opened from the popWin
 * view. initView sets the header, wires the popup, rebuilds the fragment list and attaches the
 * adapter. Only then does it give the pager and the same title array to the tab layout, so tab
 * labels line up with pages by index.
 */
package com.renrator.ky.android.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.renrator.ky.android.R
import com.renrator.ky.android.fragment.BaseFragment
import com.renrator.ky.android.fragment.StudyRecordFragment
import com.renrator.ky.android.widget.popwindow.SmartPopupWindow

/**
 * The adapter reads the page list directly and holds no copy of its own.
 */
class StudyRecordActivity: BaseActivity() {
    private val mFragments: ArrayList<BaseFragment> = ArrayList()
    private lateinit var mAdapter: MyPagerAdapter
    companion object {
        /**
         * Each entry becomes one fragment and one tab, so this array fixes both the page count and
         * their order.
         */
        private val mTitles: Array<out String> = arrayOf("全部", "考点精炼", "章节练习", "题型练习")
    }
    override fun initView(view: View) {
        super.initView(view)
        setTitle("学习记录",true)
        popWin()
        // Cleared first so a repeated initView does not append a second set of pages after the
        // first.
        mFragments.clear()
        for (title in mTitles) {
            mFragments.add(StudyRecordFragment.newInstance(title))
        }
        mAdapter =
            MyPagerAdapter(supportFragmentManager)
        val vp = findViewById<ViewPager>(R.id.vp)
        vp.setAdapter(mAdapter)
        // Runs after setAdapter, so the pager already holds its four pages when tabs are built
        // from mTitles.
        findViewById<SlidingTabLayout>(R.id.tablayout).setViewPager(findViewById<ViewPager>(R.id.vp), mTitles)
    }

    fun popWin() {
        // Inflated once and reused by every popup built on click. The null parent means the root
        // view's own layout params are not applied.
        val contentView: View = LayoutInflater.from(mContext).inflate(R.layout.popwin_supplier_list, null)
        findViewById<TextView>(R.id.popWin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SmartPopupWindow.Builder
                    .build(this@StudyRecordActivity, contentView)
                    .createPopupWindow()
                    .showAsDropDown(findViewById<TextView>(R.id.popWin))
            }
        })

    }


    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Returns the existing instance from mFragments rather than creating one, for
            // positions 0 until getCount.
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_study_record
    }
}
