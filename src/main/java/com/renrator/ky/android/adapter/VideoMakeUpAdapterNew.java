/*
 * Lists VideoBean rows with a single view type, 0, which gets its own layout and holder. convert
 * fills the name, approval time and subject labels and sends the tapped VideoBean to an optional
 * listener. Other view types come from the base adapter and are left unbound.
 */
package com.renrator.ky.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.VideoBean;

public class VideoMakeUpAdapterNew extends BaseMultiItemQuickAdapter<VideoBean, BaseViewHolder> {
    /**
     * Read at tap time, so null means taps are ignored; the Object parameter receives the
     * VideoBean.
     */
    private OnclickListener2 onclickListener2;

    public VideoMakeUpAdapterNew() {
        super(null);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_make_up_item, parent, false);
            return new ViewHolder0(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        switch (helper.getItemViewType()) {
            // Each value follows its label prefix, so a subject named X shows as 所属学科：X, and a
            // null value shows as null.
            case 0:
                ((TextView) helper.getView(R.id.t1)).setText("" + item.getVideoName());
                ((TextView) helper.getView(R.id.t2)).setText("审批时间：" + item.getAuditTime());
                ((TextView) helper.getView(R.id.t3)).setText("所属学科：" + item.getSubjectName());
                helper.itemView.setOnClickListener(view -> {
                    if (onclickListener2 != null) {
                        onclickListener2.onClick(item);
                    }
                });
                break;
        }
    }

    public void setOnclickListener2(OnclickListener2 onclickListener2) {
        this.onclickListener2 = onclickListener2;
    }

    public interface OnclickListener2 {
        void onClick(Object o);
    }


    /**
     * Has no fields of its own; convert looks up views through getView by id.
     */
    class ViewHolder0 extends BaseViewHolder {

        public ViewHolder0(View view) {
            super(view);
        }
    }


}
