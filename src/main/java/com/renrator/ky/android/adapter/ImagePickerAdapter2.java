/*
 * Shows a RecyclerView of chosen ImageItems, each with a close icon, and reports taps to the one
 * registered listener. setImages copies the given list and refreshes the view. getImages hands the
 * list back, leaving out its last entry when isAdded is set. Each view holder stores the position
 * it was bound to and passes that to the listener, with -1 marking a trailing slot that has no
 * image.
 */
package com.renrator.ky.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.renrator.ky.android.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter2 extends RecyclerView.Adapter<ImagePickerAdapter2.SelectedPicViewHolder> {


    private OnRecyclerViewItemClickListener listener;
    private List<ImageItem> mData;

    private int maxImgCount;
    private boolean isAdded;
    private Context mContext;
    private LayoutInflater mInflater;

    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is copied, so later edits by the caller do not change what is shown until setImages
     * is called again.
     */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        if (getItemCount() < maxImgCount) {
            isAdded = false;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * When isAdded is set, the last entry counts as the add slot and a copy without it is
     * returned. Otherwise the adapter's own list is returned, so editing the result changes the
     * adapter's data.
     */
    public List<ImageItem> getImages() {
        if (isAdded)
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        else return mData;
    }

    public ImagePickerAdapter2(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(context);
        // setImages runs last because it reads maxImgCount, which must already be set.
        setImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_select_image_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img;
        private ImageView ivClose;

        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_image);
            ivClose = itemView.findViewById(R.id.iv_close);
        }

        /**
         * Listeners are attached on every bind because the holder is reused for other positions.
         */
        public void bind(int position) {
            final ImageItem item = mData.get(position);

            if (isAdded) {
                // In the add slot the close icon is hidden and only the whole row is clickable.
                // clickPosition -1 tells the listener that this tap was not on an image.
                if (position == getItemCount() - 1) {
                    iv_img.setImageResource(R.drawable.shape_gray);
                    clickPosition = -1;
                    ivClose.setVisibility(View.GONE);
                    itemView.setOnClickListener(this);
                    return;
                }
            }
            // Passing 0 for width and height leaves the sizing to the loader. The cast needs the
            // adapter to have been built with an Activity context.
            ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img, 0, 0);
            clickPosition = position;
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
