/*
 * Lists the sections of a course tree. Each row shows the section name and a nested vertical list
 * of that section's chapters through ArrangeChildrenAdapter, which in turn loads each chapter's
 * videos. WinDetailActivity builds this adapter from the children of the first tree node.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.ArrangeList;

import java.util.ArrayList;

public class ArrangeListAdapter extends RecyclerView.Adapter<ArrangeListAdapter.ViewHolder> {

    private ArrayList<ArrangeList.TreeBean.ChildrenBean> list;
    private Context context;

    public ArrangeListAdapter(ArrayList<ArrangeList.TreeBean.ChildrenBean> list, Context context) {
        this.list = list;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrange, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv.setText(list.get(position).getName());

        // Every bind gives the nested list a new manager and adapter, so a recycled row drops the
        // previous section's chapters.
        holder.rv.setLayoutManager(new LinearLayoutManager(context));
        // Unchecked cast of the children list. An empty one still yields a single placeholder row
        // in ArrangeChildrenAdapter.
        holder.rv.setAdapter(new ArrangeChildrenAdapter((ArrayList<ArrangeList.TreeBean.ChildrenBean.Children>) list.get(position).getChildren(),context));
    }

    @Override
    public int getItemCount() {
        // One row per section, with no placeholder, so an empty list shows nothing.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private RecyclerView rv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            rv = itemView.findViewById(R.id.rv);
        }
    }
}
