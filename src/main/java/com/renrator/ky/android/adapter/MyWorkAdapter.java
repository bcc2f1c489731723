/*
 * Shows a list of HomeWorkBean rows, giving view type 0 its own holder so convert can fill five
 * text fields directly and pass row taps to a settable listener. The adapter starts empty, and the
 * caller supplies items through the base adapter. Other view types are created by the base class,
 * and convert binds nothing for them.
 */
package com.renrator.ky.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.HomeWorkBean;

public class MyWorkAdapter extends BaseMultiItemQuickAdapter<HomeWorkBean, BaseViewHolder> {
    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still gets
     * taps; null means taps are ignored.
     */
    private OnclickListener2 onclickListener2 ;
    public MyWorkAdapter() {
        super(null);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 gets ViewHolder1, which convert casts to; any other type falls through to
        // the base implementation.
        if (viewType==0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_work_adapter_item, parent, false);
            return new ViewHolder1(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkBean item) {
        // The type check guards the cast below. Each value is concatenated onto an empty string,
        // so a null getter result shows as the text null.
        if (getItemViewType(helper.getAdapterPosition())==0){
            ViewHolder1 holder1= (ViewHolder1) helper;
            holder1.t1.setText(""+item.getHomeworkName());
            holder1.t2.setText(""+item.getEduBeginTime());
            holder1.t3.setText(""+item.getSubjectName());
            holder1.t4.setText(""+item.getTeacherName());
            holder1.t5.setText(""+item.getEndTime());
            helper.itemView.setOnClickListener(view -> {
                if (onclickListener2!=null){
                    // The position is read at click time, so it matches the row's current place
                    // after items above it are added or removed.
                    onclickListener2.onClick(helper.getAdapterPosition(),item);
                }

            });

        }

    }

    public void setOnclickListener2(OnclickListener2 onclickListener2) {
        this.onclickListener2 = onclickListener2;
    }

    class ViewHolder1 extends BaseViewHolder{
        private TextView t1;
        private TextView t2;
        private TextView t3;
        private TextView t4;
        private TextView t5;
        private TextView time;

        public ViewHolder1(View view) {
            super(view);
            t1 = view.findViewById(R.id.t1);
            t2 = view.findViewById(R.id.t2);
            t3 = view.findViewById(R.id.t3);
            t4 = view.findViewById(R.id.t4);
            t5 = view.findViewById(R.id.t5);
            time = view.findViewById(R.id.time);
        }
    }

    public interface OnclickListener2{
        void onClick(int pos, HomeWorkBean bean);
    }
}
