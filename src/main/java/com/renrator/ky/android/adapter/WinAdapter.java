/*
 * Lists a student's subjects from one WinListBean, one row per entry in its subject list. Each row
 * shows the subject name, the course name and the end date above a nested horizontal RecyclerView
 * of all that subject's teachers. Tapping a row opens WinDetailActivity with the teacher list and
 * the subject's details as extras. Both the item count and binding read the subject list from the
 * bean on each call, so a null list throws NullPointerException.
 */
package com.renrator.ky.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.WinDetailActivity;
import com.renrator.ky.android.bean.WinListBean;

import java.util.ArrayList;

public class WinAdapter extends RecyclerView.Adapter<WinAdapter.ViewHolder> {
    private WinListBean bean;
    private Context context;

    public WinAdapter(Context context, WinListBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_win, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv1.setText(bean.getStuSubjectVOList().get(position).getSubjectName());
        holder.tv2.setText(bean.getStuSubjectVOList().get(position).getCourseName());

        holder.tv3.setText(bean.getStuSubjectVOList().get(position).getEndDate());


        // A new layout manager and teacher adapter are built on every bind, so a recycled row
        // always shows the current subject's teachers.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rv.setLayoutManager(linearLayoutManager);
        WinListBean.StuSubjectVOListBean vo = bean.getStuSubjectVOList().get(position);
        // The ArrayList cast lets the list travel as an intent extra. It throws ClassCastException
        // if getTeacherList returns another kind of List.
        ArrayList<WinListBean.StuSubjectVOListBean.TeacherListBean> list = (ArrayList<WinListBean.StuSubjectVOListBean.TeacherListBean>) vo.getTeacherList();
        // Type 0 shows every teacher without filtering.
        holder.rv.setAdapter(new WinTeacherAdapter(list, 0));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is started from the row view's context rather than the stored
                // field.
                Intent intent = new Intent(context, WinDetailActivity.class);
                intent.putExtra("list", list);
                intent.putExtra("name", vo.getSubjectName());
                intent.putExtra("title", vo.getCourseName());
                intent.putExtra("qq", vo.getQqCode());
                intent.putExtra("key", vo.getAndroidKey());
                intent.putExtra("subjectNo", vo.getSubjectNo());
                intent.putExtra("time", vo.getEndDate());
                holder.itemView.getContext().startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the bean's subject list each time; there is no cached copy.
        return bean.getStuSubjectVOList().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private RecyclerView rv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rv = itemView.findViewById(R.id.rv);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
        }
    }
}
