/*
 * Shows, for one subject and video type, a list that starts with a row holding books and continues
 * with videos. The data comes from two POST requests made one after the other on a background
 * thread, and the result is handed to the adapter on the UI thread. initParms reads videoType,
 * subjectId and subjectName from the launch bundle before initView uses them for the search hint
 * and the requests. Tapping a video opens PlayerActivity, and tapping a book opens the chapter
 * screen with the launch extras plus bookId. A text watcher animates the search icon in and out,
 * and a scroll listener toggles a scroll-to-top button.
 */
package com.renrator.ky.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyvsdk.util.PlayMode;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.VideoBooksAdapterNew;
import com.renrator.ky.android.bean.BookBean;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.util.TalkUtil;
import com.renrator.ky.android.util.ThreadUtils;
import com.renrator.ky.android.widget.BetterGesturesRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoBooksActivityNew extends BaseActivity {

    private BetterGesturesRecyclerView recyclerView;
    private EditText etSearch;
    private View ivSearch;
    private ImageView ivOpenTalk,ivBack,ivScrollTop;
    private VideoBooksAdapterNew adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Copied as-is from the launch bundle and sent unchanged in both requests; each may be null if
     * the caller left the extra out.
     */
    private String videoType,subjectId,subjectName;
    /**
     * Replaced by a new list on each getFormNet run, filled on the background thread, then passed
     * to the adapter.
     */
    private List<VideoBean> listVideo;

    @Override
    public void initParms(Bundle parms) {
        videoType = parms.getString("videoType");
        subjectId = parms.getString("subjectId");
        subjectName = parms.getString("subjectName");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_books_new;
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        // The status bar is made transparent above, so this spacer view is sized to the real
        // status bar height to keep the content below it.
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view1 -> VideoBooksActivityNew.this.finish());
        ivOpenTalk = findViewById(R.id.iv_openTalk);
        ivOpenTalk.setOnClickListener(this);

        ivSearch = findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);

        etSearch = findViewById(R.id.et_search);
        // Without a subjectName the layout's own hint stays in place.
        if (!TextUtils.isEmpty(subjectName)){
            etSearch.setHint("请搜索与"+subjectName+"相关视频");
        }

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager  = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoBooksAdapterNew();
        recyclerView.setAdapter(adapter);
        // Scroll-to-top button; its click and visibility are handled in addViewListener.
        ivScrollTop = findViewById(R.id.m1);
        // The adapter reports either a VideoBean or a BookBean; any other item type is ignored.
        adapter.setOnclickListener2(item -> {
            if (item instanceof VideoBean){
                VideoBean videoBean = (VideoBean) item;

                Intent intent = PlayerActivity.newIntent(mContext,
                        PlayMode.portrait,
                        videoBean.getVideoVID());

                intent.putExtra("isVlmsOnline", false);//默认不是下载播放

                intent.putExtra("videoType", videoType);
                intent.putExtra("videoCode", videoBean.getVideoCode());
                intent.putExtra("faqNumber", videoBean.getFaqNumber());
                // The VID goes both into newIntent and into a separate "vid" extra.
                intent.putExtra("vid", videoBean.getVideoVID());

                startActivity(intent);
            }else if (item instanceof BookBean){
                BookBean bookBean = (BookBean) item;
                // Reuses this screen's launch extras so the chapter screen also gets videoType,
                // subjectId and subjectName, with bookId added.
                Bundle bundle = getIntent().getExtras();
                bundle.putString("bookId",bookBean.getBookCode());
                startActivity(VideoChapterFromBookActivityNew.class,bundle);
            }
        });

        // Loading runs asynchronously, so the listeners below are in place long before the result
        // arrives.
        getFormNet();
        addTextWatcher();
        addViewListener(recyclerView);
    }

    private void addTextWatcher() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Animates only on a change of state, not on every keystroke: typing the first
                // character while the icon is GONE fades it in and grows it from 0 to 50dp, and
                // clearing the text while it is VISIBLE runs the reverse.
                if (!TextUtils.isEmpty(s)&&ivSearch.getVisibility()==View.GONE){
                    ViewAnimator.animate(ivSearch)
                            .alpha(0,0,0,1)
                            .dp()
                            .width(0,50)
                            .duration(300)
                            .onStart(() -> {
                                // Made visible at animation start so the grow is seen.
                                ivSearch.setVisibility(View.VISIBLE);
                            })
                            .start();
                }else if (TextUtils.isEmpty(s)&&ivSearch.getVisibility()==View.VISIBLE){
                    ViewAnimator.animate(ivSearch)
                            .alpha(1,0,0,0)
                            .dp()
                            .width(50,0)
                            .duration(300)
                            .onStop(() -> {
                                // Set to GONE only after the shrink finishes, so the icon also
                                // stops taking space.
                                ivSearch.setVisibility(View.GONE);
                            })
                            .start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addViewListener(RecyclerView recyclerView) {
        // Smooth-scrolls to item 0; the idle check below then hides the button again.
        ivScrollTop.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling settles. For example, stopping with item 3 first
                // visible shows the button, and coming back to item 0 hides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager){
                        //获取第一个可见item的position
                        int firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        if (firstItem != 0&&ivScrollTop.getVisibility()==View.GONE){
                            ivScrollTop.setVisibility(View.VISIBLE);
                        }else if (firstItem==0&&ivScrollTop.getVisibility()==View.VISIBLE){
                            ivScrollTop.setVisibility(View.GONE);
                        }
                    }
                }
            }

        });
    }

    private void getFormNet() {
        ThreadUtils.runOnBackgroundThread(() -> {
            try {
                listVideo = new ArrayList<>();
                // A blocking execute is fine here because this runs off the UI thread.
                String resp = Http.okPost("1004")
                        .addDatas("videoType", videoType)
                        .addDatas("subjectId", subjectId)
                        .build().execute().body().string();
                List<BookBean> bookList = null;
                JSONObject json = new JSONObject(resp);
                // Books are kept only when result_code is true and bookList is present; otherwise
                // bookList stays null.
                if (json.has("result_code") && json.getBoolean("result_code")) {
                    if (json.has("bookList")) {
                        Gson gson = new Gson();
                        bookList = gson.fromJson(
                                json.getString("bookList").toString(),
                                new TypeToken<List<BookBean>>() {
                                }.getType());
                    }
                }
                // Runs whatever the first request returned, with an empty bookId.
                String respV = Http.okPost("1005")
                        .addDatas("videoType", videoType)
                        .addDatas("subjectId", subjectId)
                        .addDatas("bookId", "")
                        .build().execute().body().string();

                JSONObject jsonV = new JSONObject(respV);
                if (jsonV.has("result_code") && jsonV.getBoolean("result_code")) {
                    if (jsonV.has("videoList")) {
                        Gson gson = new Gson();
                        List<VideoBean> videoList= gson.fromJson(
                                jsonV.getString("videoList").toString(),
                                new TypeToken<List<VideoBean>>() {
                                }.getType());
                        // A failed or empty book request still yields a book row, just with an
                        // empty list.
                        if (bookList == null){
                            bookList = new ArrayList<>();
                        }
                        // The final order is the book holder at index 0, the bean built with 1 at
                        // index 1, then the videos. For example, 3 videos give 5 entries.
                        VideoBean videoBean = new VideoBean(2);
                        videoBean.setBeanList(bookList);
                        listVideo.add(videoBean);
                        listVideo.add(new VideoBean(1));
                        listVideo.addAll(videoList);
                        // Adapter updates must happen on the UI thread.
                        runOnUiThread(() -> {
                            adapter.setNewData(listVideo);
                        });
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });

    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()){
            case R.id.iv_openTalk:
                // Opens TalkUtil's talk feature, tied to the search field.
                TalkUtil.getInstance(etSearch,VideoBooksActivityNew.this).openTalk();
                break;
            case R.id.iv_search:
                // Forwards the launch extras; "keyword" is added only when the field is non-empty.
                Bundle bundle = getIntent().getExtras();
                if (!TextUtils.isEmpty(etSearch.getText().toString())){
                    bundle.putString("keyword", etSearch.getText().toString());
                }
                startActivity(VideoSearchActivityNew.class, bundle);
                break;
        }
    }
}
