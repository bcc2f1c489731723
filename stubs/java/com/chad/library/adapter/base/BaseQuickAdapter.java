// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): only the members the app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreArmed;
    private OnItemClickListener mOnItemClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    int layoutFor(int viewType) {
        return mLayoutResId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        int layout = layoutFor(viewType);
        View view = layout != 0 ? LayoutInflater.from(mContext).inflate(layout, parent, false) : new View(mContext);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(this, v, holder.getAdapterPosition()));
        }
        convert(holder, mData.get(position));
        if (mLoadMoreArmed && mLoadMoreListener != null && position == getItemCount() - 1) {
            mLoadMoreArmed = false;
            holder.itemView.post(mLoadMoreListener::onLoadMoreRequested);
        }
    }

    /**
     * Counts data rows only; the library also counts header, footer, empty and load-more rows.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public int getHeaderLayoutCount() {
        // Always 0, since this stub keeps no headers; the library returns the number of added
        // headers.
        return 0;
    }

    public View getEmptyView() {
        // Always null here; the library returns the view given to setEmptyView.
        return null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreArmed = mLoadMoreListener != null;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    /**
     * The recyclerView argument is ignored in this stub; the library keeps it as the adapter's
     * RecyclerView.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mLoadMoreArmed = true;
    }

    public void loadMoreComplete() {
        mLoadMoreArmed = true;
    }

    public void loadMoreEnd() {
        mLoadMoreArmed = false;
    }

    /** The stand-in has no retry footer: the next bind of the last row asks again. */
    public void loadMoreFail() {
        mLoadMoreArmed = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    public int expand(int position) {
        T item = mData.get(position);
        if (!(item instanceof AbstractExpandableItem) || ((AbstractExpandableItem<?>) item).isExpanded()) {
            return 0;
        }
        List<? extends T> subs = ((AbstractExpandableItem<? extends T>) item).getSubItems();
        ((AbstractExpandableItem<?>) item).setExpanded(true);
        mData.addAll(position + 1, subs);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, subs.size());
        return subs.size();
    }

    public int collapse(int position) {
        T item = mData.get(position);
        if (!(item instanceof AbstractExpandableItem) || !((AbstractExpandableItem<?>) item).isExpanded()) {
            return 0;
        }
        int count = ((AbstractExpandableItem<?>) item).getSubItems().size();
        ((AbstractExpandableItem<?>) item).setExpanded(false);
        mData.subList(position + 1, position + 1 + count).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }
}
