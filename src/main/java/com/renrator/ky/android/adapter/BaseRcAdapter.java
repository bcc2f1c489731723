/*
 * Generic list adapter that can wrap its data with one optional header view and one optional
 * footer view. The header takes position 0, the footer takes the last position, and the data rows
 * fill the positions between them. getItemCount and getItemViewType together map adapter positions
 * to these slots. Binding of data rows goes to a ViewHolderInterface, which receives the data
 * index rather than the adapter position.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView适配器基类
 *
 *
 * 列表头部尾部支持
 */
public class BaseRcAdapter<T> extends RecyclerView.Adapter {
    /**
     * onCreateViewHolder checks the header and footer types against these values. A header or
     * footer type with no view set falls through to inflating the item layout.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 2;  //普通类型view
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private int mItemLayout;
    private Context mContext;
    private List<T> mDatas;
    private View mHeaderView;
    private View mFooterView;
    private ViewHolderInterface mViewHolderInterface;

    /**
     * 构造函数
     */
    public BaseRcAdapter(Context context, int layout, List<T> datas, ViewHolderInterface viewHolderInterface) {
        mContext = context;
        mDatas = datas;
        mItemLayout = layout;
        mViewHolderInterface = viewHolderInterface;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //return type_header
        if (mHeaderView != null && viewType == TYPE_HEADER) return new BaseViewHolder(mHeaderView);

        //return type_footer
        if (mFooterView != null && viewType == TYPE_FOOTER) return new BaseViewHolder(mFooterView);

        //return type_normal
        View layout = LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
        // Header and footer holders wrap the stored views themselves, so each of those views
        // appears at a single position.
        return new BaseViewHolder(layout);
    }

    public ViewHolderInterface getViewHolderInterface() {
        return mViewHolderInterface;
    }

    public void setViewHolderInterface(ViewHolderInterface viewHolderInterface) {
        this.mViewHolderInterface = viewHolderInterface;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only normal rows reach the callback. With a header, adapter position 3 becomes data
        // index 2. The footer causes no shift because it comes after the data.
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (mViewHolderInterface != null) {

                if (mHeaderView != null)//如果有一个header则position要减1
                    mViewHolderInterface.initItem(holder, position - 1);
                else
                    mViewHolderInterface.initItem(holder, position);
            }
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) return;

        else return;
    }

    @Override
    public int getItemCount() {
        // Data size plus one for each extra view that is set. For example, 5 items with both a
        // header and a footer gives 7 positions.
        if (mHeaderView == null && mFooterView == null) {
            return mDatas.size();
        } else if (mHeaderView == null && mFooterView != null) {
            return mDatas.size() + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size() + 2;
        }

    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header occupies position 0, so the insertion is reported there and the existing rows
        // shift down by one.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the new footer, so its last index is the footer's position.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With neither view set, every position is a data row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && getHeaderView() != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // With 5 items and a footer only, the count is 6 and position 5 is the footer. With both
        // views and no data, position 0 is the header and position 1 is the footer.
        if (position == getItemCount() - 1 && getFooterView() != null) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds only the item view. For the header and footer views the constructor returns
         * straight away.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            //如果是headerview或者是footerview,直接返回
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
        }
    }

    /**
     * Implementers get the holder and the data index already adjusted for the header.
     */
    public interface ViewHolderInterface {
        void initItem(RecyclerView.ViewHolder holder, int position);
    }
}
