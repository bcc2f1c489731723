/*
 * Shows an answer sheet with two grids, each given its own MyAdapter over the same 20 labels, "0"
 * through "19", and a confirm button that opens StudyRecordActivity. initView builds the grids
 * before wiring the button, and the views it uses (gridview, gridview2, bt_confirm) must exist in
 * the layout returned by bindLayout.
 */
package com.renrator.ky.android.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.renrator.ky.android.R
import kotlinx.android.synthetic.main.activity_answer_sheet.*

class AnswerSheetActivity : BaseActivity() {

    override fun initView(view: View?) {
        super.initView(view)
        setTitle("答题卡", true)
        gridView()
        addListener()
    }

    fun addListener() {
        bt_confirm.setOnClickListener {
            startActivity(StudyRecordActivity::class.java)
        }
    }

    fun gridView() {
        val list = arrayListOf<String>()
        for (i in 0..19) {
            list.add("$i")
        }
        gridview.adapter = MyAdapter(this, list)
        gridview2.adapter = MyAdapter(this, list)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_answer_sheet
    }


    // Shows one string per grid cell and reuses cells through a holder kept in each view's tag.
    class MyAdapter(
        val mContext: Context,
        val list: List<String>
    ) : BaseAdapter() {

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return list[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val myHolder: MyHolder
            var view: View?

            if (convertView == null) {
                // A newly inflated cell gets its holder stored as the tag, so a recycled
                // convertView can skip findViewById; the 20 px top and bottom padding is set only
                // here and stays with the view through reuse.
                myHolder = MyHolder()
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_answer_sheet_item, null)
                myHolder.text = view!!.findViewById(R.id.textView)
                view.setPadding(0, 20, 0, 20)
                view.tag = myHolder
            } else {
                view = convertView
                myHolder = view.getTag() as MyHolder
            }

            // Text, color and background are set on every bind because a recycled view may still
            // show another position's state.
            myHolder.text.text = list[position]
            myHolder.text.setTextColor(mContext.resources.getColor(R.color.text_black_light))
            myHolder.text.setBackgroundResource(R.drawable.slidable_text)

            return view!!
        }

        inner class MyHolder {
            lateinit var text: TextView
        }
    }

}
