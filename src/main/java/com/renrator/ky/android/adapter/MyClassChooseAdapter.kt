/*
 * Shows a list of strings as a single-choice RecyclerView list in which one row is highlighted.
 * Clicking a row stores its position in checkPosition, passes the string and position to the
 * registered listener, then rebinds every row so the highlight moves. The selection lives only in
 * this adapter and starts on the first row.
 */
package com.renrator.ky.android.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renrator.ky.android.R

class MyClassChooseAdapter(var mContext: Context, var mDatas: List<String>) : RecyclerView.Adapter<MyClassChooseAdapter.MyClassChooseHolder>() {
    /**
     * Starts at 0, so the first row shows as selected before any click; with an empty list no row
     * matches.
     */
    var checkPosition:Int=0
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyClassChooseHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_class_choose, parent, false)
        return MyClassChooseHolder(view)
    }

    override fun onBindViewHolder(holder: MyClassChooseHolder, position: Int) {
        // A new listener is set on each bind and keeps the position from that bind.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                checkPosition=position
                onItemClickListener?.onClick(mDatas[position],position)
                // Rebinding every row lets the previously selected row go back to the unselected
                // style.
                notifyDataSetChanged()
            }
        })
        holder.typeName.text=mDatas[position]
        // Both branches set the background and the text colour because holders are reused; without
        // the else branch, a recycled row would keep the highlight.
        if (checkPosition==position){
            holder.typeName.setBackgroundResource(R.drawable.bg_my_class_choose1)
            holder.typeName.setTextColor(Color.WHITE)
        }else{
            holder.typeName.setBackgroundResource(R.drawable.bg_my_class_choose2)
            holder.typeName.setTextColor(Color.parseColor("#282828"))
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    inner class MyClassChooseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var typeName: TextView = itemView.findViewById<View>(R.id.typeName) as TextView
    }
    interface OnItemClickListener{
        fun onClick(data:String?,position: Int)
    }
}
