/*
 * Shows the make-up videos in a RecyclerView that loads ten at a time. initView places the title
 * bar below the status bar, wires the item click to the player and the load-more callback, and
 * requests the first page. Each response goes through getFromNet: page 1 replaces the adapter's
 * data and later pages are appended. A short page ends load-more, and a full page re-enables it,
 * so the field page and the adapter's load-more state move together.
 */
package com.renrator.ky.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyvsdk.util.PlayMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.VideoMakeUpAdapterNew;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.StatusBarUtils;

import java.util.List;

import org.json.JSONObject;

public class VideoMakeUpActivityNew extends BaseActivity {

    private RecyclerView recyclerView;
    private VideoMakeUpAdapterNew adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ImageView btnBack;
    private TextView titleName;
    private LinearLayout titleL;
    /**
     * 1-based number of the page to request next; the load-more callback increments it.
     */
    private int page = 1;

    @Override
    public void initView(View view) {
        super.initView(view);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(view1 -> finish());
        titleName = findViewById(R.id.title_name);
        titleName.setText("补课专区");
        titleL = findViewById(R.id.title_l);
        //状态栏处理
        ImmersionBar.with(this).
                transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        // Instead of a spacer view, a top margin equal to the status bar height pushes the title
        // bar down; the cast requires titleL's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleL.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        titleL.setLayoutParams(layoutParams);
        titleL.setBackgroundColor(getResources().getColor(R.color.transparent));

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoMakeUpAdapterNew();
        recyclerView.setAdapter(adapter);
        // The callback receives a plain Object, and only a VideoBean opens the player.
        adapter.setOnclickListener2(clicked -> {
            if (clicked instanceof VideoBean){
                VideoBean item = (VideoBean) clicked;
                // Portrait player with the video's VID, plus videoType "3", its videoCode and
                // isVlmsOnline false.
                Intent intent = PlayerActivity.newIntent(mContext, PlayMode.portrait, item.getVideoVID());
                intent.putExtra("isVlmsOnline", false);
                intent.putExtra("videoType", "3");
                intent.putExtra("videoCode", item.getVideoCode());
                startActivity(intent);
            }

        });

        adapter.setOnLoadMoreListener(() -> {
            // The page is incremented before the request, so the callback asks for the following
            // page.
            page++;
            getFromNet();
        }, recyclerView);

        getFromNet();
    }

    private void getFromNet() {
        // Requests page page with a page size of "10"; DialogCallback delivers the parsed JSON to
        // onResponse.
        Http.okPost("1012")
                .addDatas("currentPage", page + "")
                .addDatas("count", "10")
                .build()
                .execute(new DialogCallback(mContext) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.has("videoList")){
                                Gson gson = new Gson();
                                List<VideoBean> data = gson.fromJson(jsonObject.getString("videoList"), new TypeToken<List<VideoBean>>() {
                                }.getType());
                                // Page 1 replaces the list, and any later page is appended.
                                if (page == 1){
                                    adapter.setNewData(data);
                                }else{
                                    adapter.addData(data);
                                }

                                // The page size is 10, so a page returning 7 items ends load-more,
                                // while a full 10 calls loadMoreComplete so the next scroll
                                // requests page + 1. When the total is an exact multiple of 10,
                                // the extra request gets a short or empty page, and that ends it.
                                if (data.size() < 10)
                                    adapter.loadMoreEnd();
                                else
                                    adapter.loadMoreComplete();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_make_up_new;
    }
}
