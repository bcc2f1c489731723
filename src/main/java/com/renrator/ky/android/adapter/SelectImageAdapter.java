/*
 * Grid adapter for picked images that takes either ImagePicker ImageItem entries, loaded from
 * their local path, or String URLs, loaded with Glide. Each cell's image is sized to the GridView
 * column width. A clear button removes that entry from the list in place and refreshes the grid.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.renrator.ky.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.renrator.ky.android.R;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.util.GlideImageLoader;

import java.util.List;

/**
 * 选择图片之后显示的图片布局 适配器
 */
public class SelectImageAdapter<T>  extends BaseAdapter {

    /**
     * Kept by reference, so the clear button's removal also changes the caller's list.
     */
    private  List<T> items;

    private Activity mActivity;
    private LayoutInflater inflater;
    private ImagePicker imagePicker;
    private GridView gridView;  //图片显示的父类控件

    public SelectImageAdapter(List<T> items,  Activity mActivity,ImagePicker imagePicker, GridView gridView){
        this.items = items;
        this.mActivity = mActivity;
        this.imagePicker = imagePicker;
        this.gridView = gridView;
        inflater = LayoutInflater.from(mActivity);
    }
    public void setData(List<T> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_select_image, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The height equals the column width, so with a MATCH_PARENT width each cell is square;
        // for example, a 300 px column gives a 300 by 300 image.
        holder.iv_select.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,gridView.getColumnWidth()));
        holder.iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured in this bind; notifyDataSetChanged then rebinds
                // every cell, so later cells get their new positions.
                items.remove(position);
                 notifyDataSetChanged();
            }
        });

        // ImageItem entries also need a non-null imagePicker; entries of any other type load
        // nothing into the cell.
        if ((getItem(position) instanceof ImageItem) && imagePicker != null) {
            imagePicker.getImageLoader().displayImage(mActivity, ((ImageItem) getItem(position)).path, holder.iv_select, gridView.getColumnWidth(),gridView.getColumnWidth());
        }else if(getItem(position) instanceof String){
            String url=(String) getItem(position);
            // Relative paths get the host prefix, so uploads/a.jpg becomes getHOST() followed by
            // uploads/a.jpg; a value starting with http is used unchanged.
            if(!url.startsWith("http")){
                url= URLConstants.getHOST()+url;
            }
            GlideImageLoader.showImg(mActivity,holder.iv_select,url);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_clear, iv_select;
        public ViewHolder(View view) {
            iv_clear = view.findViewById(R.id.iv_clear);
            iv_select = view.findViewById(R.id.iv_select);
        }
    }
}
