/*
 * Binds today's video entries into rows showing name, release time with lesson count, and a status
 * label whose text, colour and icon depend on getValid and getVideoType. Tapping a row either
 * shows a not-started toast or, for type 1, opens PlayerActivity in portrait mode with the entry's
 * video URL as its video id. Other taps do nothing.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyvsdk.util.PlayMode;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.PlayerActivity;
import com.renrator.ky.android.bean.TodayList;

import java.util.ArrayList;

public class TodayAdapter extends RecyclerView.Adapter<TodayAdapter.ViewHolder> {
    private Context context;
    private ArrayList<TodayList.OnlineVideoMsgListBean> list;

    public TodayAdapter(ArrayList<TodayList.OnlineVideoMsgListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final TodayList.OnlineVideoMsgListBean bean = list.get(position);
        holder.tv_name.setText(bean.getVideoName());
        // Adds two spaces, the lesson count and the 课时 unit, so a count of 3 ends the line with
        // 3课时.
        holder.tv_time.setText(bean.getReleaseTime()+"  "+bean.getCourseHourCount()+"课时");

        final String vid = list.get(position).getVideoUrl();
        // Only the exact string "1" counts as available; any other value, including "0", takes the
        // not-started branch below.
        if (bean.getValid().equals("1")){
            // A reused row may still show the not-started colour and hidden icon.
            holder.tv_type.setTextColor(Color.parseColor("#1D84FF"));
            holder.iv.setVisibility(View.VISIBLE);
            switch (bean.getVideoType()){
                case 1:
                    holder.tv_type.setText("立即观看");
                    break;
                case 2:
                    // For type 2, an empty video URL picks the live label and a non-empty one
                    // picks the replay label. Types other than 1 and 2 leave the label text
                    // unchanged.
                    if (vid.isEmpty()){
                        holder.tv_type.setText("正在直播");
                    }else {
                        holder.tv_type.setText("回放待看");
                    }
                    break;

            }
        }else{
            holder.tv_type.setText("暂未开始");
            holder.tv_type.setTextColor(Color.parseColor("#FF3859"));
            holder.iv.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "0" is stopped here, with a short toast; any other value goes on to the
                // type switch.
                if (bean.getValid().equals("0")){
                    Toast.makeText(context,"视频暂未开始",Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (bean.getVideoType()){
                    case 1:
                        // vid, from getVideoUrl, is the player's video id. The extras mark
                        // on-demand playback, set video type "3" and carry the video name.
                        Intent intent = PlayerActivity.newIntent(context,PlayMode.portrait, vid);
                        intent.putExtra("isVlmsOnline",false);//点播
                        intent.putExtra("videoType", "3");
                        intent.putExtra("videoName", bean.getVideoName());
                        context.startActivity(intent);
                        break;
                    // Type 2 rows, whether live or replay, do nothing when tapped, and neither do
                    // other types.
                    case 2:
                        break;

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name,tv_time,tv_type;
        private ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
