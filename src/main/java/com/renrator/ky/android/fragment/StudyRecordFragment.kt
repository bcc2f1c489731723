/*
 * Fragment that fills a RecyclerView with a fixed two-level list built in memory, and opens
 * ErrorWorkActivity when the adapter reports a click. onCreate reads the title from the arguments
 * that newInstance sets. initView builds the data, creates and attaches the adapter and layout
 * manager, then registers the click listener. That order matters because setListener dereferences
 * the adapter with !!.
 */
package com.renrator.ky.android.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renrator.ky.android.R
import com.renrator.ky.android.activity.ErrorWorkActivity
import com.renrator.ky.android.adapter.MainZhentiItemAdapter
import com.renrator.ky.android.bean.expandable.Level0Item
import com.renrator.ky.android.bean.expandable.Person

/**
 * A simple [Fragment] subclass.
 * Use the [StudyRecordFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class StudyRecordFragment : BaseFragment() {

    private var title: String? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var list: ArrayList<MultiItemEntity>? = null
    private var adapter: MainZhentiItemAdapter? = null

    companion object {
        /**
         * Bundle key shared by newInstance and onCreate.
         */
        val ARG_TITLE = "param1"

        fun newInstance(title: String): StudyRecordFragment =
            StudyRecordFragment().apply {
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, title stays null.
        arguments?.let {
            title = it.getString(ARG_TITLE)
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        val data = generateData()
        list = data
        adapter = MainZhentiItemAdapter(data)
        layoutManager = LinearLayoutManager(activity)
        // The view must be non-null here, and the RecyclerView is looked up inside it by
        // R.id.recyclerView.
        recyclerView = view!!.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
        // Must come after the adapter is assigned above, or the !! in setListener throws.
        setListener()
    }

    fun setListener(){
        adapter!!.setOnClickListener2(object: MainZhentiItemAdapter.OnClickListener2 {
            override fun onClick() {
                startActivity(Intent(context,ErrorWorkActivity::class.java))
            }
        })
    }

    /**
     * Builds 9 Level0Item headers, each holding 7 Person children named in personName order,
     * giving 9 headers and 63 children in all.
     */
    private fun generateData(): ArrayList<MultiItemEntity> {
        val lv0Count = 9
        val lv1Count = 7
        val personName = arrayOf("Bob", "Andy", "Lily", "Brown", "Bruce", "Kur", "Por")
        var name: String
        val res =
            ArrayList<MultiItemEntity>()
        for (i in 0 until lv0Count) {
            name = "This is ${i}th item in Level 0"
            val lv0 = Level0Item(name, "subtitle of $i")
            for (j in 0 until lv1Count) {
                // personName has exactly lv1Count entries, so j always indexes it; raising
                // lv1Count above 7 would run past the array.
                name = personName[j]
                val lv1 =
                    Person(name, j)
                // Only the seventh child (j == 6) of each header is marked as the tail.
                if (j == lv1Count - 1) {
                    lv1.isTail = true
                }
                lv0.addSubItem(lv1)
            }
            // Only the headers go into res; the children are reached through addSubItem on each
            // header.
            res.add(lv0)
        }
        return res
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_study_record
    }


}
