/*
 * Splits a book list into pages of up to six books each for a ViewPager. Pages are grouped once in
 * the constructor. Each page is created on demand as a three-column grid RecyclerView with its own
 * BookRcAdapter. The book click listener given to the constructor is passed to every page's
 * adapter.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrator.ky.android.bean.BookBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按每页6本书分页显示的PagerAdapter
 */

public class BookPagerAdapter extends PagerAdapter {

    private BookRcAdapter.OnBookItemClickListener onBookItemClickListener;

    /**
     * One entry per page, each holding at most six books in the original order.
     */
    private ArrayList<List<BookBean>> mData = new ArrayList<>();

    private Context mContext;

    OnClickListener listener;

    public BookPagerAdapter(Context context, ArrayList<BookBean> data, BookRcAdapter.OnBookItemClickListener onBookItemClickListener) {
        mContext = context;
        this.onBookItemClickListener = onBookItemClickListener;
        // Ceiling division: 14 books gives 14 / 6 = 2, plus 1 for the remainder of 2, so 3 pages.
        // 12 books gives 2 pages, and 0 books gives no pages.
        int size = data.size() / 6 + (data.size() % 6 > 0 ? 1 : 0);
        for (int i = 0; i < size; i++) {
            List<BookBean> list = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                int k = i * 6 + j;
                // The bound check cuts the last page short. With 14 books, page 2 takes only k =
                // 12 and 13.
                if (k < data.size()) {
                    list.add(data.get(i * 6 + j));
                }
            }
            mData.add(list);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        // The view is added to the container and also returned as the page key; isViewFromObject
        // relies on the two being the same object.
        container.addView(recyclerView);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        recyclerView.setLayoutParams(lp);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        BookRcAdapter adapter = new BookRcAdapter(mContext, mData.get(position));
        // The listener is passed on only when it is non-null.
        if(onBookItemClickListener != null)
        adapter.setOnBookItemClickListener(onBookItemClickListener);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the RecyclerView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
