/*
 * Draws each SubjectBean as a full-width image, 280 dp tall, inside a new RelativeLayout, and
 * reports page taps with their index through an optional listener. Each page's container is also
 * returned as its page key, so isViewFromObject compares identity and destroyItem removes that
 * same view from the pager.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.renrator.ky.android.bean.SubjectBean;
import com.renrator.ky.android.util.CommonUtils;

import java.util.List;

public class ProjectPagerAdapter extends PagerAdapter{

    private Context mContext;
    private List<SubjectBean> mImages;
    /**
     * Read at tap time, so it can be set after pages exist; while it is null, taps do nothing.
     */
    OnClickListener listener;
    public ProjectPagerAdapter(Context context, List<SubjectBean> images) {
        this.mContext = context;
        this.mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so plain reference equality
        // finds the page.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        ImageView imageView = new ImageView(mContext);
        // dp2px turns 280 dp into pixels for the current screen density, and the image fills the
        // width.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(mContext,280.0F)));
        // getImage must return a drawable resource id, because it is passed to setImageResource.
        imageView.setImageResource(mImages.get(position).getImage());
        relativeLayout.addView(imageView);
        container.addView(relativeLayout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(v, position);
                }
            }
        });
        return relativeLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       container.removeView((View) object);
    }
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
    public interface OnClickListener{
        void onClick(View view,int position);
    }
}
