/*
 * Shows an answer-sheet screen titled "交卷" with two non-scrolling grids, each filled with the same
 * twenty labels "0" to "19". initView sets the title and then calls gridView, which builds the
 * list and gives each grid its own MyAdapter over that one list. MyAdapter inflates a cell only
 * when no recycled view is offered, and keeps the cell's TextView in a holder stored as the view's
 * tag.
 */
package com.renrator.ky.android.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.renrator.ky.android.R
import com.renrator.ky.android.widget.NoScrollGridView

class HandPagerInActivity : BaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_hand_pager_in
    }

    override fun initView(view: View?) {
        super.initView(view)
        setTitle("交卷", true)

        gridView()
    }

    fun gridView() {

        val list: MutableList<String> = ArrayList()
        // The range 0..19 is inclusive, so the list gets 20 entries; appending an empty string
        // leaves each label unchanged.
        for (i in 0..19) {
            list.add(i.toString() + "")
        }
        val gridView = findViewById<View>(R.id.gridview) as NoScrollGridView
        gridView.adapter = MyAdapter(this, list)


        val gridView2 = findViewById<View>(R.id.gridview2) as NoScrollGridView
        // The second adapter reads the same list instance as the first, so both grids show
        // identical labels.
        gridView2.adapter = MyAdapter(this, list)

    }

    class MyAdapter(val mContext: Context, val list: List<String>) : BaseAdapter() {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            val holder: MyHolder
            var convertView: View? = convertView
            // A fresh cell is inflated only here; recycled cells skip inflation and the
            // findViewById lookup.
            if (convertView == null) {
                holder = MyHolder()
                convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.adapter_answer_sheet_item, null)
                holder.text = convertView.findViewById<View>(R.id.textView) as TextView
                // setPadding takes pixels, so each new cell gets 20 px above and below its text.
                convertView.setPadding(0, 20, 0, 20)
                convertView.tag = holder
            } else {
                // This cast works because every recycled cell was created in the branch above with
                // a MyHolder tag.
                holder = convertView.tag as MyHolder
            }
            holder.text.text = list[position]
            // Color and background are set on every bind, so a recycled cell never keeps another
            // cell's styling.
            holder.text.setTextColor(mContext.resources.getColor(R.color.text_black_light))
            holder.text.setBackgroundResource(R.drawable.slidable_text)

            return convertView
        }

        override fun getItem(position: Int): Any {
            return list[position]
        }

        override fun getItemId(position: Int): Long {
            return list.size.toLong()
        }

        override fun getCount(): Int {
            return list.size
        }

        inner class MyHolder {
            lateinit var text: TextView
        }
    }
}
