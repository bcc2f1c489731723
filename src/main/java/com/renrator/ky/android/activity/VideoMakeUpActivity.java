/*
 * Lists make-up ("补课专区") videos in a ListView with pull-to-refresh and opens the player when a row
 * is tapped. initView finds the views and sets the header banner and title. doBusiness then needs
 * those views: it attaches an adapter over books and hands the same list to RefreshHelper, which
 * loads request "1012" with the "videoList" key as VideoBean items, and starts the first refresh.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.easefun.polyvsdk.util.PlayMode;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.util.RefreshHelper;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.view.ViewHolder;

import java.util.ArrayList;

public class VideoMakeUpActivity extends BaseActivity {

    /**
     * Shared by the adapter and RefreshHelper, so the helper's changes to this list are what the
     * rows show.
     */
    private ArrayList<VideoBean> books = new ArrayList<VideoBean>();

    private MyBaseAdapter<VideoBean> adapter;
    private PtrClassicFrameLayout pr_refresh;
    private ListView mVideoList;
    private ImageView mIvBanner;
    private ImageView mIvback;
    private TextView mTvTitle;


    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        hideToolbar();
        ImmersionBar.with(this).
                transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        // The spacer is sized to the status bar's height; LinearLayout.LayoutParams assumes its
        // parent is a LinearLayout.
        View status_bar = view.findViewById(R.id.status_bar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        status_bar.setLayoutParams(layoutParams);
        pr_refresh = findViewById(R.id.pr_refresh);
        mVideoList = view.findViewById(R.id.rc_hotVideos);
        // The banner, back button and title are looked up inside the video_top container.
        mIvBanner = $(R.id.video_top).findViewById(R.id.iv_banner);
        mIvback = $(R.id.video_top).findViewById(R.id.iv_back);
        mTvTitle = $(R.id.video_top).findViewById(R.id.tv_title);
        mIvBanner.setImageResource(R.mipmap.ic_video_top_makeup);
        // Routed to widgetClick, which finishes the activity.
        mIvback.setOnClickListener(this);
        mTvTitle.setText("补课专区");
    }

    @Override
    public void doBusiness(Context mContext) {
        adapter = new MyBaseAdapter<VideoBean>(books, this, R.layout.list_item_makeclass_video) {

            @Override
            protected void convert(ViewHolder holder, int position) {
                // Rows read straight from books by position, so the list must already hold the
                // items the adapter was notified about.
                VideoBean item = books.get(position);
                holder.setText(R.id.videoName, item.getVideoName());
                // For example, an auditTime of "2020" (any string) renders as "上传时间：2020".
                holder.setText(R.id.auditTime, "上传时间：" + item.getAuditTime());
                holder.setText(R.id.subjectName, "所属学科：" + item.getSubjectName());
            }
        };
        mVideoList.setAdapter(adapter);

        // The same books list and adapter are passed in so refreshes fill the list shown;
        // "videoList" names the response field that is parsed into VideoBean.
        RefreshHelper<VideoBean> refreshHelper = new RefreshHelper<>(this, pr_refresh, books, adapter,
                "1012", "videoList", null, VideoBean.class);
        /**
         * 首次刷新
         */
        refreshHelper.refresh();

        mVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The ListView has no header rows here, so the tap position indexes books
                // directly. The player opens in portrait with the video's VID, videoType "3", its
                // videoCode and isVlmsOnline false.
                Intent intent = PlayerActivity.newIntent(mContext, PlayMode.portrait, books.get(position).getVideoVID());
                intent.putExtra("videoType", "3");
                intent.putExtra("videoCode", books.get(position).getVideoCode());
                intent.putExtra("isVlmsOnline", false);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_makeup;

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }

    }
}
