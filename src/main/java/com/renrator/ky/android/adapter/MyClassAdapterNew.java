/*
 * Lists MyClassBean entries as cards with a rounded cover image, a title and a time, and passes
 * the tapped bean to the one OnclickListener. Rows of view type 0 are inflated here from
 * adapter_my_class_choose_item; other types go to the base adapter.
 */
package com.renrator.ky.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.MyClassBean;

public class MyClassAdapterNew extends BaseMultiItemQuickAdapter<MyClassBean, MyClassAdapterNew.ViewHolder> {
    private OnclickListener onclickListener;

    public MyClassAdapterNew() {
        // Starts with no data passed in; entries are supplied later through the base adapter.
        super(null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_class_choose_item, parent, false);
            return new ViewHolder(view);
        } else
            return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(ViewHolder helper, MyClassBean item) {
        // The lambda captures the bean bound at this moment, so a tap reports the item this row
        // shows rather than a position that may have moved.
        helper.itemView.setOnClickListener(v -> {
            if (onclickListener != null)
                onclickListener.onClick(item);
        });
        ImageView ivImg=helper.getView(R.id.ivImg);
        TextView tvTitle=helper.getView(R.id.tvTitle);
        TextView tvTime=helper.getView(R.id.tvTime);

        tvTitle.setText(item.getGoodsName());
        tvTime.setText(item.getOrderPayTime());
        // The placeholder shows until the image has loaded. RoundedCorners takes its radius in
        // pixels, so the corners are 20 px at any screen density.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.default_label_bg).transform(new RoundedCorners(20));
        Glide.with(helper.itemView.getContext()).load(item.getGoodsImageUrl()).apply(requestOptions).into(ivImg);
    }

    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }


    public interface OnclickListener {

        void onClick(MyClassBean bean);
    }

    class ViewHolder extends BaseViewHolder {


        public ViewHolder(View view) {
            super(view);
        }
    }
}
