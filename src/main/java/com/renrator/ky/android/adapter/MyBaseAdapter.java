/*
 * Base for ListView adapters over one list and one item layout. It inflates and reuses row views
 * and leaves filling each row to the subclass's convert.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrator.ky.android.view.ViewHolder;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private List<T> mData; //数据源
    private Context mContext; //上下文
    private int item_layout; //item的layout


    /**
     * 构造函数
     *
     * @param list   数据源
     * @param c      上下文
     * @param layout item的layout
     */
    public MyBaseAdapter(List<T> list, Context c, int layout) {
        mContext = c;
        mData = list;
        item_layout = layout;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row is inflated only when the list offers no view to reuse. The holder is
            // stored in the view's tag, so a reused view brings its holder back with it.
            convertView = LayoutInflater.from(mContext).inflate(item_layout, null);
            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions whose item is null never reach convert, so subclasses can assume a non-null
        // item.
        if (mData.size() > 0 && null != getItem(position)) {
            convert(holder, position);
        }
        return convertView;
    }


    /**
     * 抽象的一个方法，给子类去实现
     * @param holder ViewHolder
     * @param position 当前位置
     */
    protected abstract void convert(ViewHolder holder, int position);

}
