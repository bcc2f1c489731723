/*
 * Shows a pager with one StudyRecordFragment per title in mTitles, and binds the tab strip to that
 * pager and the same titles. The fragments, titles and adapter live in the companion object, so
 * every instance of this activity shares them.
 */
package com.renrator.ky.android.activity

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.renrator.ky.android.R
import com.renrator.ky.android.fragment.BaseFragment
import com.renrator.ky.android.fragment.StudyRecordFragment
import kotlinx.android.synthetic.main.activity_error_work.*

class ErrorWorkActivity : BaseActivity() {

    companion object {
        private val mFragments = arrayListOf<BaseFragment>()
        private val mTitles: Array<String> = arrayOf("章节错题", "知识点错题")
        private lateinit var mAdapter: MyPagerAdapter
    }

    override fun initView(view: View?) {
        super.initView(view)
        setTitle("我的错题", true)
        // 列表为静态共享，重新进入时先清掉上次的页面
        mFragments.clear()
        mTitles.forEach {
            mFragments.add(StudyRecordFragment.newInstance(it))
        }
        mAdapter = MyPagerAdapter(supportFragmentManager)
        vp.adapter = mAdapter
        tablayout.setViewPager(vp, mTitles)
    }


    override fun bindLayout(): Int {
        return R.layout.activity_error_work
    }


    // Being nested rather than inner, it reads the companion's mFragments, so getCount is 2 once
    // initView has filled the list.
    private class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

    }


}
