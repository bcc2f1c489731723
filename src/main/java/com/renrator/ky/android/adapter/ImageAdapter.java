/*
 * Feeds a GridView with square image cells from a list that holds either picker ImageItem entries
 * or String image addresses. Each cell is one ImageView, created once and then reused through
 * convertView. ImageItem entries are drawn through the ImagePicker's image loader. String entries
 * are drawn through GlideImageLoader, and a tap on one opens PhotosActivity with the whole list
 * and the tapped index. setData swaps the list and asks the grid to redraw.
 */
package com.renrator.ky.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.renrator.ky.android.activity.PhotosActivity;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.util.GlideImageLoader;
import com.renrator.ky.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter<T>  extends BaseAdapter {
    private List<T> items;
    private Activity mActivity;
    private ImagePicker imagePicker;
    private GridView gridView;
    private GlideImageLoader glideImageLoader=new GlideImageLoader();

    public ImageAdapter(List<T> items,Activity mActivity,ImagePicker imagePicker,GridView gridView) {
        this.items=items;
        this.mActivity=mActivity;
        this.imagePicker=imagePicker;
        this.gridView=gridView;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
     * the next redraw.
     */
    public void setData(List<T> items){
        this.items=items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mActivity);
            // The width fills the column and the height is set to the column width, so each cell
            // comes out square.
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, gridView.getColumnWidth()));
            imageView.setBackgroundColor(Color.parseColor("#88888888"));
        } else {
            imageView = (ImageView) convertView;
        }
        // ImageItem entries are drawn only when an ImagePicker was passed in; with a null picker
        // nothing is loaded for them.
        if(getItem(position) instanceof ImageItem && imagePicker != null){
            imagePicker.getImageLoader().displayImage(mActivity, ((ImageItem) getItem(position)).path, imageView, gridView.getColumnWidth(), gridView.getColumnWidth());
        }else if(getItem(position) instanceof String){
            String url = (String) getItem(position);
            // Relative paths get the host put in front of them, and any value that starts with
            // http, https included, is used as it is. For example, "/a.jpg" becomes
            // URLConstants.getHOST() + "/a.jpg".
            if(!url.startsWith("http")){
                url = URLConstants.getHOST() + url;
            }
            System.out.println("ImageAdapter url:"+url);
            GlideImageLoader.showImg(mActivity,imageView, url);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("ImageAdapter","点击网络图片");
                    Bundle bundle=new Bundle();
                    // The viewer gets the full list and the tapped position, so it can page
                    // through every image, starting at this one.
                    bundle.putStringArrayList("datas", (ArrayList<String>) items);
                    bundle.putInt("currentPage",position);//看大图时默认加载的页码
                    Intent intent=new Intent(mActivity,PhotosActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);

                }
            });
        }

        return imageView;
    }
}
