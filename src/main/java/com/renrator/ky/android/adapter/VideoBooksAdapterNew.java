/*
 * Multi-type list of VideoBean rows in which view types 0, 1 and 2 each get their own layout and
 * holder. convert switches on the holder's type. Type 0 fills three text fields and reports the
 * VideoBean on tap, type 1 binds nothing, and type 2 fills a horizontal nested list from the
 * bean's BookBean list. Taps on a video row and on a book in the nested list both go to one
 * listener, so its parameter is Object and receivers must check which bean they got.
 */
package com.renrator.ky.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.BookBean;
import com.renrator.ky.android.bean.VideoBean;

import java.util.List;

public class VideoBooksAdapterNew extends BaseMultiItemQuickAdapter<VideoBean, BaseViewHolder> {
    private OnclickListener2 onclickListener2;

    public VideoBooksAdapterNew() {
        super(null);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types are checked one at a time; anything other than 0, 1 or 2 falls back to the base
        // adapter.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_books_item2, parent, false);
            return new ViewHolder2(view);
        }
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_books_item1, parent, false);
            return new ViewHolder1(view);
        }
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_books_item0, parent, false);
            return new ViewHolder0(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        switch (helper.getItemViewType()) {
            // Values follow their label prefixes, so a getFaqNumber of 12 shows as 点数: 12, and a
            // null value shows as null.
            case 0:
                ((TextView) helper.getView(R.id.t1)).setText("" + item.getVideoName());
                ((TextView) helper.getView(R.id.t2)).setText("点数: " + item.getFaqNumber());
                ((TextView) helper.getView(R.id.t3)).setText("播放: " + item.getPalyCount());
                helper.itemView.setOnClickListener(view -> {
                    if (onclickListener2 != null) {
                        onclickListener2.onClick(item);
                    }
                });
                break;
            case 1:
                break;
            case 2:
                ViewHolder2 holder2 = (ViewHolder2) helper;
                List<BookBean> beanList = item.getBeanList();
                // A new nested adapter is built on every bind, so a recycled row never keeps the
                // previous bean's books.
                ViewHolder2Adapter adapter = new ViewHolder2Adapter(beanList);
                holder2.horizontalRecyclerView.setAdapter(adapter);
                break;

        }
    }

    public void setOnclickListener2(OnclickListener2 onclickListener2) {
        this.onclickListener2 = onclickListener2;
    }

    public interface OnclickListener2 {
        void onClick(Object o);
    }


    class ViewHolder1 extends BaseViewHolder {

        public ViewHolder1(View view) {
            super(view);

        }
    }


    class ViewHolder2 extends BaseViewHolder {
        private RecyclerView horizontalRecyclerView;

        public ViewHolder2(View view) {
            super(view);
            horizontalRecyclerView = view.findViewById(R.id.horizontal_recycler_view);
            // The horizontal layout manager is set once, when the holder is created, so each bind
            // only swaps the nested adapter. mContext is the enclosing adapter's context field.
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            horizontalRecyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    class ViewHolder0 extends BaseViewHolder {

        public ViewHolder0(View view) {
            super(view);

        }
    }

    /**
     * This is an inner, non-static class so it can reach the enclosing adapter's onclickListener2;
     * a book tap passes the BookBean itself.
     */
    class ViewHolder2Adapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {


        public ViewHolder2Adapter(List<BookBean> list) {
            super(R.layout.adapter_video_books_item2_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, BookBean item) {
            ((TextView) helper.getView(R.id.t1)).setText("" + item.getBookName());
            helper.itemView.setOnClickListener(view -> {
                if (onclickListener2 != null) {
                    onclickListener2.onClick(item);
                }
            });
        }

    }
}
