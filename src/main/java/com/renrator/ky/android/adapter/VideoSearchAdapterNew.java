/*
 * Shows video search results as list rows that can be tapped to play the video. Only view type 0
 * gets its own layout and holder. Other types fall back to the base adapter's holder creation, and
 * convert binds nothing for them. A type-0 row shows the name, the points and comma-split tags
 * after a fixed prefix label. A tap opens PlayerActivity in portrait mode, passing the item's
 * video id, code and points plus the adapter-wide video type. The adapter passes null as its
 * initial data.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easefun.polyvsdk.util.PlayMode;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.PlayerActivity;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.view.SingleLabelsView;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchAdapterNew extends BaseMultiItemQuickAdapter<VideoBean, BaseViewHolder> {
    private OnclickListener2 onclickListener2;
    /**
     * Set once from the constructor argument; used to build the player intent and to start it.
     */
    private Context mContext;
    /**
     * Passed unchanged as the "videoType" extra on every row tap, so all rows of one adapter share
     * it.
     */
    private String videoType;

    public interface OnclickListener2 {
        void onClick(Object o);
    }

    public VideoSearchAdapterNew(String type, Context context) {
        super(null);
        setVideoType(type);
        setContext(context);
    }

    private void setVideoType(String type) {
        this.videoType =  type;
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Pairs view type 0 with the search-item layout and ViewHolder0, which the cast in convert
        // depends on.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_search_item, parent, false);
            return new ViewHolder0(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoBean item) {
        // The holder's own view type is used, so the cast below only runs on holders created as
        // ViewHolder0.
        int type = holder.getItemViewType();
        if (type == 0) {
            ViewHolder0 viewHolder0 = (ViewHolder0) holder;
            viewHolder0.videoName.setText(item.getVideoName());
            // Points are wrapped in fixed text; for example, 5 shows as "点数：5点".
            viewHolder0.faqNumber.setText("点数：" + item.getFaqNumber() + "点");
            // When the tag string is null or empty, the labels of an item bound earlier are cleared.
            if (!TextUtils.isEmpty(item.getVideoTag())) {
                // Each comma-separated piece becomes one label after the prefix, so "a,b" gives
                // ["标签：", "a", "b"]; trailing empty pieces are dropped by split.
                String[] videoTagArr = item.getVideoTag().split(",");
                List<String> labels = new ArrayList<>();
                labels.add("标签：");
                for (String tag : videoTagArr) {
                    labels.add(tag);
                }
                viewHolder0.labels.setLabels(labels);
                // Index 0 is the prefix label added above.
                viewHolder0.labels.setSelects(0);
            } else {
                viewHolder0.labels.setLabels(new ArrayList<String>());
            }

            // The listener is set again on every bind, so a recycled row opens the item it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = PlayerActivity.newIntent(mContext, PlayMode.portrait, item.getVideoVID());
                    intent.putExtra("videoType", videoType);
                    intent.putExtra("videoCode", item.getVideoCode());
                    intent.putExtra("faqNumber", item.getFaqNumber());
                    mContext.startActivity(intent);
                }
            });

        }


    }

    /**
     * Looks up the three views once per inflated row, so binding does no further lookups.
     */
    class ViewHolder0 extends BaseViewHolder {

        private TextView videoName;
        private TextView faqNumber;
        private SingleLabelsView labels;

        public ViewHolder0(View itemView) {
            super(itemView);
            videoName = itemView.findViewById(R.id.videoName);
            faqNumber = itemView.findViewById(R.id.faqNumber);
            labels = itemView.findViewById(R.id.labels);
        }
    }

    public void setOnclickListener2(VideoSearchAdapterNew.OnclickListener2 onclickListener2) {
        this.onclickListener2 = onclickListener2;
    }

}
