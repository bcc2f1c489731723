/*
 * Shows teacher cards, each with a trimmed name, a circle-cropped photo loaded through
 * GlideImageLoader and a role label. The constructor decides once which teachers appear. Type 0
 * keeps the given list, type 1 copies only teachers of type "2", and type 2 copies all the rest.
 * Binding then reads only this chosen list.
 */
package com.renrator.ky.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.WinListBean;
import com.renrator.ky.android.util.GlideImageLoader;

import java.util.ArrayList;

public class WinTeacherAdapter extends RecyclerView.Adapter<WinTeacherAdapter.ViewHolder> {
    private ArrayList<WinListBean.StuSubjectVOListBean.TeacherListBean> list;

    /**
     * Type 0 shares the caller's list, so later changes to it show here; types 1 and 2 build new
     * lists of the same teacher objects. Any other type value assigns no list.
     */
    public WinTeacherAdapter(ArrayList<WinListBean.StuSubjectVOListBean.TeacherListBean> list, int type) {
        switch (type) {
            case 0:
                this.list = list;
                break;
            case 1:
                ArrayList<WinListBean.StuSubjectVOListBean.TeacherListBean> classTeachers = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // equals is called on the teacher type, so a null type throws
                    // NullPointerException while filtering.
                    if (list.get(i).getTeacherType().equals("2")) {
                        classTeachers.add(list.get(i));
                    }
                }
                this.list = classTeachers;
                break;

            case 2:
                ArrayList<WinListBean.StuSubjectVOListBean.TeacherListBean> otherTeachers = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Keeps every teacher whose type is not exactly "2", including "0", "1" and
                    // any other value.
                    if (!list.get(i).getTeacherType().equals("2")) {
                        otherTeachers.add(list.get(i));
                    }
                }
                this.list = otherTeachers;
                break;

        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_win_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = list.get(position).getTeacherName();
        // Keeps only the text before the first "_". For example, "abc_01" becomes "abc", and "_x"
        // becomes an empty name, which shows "未分配", as does "__".
        if (name.contains("_")) {
            name = name.split("_", -1)[0];
        }

        if (name.isEmpty()) {
            holder.tv1.setText("未分配");
        } else {
            holder.tv1.setText(name);
        }

        // The photo is requested again on every bind, even for a recycled row.
        GlideImageLoader.showImgWithCircleCrop(holder.itemView.getContext(), holder.iv, list.get(position).getPicUrl());

        String type = list.get(position).getTeacherType();
        // Switching on a null type throws NullPointerException. A type other than "0", "1" or "2"
        // leaves the role text unchanged, so a recycled row keeps its earlier role.
        switch (type) {
            case "0":
                holder.tv2.setText("班主任");
                break;
            case "1":
                holder.tv2.setText("助教");
                break;
            case "2":
                holder.tv2.setText("上课老师");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list chosen in the constructor, which may be shorter than the caller's list
        // for types 1 and 2.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
