/*
 * Binds a given list of videos into single-line rows through BaseRcAdapter. All binding lives in a
 * callback passed to the super constructor, and the callback captures the videos list, the video
 * type and the context. Each bind sets a fixed placeholder picture, the name, the points and
 * white-on-blue tag labels. It also sets a click that opens PlayerActivity in portrait mode with
 * the video's id and code, the adapter's video type and isVlmsOnline set to false.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.easefun.polyvsdk.util.PlayMode;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.PlayerActivity;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.view.SingleLabelsView;

import java.util.ArrayList;
import java.util.List;

public class VideoSingleLineAdapter extends BaseRcAdapter<VideoBean> {
    public VideoSingleLineAdapter(Context mContext, List<VideoBean> videos, String videoType) {
        // The position argument is used directly as an index into the captured videos list, both
        // when binding and later inside the click handler.
        super(mContext, R.layout.list_item_single_videos, videos, new BaseRcAdapter.ViewHolderInterface() {
            @Override
            public void initItem(RecyclerView.ViewHolder holder, int position) {
                ImageView videoPic = holder.itemView.findViewById(R.id.videoPic);
                // Every row gets the same drawable, whatever video it shows.
                videoPic.setImageResource(R.drawable.polyv_pic_demo);

                TextView videoName = holder.itemView.findViewById(R.id.videoName);
                videoName.setText(videos.get(position).getVideoName());

                TextView faqNumber = holder.itemView.findViewById(R.id.faqNumber);
                // For example, a points value of 3 shows as "点数：3点".
                faqNumber.setText("点数：" + videos.get(position).getFaqNumber() + "点");

                // Tags are split on commas with no prefix label. For example, "a,b" gives two
                // labels. With a null or empty tag string, the labels of a video bound earlier are
                // cleared.
                if (!TextUtils.isEmpty(videos.get(position).getVideoTag())) {
                    String[] videoTagArr = videos.get(position).getVideoTag().split(",");
                    List<String> labels = new ArrayList<>();
                    for (String tag : videoTagArr) {
                        labels.add(tag);
                    }
                    SingleLabelsView labelsView = holder.itemView.findViewById(R.id.labels);
                    // The background and text colour are set after the labels on each bind.
                    labelsView.setLabels(labels, 9);
                    labelsView.setLabelBackgroundResource(R.drawable.labelsview_blue);
                    labelsView.setLabelTextColor(Color.WHITE);
                } else {
                    ((SingleLabelsView) holder.itemView.findViewById(R.id.labels)).setLabels(new ArrayList<String>());
                }


                // The listener is replaced on each bind, so a recycled row starts the video at its
                // current position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = PlayerActivity.newIntent(mContext, PlayMode.portrait, videos.get(position).getVideoVID());
                        intent.putExtra("videoType", videoType);
                        intent.putExtra("videoCode", videos.get(position).getVideoCode());
                        // This adapter always passes false here, unlike the other extras, which
                        // come from the video.
                        intent.putExtra("isVlmsOnline", false);
                        mContext.startActivity(intent);
                    }
                });
            }
        });
    }

    public void setLabs(LabelsView label, List<String> list) {
    }
}
