/*
 * Lists the chapters of one section. Each row shows a chapter name and fetches that chapter's
 * videos with request 5020, sending the chapter id and the user's card number. The reply is shown
 * in the row's nested list through TodayAdapter. An empty chapter list still produces one
 * placeholder row. The nested list is tagged with its chapter so that late replies are matched to
 * the right row.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.ArrangeList;
import com.renrator.ky.android.bean.TodayList;
import com.renrator.ky.android.http.httpcallback.BaseCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.GsonUtils;
import com.renrator.ky.android.view.ReceivingLinearLayout;

import java.util.ArrayList;

public class ArrangeChildrenAdapter extends RecyclerView.Adapter<ArrangeChildrenAdapter.ViewHolder> {

    private ArrayList<ArrangeList.TreeBean.ChildrenBean.Children> list;
    private Context context;

    public ArrangeChildrenAdapter(ArrayList<ArrangeList.TreeBean.ChildrenBean.Children> list, Context context) {
        this.list = list;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrange_children, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Runs on every bind, the placeholder row included, before the empty check.
        holder.rll.bindExpandButton();
        // With no chapters, getItemCount reports 1, so position 0 arrives here. The row shows
        // placeholder text, and rll is set INVISIBLE, which keeps its space in the layout.
        if (list.size()==0){
            holder.tv_name.setText("节点暂无视频");
            holder.rll.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_name.setText(list.get(position).getName());
            // The row remembers the chapter it shows, so an answer that arrives after the row was
            // bound to another chapter is dropped.
            final ArrangeList.TreeBean.ChildrenBean.Children chapter = list.get(position);
            holder.rv.setTag(chapter);

            //录播视频
            Http.okPost("5020").addDatas("chapterId",""+list.get(position).getId()).addDatas("cardNo", App.getUserInfo().getCardNo()).build().execute(new BaseCallback() {
                @Override
                public void onResponse(String response) {
                    // Reference comparison. Each bind replaces the tag, so a reply meant for an
                    // earlier chapter finds a different object and returns.
                    if (holder.rv.getTag() != chapter) {
                        return;
                    }
                    TodayList todayList = GsonUtils.format(TodayList.class,response);
                    ArrayList<TodayList.OnlineVideoMsgListBean> videos = (ArrayList<TodayList.OnlineVideoMsgListBean>) todayList.getOnlineVideoMsgList();
                    // A new layout manager and adapter on each accepted reply replace whatever the
                    // recycled row showed before.
                    holder.rv.setLayoutManager(new LinearLayoutManager(context));
                    holder.rv.setAdapter(new TodayAdapter(videos,context));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero chapters gives 1 row for the placeholder, and 3 chapters gives 3 rows.
        if (list.size()==0){
            return 1;
        }else {
            return list.size();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private RecyclerView rv;
        private ReceivingLinearLayout rll;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            rv = itemView.findViewById(R.id.rv);
            rll = itemView.findViewById(R.id.rll);
        }
    }
}
