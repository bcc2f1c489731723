package com.renrator.ky.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.MessageReplyActivity;
import com.renrator.ky.android.activity.TeachingServiceNoticeActivity;
import com.renrator.ky.android.bean.MsgBean;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.StatusBarUtils;

import java.util.Objects;

public class MainNewsFragment extends BaseFragment {
    TextView leaveCount;
    TextView leaveCount_hint;
    TextView noticeCount;
    TextView noticeCount_hint;
    TextView planCount;
    TextView planCount_hint;
    private HttpRequestUtil.GetUnReadMsgCountListener getUnReadMsgCountListener;
    @Override
    public int bindLayout() {
        return R.layout.fragment_main_news;
    }

    @Override
    public void initView(View v) {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.center_layout_color_gray).init();
        LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getContext()));
        $(v,R.id.status_bar).setLayoutParams(ll);
        $(v,R.id.MessageReply).setOnClickListener(this);
        $(v,R.id.TeachingServiceNotice).setOnClickListener(this);
        $(v,R.id.ReviewPlan).setOnClickListener(this);
        leaveCount=$(v,R.id.leaveCount);
        leaveCount_hint=$(v,R.id.leaveCount_hint);
        noticeCount=$(v,R.id.noticeCount);
        noticeCount_hint=$(v,R.id.noticeCount_hint);
        planCount=$(v,R.id.planCount);
        planCount_hint=$(v,R.id.planCount_hint);
        $(v,R.id.ivBack).setOnClickListener(this);
        if (App.getUserInfo()!=null&&"1".equals(App.getUserInfo().getUserType())) {//学生
            $(v, R.id.ll_student_box).setVisibility(View.VISIBLE);
        } else {
            $(v, R.id.ll_student_box).setVisibility(View.GONE);
        }
    }



    @Override
    public void doBusiness(Context mContext) {
        // A recreated view adds a new listener, so the one of the earlier view goes first.
        HttpRequestUtil.removeGetUnReadMsgCountListener(getUnReadMsgCountListener);
        HttpRequestUtil.addGetUnReadMsgCountListener(getUnReadMsgCountListener=new HttpRequestUtil.GetUnReadMsgCountListener() {
            @Override
            public void getUnReadMsgCountListen(MsgBean msgBean) {
                try {
                    if (msgBean.getLeaveCount()>0){
                        leaveCount.setVisibility(View.VISIBLE);
                        leaveCount.setText(msgBean.getLeaveCount()+"");
                        leaveCount_hint.setVisibility(View.VISIBLE);
                        leaveCount_hint.setText("您的答疑视频有了新的留言回复");
                    }else {
                        leaveCount.setVisibility(View.GONE);
                        leaveCount_hint.setText("暂无新的消息");
                    }

                    if (msgBean.getNoticeCount()>0){
                        noticeCount.setVisibility(View.VISIBLE);
                        noticeCount.setText(msgBean.getNoticeCount()+"");
                        noticeCount_hint.setText("您有新的教学服务通知");
                    }else {
                        noticeCount.setVisibility(View.GONE);
                        noticeCount_hint.setText("暂无新的消息");
                    }

                    if (msgBean.getPlanCount()>0){
                        planCount.setVisibility(View.VISIBLE);
                        planCount.setText(msgBean.getPlanCount()+"");
                        planCount_hint.setText("您有新的复习计划");
                    }else {
                        planCount.setVisibility(View.GONE);
                        planCount_hint.setText("暂无新的消息");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpRequestUtil.removeGetUnReadMsgCountListener(getUnReadMsgCountListener);
    }

    @Override
    public void widgetClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.MessageReply:
                startActivity(new Intent(getActivity(), MessageReplyActivity.class));
                break;
            case R.id.ivBack:
                Objects.requireNonNull(getActivity()).finish();
                break;
            case R.id.TeachingServiceNotice:
                intent=new Intent(getActivity(), TeachingServiceNoticeActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("notifyType","1");//教学服务通知
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ReviewPlan:
                intent=new Intent(getActivity(), TeachingServiceNoticeActivity.class);
                Bundle bundle1=new Bundle();
                bundle1.putString("notifyType","2");//复习计划
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        HttpRequestUtil.getUnReadMsgCount();
    }
}
