/*
 * Shows a list of books, one row per book with its name. A tap on a row goes to an optional
 * OnBookItemClickListener together with that row's BookBean. BookPagerAdapter creates one of these
 * for each page of up to six books.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.BookBean;

import java.util.List;

/**
 *
 * Book的Adapter
 */

public class BookRcAdapter extends RecyclerView.Adapter {

    /**
     * May be null. It is checked when a click happens, so a listener set after binding still
     * receives clicks.
     */
    private OnBookItemClickListener onBookItemClickListener;

    public OnBookItemClickListener getOnBookItemClickListener() {
        return onBookItemClickListener;
    }

    public void setOnBookItemClickListener(OnBookItemClickListener onBookItemClickListener) {
        this.onBookItemClickListener = onBookItemClickListener;
    }

    Context mContext;
    List<BookBean> mDatas;

    public BookRcAdapter(Context mContext, List<BookBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.list_item_book, parent, false);
        return new BookViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((BookViewHolder) holder).bookName.setText(mDatas.get(position).getBookName());
        // A new click listener is attached on every bind. The position it captures is the one from
        // that bind, so a recycled row reports the book of its latest binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onBookItemClickListener != null){
                    // The listener field is read at click time, not at bind time.
                    onBookItemClickListener.onClick(mDatas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per book given to the constructor, with no header or placeholder.
        return mDatas.size();
    }

    class BookViewHolder extends RecyclerView.ViewHolder {

        TextView bookName;
        ImageView bookPic;

        public BookViewHolder(View itemView) {
            super(itemView);

            bookName = itemView.findViewById(R.id.bookName);
            bookPic = itemView.findViewById(R.id.bookPic);

        }
    }

    /**
     * Receives the BookBean itself rather than a position, so callers need no access to the list.
     */
    public interface OnBookItemClickListener{
        public void onClick(BookBean book);
    }
}
