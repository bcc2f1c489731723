/*
 * Shows a flattened tree of VideoBean items in a RecyclerView with three row kinds. Type 0 shows a
 * name only, type 1 is an indented inner node, and type 2 is an indented leaf with checked and
 * unchecked images. onCreateViewHolder pairs each type with its own layout and holder class, and
 * convert casts by the same type. Any row tap reports the holder's adapter position to
 * OnclickListener2 if one is set. The adapter itself never changes an item's check flag; the
 * caller has to update items and refresh.
 */
package com.renrator.ky.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.VideoBean;

public class VideoTreeAdapter2 extends BaseMultiItemQuickAdapter<VideoBean, BaseViewHolder> {
    private OnclickListener2 onclickListener2;

    public interface OnclickListener2 {
        void onClick(int position);
    }

    public VideoTreeAdapter2() {
        super(null);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each known type gets its own layout and holder; any other type falls back to the base
        // adapter.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treelist_video0, parent, false);
            return new ViewHolder0(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treelist_video1, parent, false);
            return new ViewHolder1(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treelist_video2, parent, false);
            return new ViewHolder2(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoBean item) {
        // The type is the one the holder was created for, which the casts below rely on.
        int type = holder.getItemViewType();

        if (type == 0) {
            ViewHolder0 viewHolder = (ViewHolder0) holder;
            viewHolder.text.setText(item.getNodeName());
            // The position is read when the tap happens, not at bind time, so it stays correct
            // after items above are added or removed.
            holder.itemView.setOnClickListener(view -> {
                if (onclickListener2 != null) {
                    onclickListener2.onClick(holder.getAdapterPosition());
                }
            });
        } else if (type == 1) {
            ViewHolder1 viewHolder = (ViewHolder1) holder;
            viewHolder.text.setText(item.getNodeName());
            holder.itemView.setOnClickListener(view -> {
                if (onclickListener2 != null) {
                    onclickListener2.onClick(holder.getAdapterPosition());
                }
            });

            // Indentation is 15 px per interval level, so an interval of 2 gives 30 px of left
            // padding; the other three paddings are reset to 0.
            viewHolder.itemView.setPadding(item.getInterval() * 15, 0, 0, 0);
        } else if (type == 2) {
            ViewHolder2 viewHolder = (ViewHolder2) holder;
            viewHolder.text.setText(item.getNodeName());
            // Two stacked images are toggled so exactly one of them is visible for the item's
            // check state.
            if (item.isCheck()) {
                viewHolder.imgUnchecked.setVisibility(View.GONE);
                viewHolder.imgChecked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgUnchecked.setVisibility(View.VISIBLE);
                viewHolder.imgChecked.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(view -> {
                if (onclickListener2 != null) {
                    onclickListener2.onClick(holder.getAdapterPosition());
                }
            });

            viewHolder.itemView.setPadding(item.getInterval() * 15, 0, 0, 0);
        }
    }

    class ViewHolder0 extends BaseViewHolder {

        private final TextView text;

        public ViewHolder0(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_tree_label);
        }
    }

    class ViewHolder1 extends BaseViewHolder {
        private final TextView text;
        private final View treenodeIcon;

        public ViewHolder1(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_tree_label);
            treenodeIcon = itemView.findViewById(R.id.iv_treenode_icon);
        }
    }

    class ViewHolder2 extends BaseViewHolder {

        private final TextView text;
        private ImageView imgUnchecked;
        private ImageView imgChecked;

        public ViewHolder2(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_tree_label);
            imgUnchecked = itemView.findViewById(R.id.image_ic_unchecked);
            imgChecked = itemView.findViewById(R.id.image_ic_checked);
        }
    }

    /**
     * Clicks only reach a listener when one is set here, because each click handler checks for
     * null.
     */
    public void setOnclickListener2(OnclickListener2 onclickListener2) {
        this.onclickListener2 = onclickListener2;
    }
}
