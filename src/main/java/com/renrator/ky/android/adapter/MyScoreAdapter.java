/*
 * Lists BaseBean rows, using the adapter_my_score_item layout for view type 0, and reports row
 * taps by adapter position to the one OnclickListener2. Other view types fall back to the base
 * adapter.
 */
package com.renrator.ky.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.BaseBean;

public class MyScoreAdapter extends BaseMultiItemQuickAdapter<BaseBean, BaseViewHolder> {


    private OnclickListener2 onclickListener2;

    public MyScoreAdapter() {
        super(null);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_score_item, parent, false);
            return new ViewHolder1(view);
        } else
            return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(BaseViewHolder helper, BaseBean item) {

        // Only type-0 rows, which onCreateViewHolder builds as ViewHolder1, get a click handler.
        if (getItemViewType(helper.getAdapterPosition()) == 0) {
            ViewHolder1 holder = (ViewHolder1) helper;
            helper.itemView.setOnClickListener(v -> {
                if (onclickListener2 != null) {
                    // The position is read when the row is tapped, so it reflects any moves made
                    // after binding.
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

        private final TextView text;


        public ViewHolder1(View view) {
            super(view);
            // The label view is looked up once per holder rather than on every bind.
            text = view.findViewById(R.id.tv_tree_label);
        }
    }

}
