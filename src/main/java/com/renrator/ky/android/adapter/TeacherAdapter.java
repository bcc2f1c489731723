/*
 * Lists OnLiveTeacherBean entries with name, time span and photo, and passes the tapped teacher on
 * to the rest of the app. A tap first makes sure the user's PersonalBean is cached in
 * App.getUserInfo(). If it is missing, it is fetched over HTTP, parsed with Gson and stored before
 * going on. goToLive publishes the selection and then tells the optional listener.
 */
package com.renrator.ky.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.OnLiveTeacherBean;
import com.renrator.ky.android.bean.PersonalBean;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.ImageLoad;

import java.util.List;

import okhttp3.Call;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {

    private List<OnLiveTeacherBean> mDatas;
    private Activity mContext;
    private LayoutInflater mInflater;

    public TeacherAdapter(Activity context, List<OnLiveTeacherBean> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_teacher,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        OnLiveTeacherBean bean=mDatas.get(position);
        viewHolder.tvTeacherName.setText(bean.getTeacherName());
        // Joins start and end with a dash, for example 09:00 — 10:00.
        viewHolder.tvTime.setText(bean.getStartTime() +" — "+bean.getEndTime());
        ImageLoad.loadImg(mContext,viewHolder.ivTeacher,bean.getTeacherPhoto(),R.mipmap.ic_teacher);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the profile is already cached, the tap skips the network request and goes
                // straight to goToLive.
                if (App.getUserInfo().getPersonalBean()!=null){
                    goToLive(position);
                }else {
                     HttpRequestUtil.getPersonalInformation(new StringCallback() {
                         // If the request fails, nothing is cached and goToLive is not called, so
                         // that tap has no further effect.
                         @Override
                         public void onError(Call call, Exception e, int id) {

                         }

                         @Override
                         public void onResponse(String response, int id) {
                             // This bean hides the row's bean of the same name. The parsed profile
                             // is cached, so later taps take the direct path above.
                             PersonalBean bean=new Gson().fromJson(response.toString(), PersonalBean.class);
                             App.getUserInfo().setPersonalBean(bean);
                             goToLive(position);
                         }
                     });


                }


            }
        });


    }

    private void goToLive(int pos){
        // The selection is written to the static App.mChatroomBean before the listener fires, so
        // the listener, which gets no arguments, can read the chosen teacher from there.
        App.mChatroomBean=mDatas.get(pos);
        if (onClickListener2!=null){
            onClickListener2.onClick();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return null != mDatas ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTeacherName;
        RoundedImageView ivTeacher;
        TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            tvTeacherName = view.findViewById(R.id.tvTeacherName);
            tvTime = view.findViewById(R.id.tv_time);
            ivTeacher = view.findViewById(R.id.iv_teacher);
        }
    }

    /**
     * Optional; when it is null, goToLive still updates App.mChatroomBean but does nothing more.
     */
    private OnClickListener2 onClickListener2;

    public void setOnClickListener2(OnClickListener2 onClickListener2) {
        this.onClickListener2 = onClickListener2;
    }
    public interface OnClickListener2{
        void onClick();
    }
}
