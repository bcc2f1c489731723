/*
 * Lists Bean9004 entries as rows showing the attendance time and class name, and reports taps by
 * adapter position to the one OnclickListener2. View type 0 is built as ViewHolder1, which looks
 * up its two TextViews once, and convert fills only rows of that type.
 */
package com.renrator.ky.android.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.Bean9004;

public class MyKaoQingAdapter extends BaseMultiItemQuickAdapter<Bean9004, BaseViewHolder> {


    private OnclickListener2 onclickListener2;

    public MyKaoQingAdapter() {
        super(null);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_kao_qing_item, parent, false);
            return new ViewHolder1(view);
        } else
            return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(BaseViewHolder helper, Bean9004 item) {
        // Checking the type first keeps the cast to ViewHolder1 in line with onCreateViewHolder,
        // which builds ViewHolder1 only for type 0.
        if (getItemViewType(helper.getAdapterPosition()) == 0) {

            ViewHolder1 holder = (ViewHolder1) helper;
            // A null or empty time is shown as a single space, so text left over in a reused row
            // is replaced.
            if (TextUtils.isEmpty(item.getAttendanceTime())) {
                holder.text1.setText(" ");
            } else {
                holder.text1.setText(item.getAttendanceTime());
            }
            // String concatenation turns the value into text before setText gets it.
            holder.text2.setText(item.getClassName() + "");
            helper.itemView.setOnClickListener(v -> {
                if (onclickListener2 != null) {
                    // The position is read at tap time, not at bind time, so it matches the row's
                    // current place in the list.
                    onclickListener2.onClick(helper.getAdapterPosition());
                }
            });
        }
    }


    public void setOnclickListener2(OnclickListener2 onclickListener2) {
        this.onclickListener2 = onclickListener2;
    }

   public interface OnclickListener2 {

        void onClick(int position);
    }


    class ViewHolder2 extends BaseViewHolder {


        public ViewHolder2(View view) {
            super(view);

        }
    }

    class ViewHolder1 extends BaseViewHolder {

        private TextView text1;
        private TextView text2;

        public ViewHolder1(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
        }
    }

}
