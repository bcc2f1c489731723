/*
 * Shows the videos for one subject's book, with a row of chapter labels above the list that
 * narrows it to one chapter, and a search box that hands its text on to the search screen.
 * initParms keeps four extras, and those same values go into every request. initView builds the
 * screen and calls getFromNet. On a background thread, getFromNet first loads the whole book
 * through getList(null), then fetches the chapters into labelsData and builds the labels on the UI
 * thread. Selecting a label calls getList with that chapter's code. getList blocks on the network
 * and posts its result to the adapter with runOnUiThread, so it must be called off the main
 * thread.
 */
package com.renrator.ky.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.donkingliang.labels.LabelsView;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.VideoSearchAdapterNew;
import com.renrator.ky.android.bean.ChapterBean;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.util.TalkUtil;
import com.renrator.ky.android.util.ThreadUtils;
import com.renrator.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoChapterFromBookActivityNew extends BaseActivity {

    /**
     * Handed to the adapter and sent with every request, along with subjectId and bookId.
     */
    private String videoType;
    private String subjectId;
    private String subjectName;
    private String bookId;
    /**
     * Chapters from the latest successful chapter response; a label's position indexes into this
     * list. It is written on a background thread and read on the UI thread.
     */
    List<ChapterBean> labelsData;
    private LabelsView labelsView;
    private RecyclerView recyclerView;
    private VideoSearchAdapterNew adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private ImageView ivBack;
    private TextView ivSearch;
    private EditText etSearch;
    private ImageView ivOpenTalk;

    @Override
    public void initParms(Bundle parms) {
        // getString without a default, so a missing extra leaves the field null.
        videoType = parms.getString("videoType");
        subjectId = parms.getString("subjectId");
        subjectName = parms.getString("subjectName");
        bookId = parms.getString("bookId");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImmersionBar.with(this).
                transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        // The status_bar spacer is sized to the status bar's height so the content starts below
        // the transparent bar; LinearLayout.LayoutParams assumes its parent is a LinearLayout.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        View status_bar = findViewById(R.id.status_bar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        status_bar.setLayoutParams(layoutParams);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view1 -> finish());
        ivOpenTalk = findViewById(R.id.iv_openTalk);
        // The switch in widgetClick handles this id.
        ivOpenTalk.setOnClickListener(this);
        ivSearch = findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        etSearch = findViewById(R.id.et_search);
        if (!TextUtils.isEmpty(subjectName)){
            // With subjectName "数学", for example, the hint reads "请搜索与数学相关视频"; a null or empty
            // name keeps the layout's hint.
            etSearch.setHint("请搜索与"+subjectName+"相关视频");
        }
        addTextWatcher();
        labelsView = findViewById(R.id.label_view);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refresh_layout);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // videoType is passed in so the adapter knows which kind of video it lists.
        adapter = new VideoSearchAdapterNew(videoType,mContext);
        recyclerView.setAdapter(adapter);
        //下拉刷新
        refreshLayout.setOnRefreshListener(() -> {
            // A pull reloads both the video list and the chapter labels; the spinner is cleared
            // right away, without waiting for the background load.
            getFromNet();
            refreshLayout.setRefreshing(false);
        });

        getFromNet();
    }

    /**
     * Shows the search button only while the box holds text. Each visibility check makes an
     * animation run only when the text changes between empty and non-empty, not on every
     * keystroke. For example, typing "a" into an empty box grows the button, and typing "b" next
     * matches neither branch.
     */
    private void addTextWatcher() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s) && ivSearch.getVisibility() == View.GONE){
                    // Fades in and widens from 0 to 50 dp over 300 ms; the view is made visible at
                    // the start so the growth can be seen.
                    ViewAnimator.animate(ivSearch)
                            .alpha(0, 0, 0, 1)
                            .dp().width(0,50)
                            .duration(300)
                            .onStart(() -> {
                                ivSearch.setVisibility(View.VISIBLE);
                            })
                            .start();
                }else if (TextUtils.isEmpty(s) && ivSearch.getVisibility() == View.VISIBLE){
                    // The reverse animation hides the view only when it stops, so the button stays
                    // on screen while it shrinks.
                    ViewAnimator.animate(ivSearch)
                            .alpha(1, 0,0,0)
                            .dp().width(50,0)
                            .duration(300)
                            .onStop(() -> {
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

    private void getFromNet() {
        ThreadUtils.runOnBackgroundThread(() -> {
            try {
                // The unfiltered list loads first, on this same thread, before the chapter request
                // is sent.
                getList(null);
                // Blocking call; string() reads the whole response body into memory.
                String response = Http.okPost("1007")
                        .addDatas("videoType", videoType)
                        .addDatas("subjectId", subjectId)
                        .addDatas("bookId", bookId)
                        .build()
                        .execute()
                        .body()
                        .string();
                JSONObject jsonObject = new JSONObject(response);
                // Only a true result_code with a chapterList updates labelsData; otherwise it
                // keeps whatever it held before.
                if (jsonObject.has("result_code") && jsonObject.getBoolean("result_code")) {
                    if (jsonObject.has("chapterList")) {
                        Gson gson = new Gson();
                        labelsData = gson.fromJson(jsonObject.getString("chapterList").toString(),
                                new TypeToken<List<ChapterBean>>() {
                                }.getType());
                    }
                }
                // Views may only be touched on the main thread, so the labels are built there.
                runOnUiThread(() -> {
                    if (labelsData != null && labelsData.size() > 0){
                        labelsView.setVisibility(View.VISIBLE);
                        ArrayList<String> list = new ArrayList<>();
                        // A label shows the chapter's short name, or the full name when the short
                        // name is null or empty, so the label list lines up one-to-one with
                        // labelsData.
                        for (ChapterBean bean : labelsData){
                            if (!TextUtils.isEmpty(bean.getChapterShortName()))
                                list.add(bean.getChapterShortName());
                            else
                                list.add(bean.getChapterName());
                        }
                        labelsView.setLabels(list);
                        // Each load installs a new listener, which reads labelsData when a label
                        // is selected.
                        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                            @Override
                            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                                if (isSelect) {
                                    // The label's position is its chapter's index, so two labels
                                    // with the same text still resolve to their own chapters.
                                    String chapterCode = labelsData.get(position).getChapterCode();
                                    // A selected label stops taking clicks until it is deselected,
                                    // when it is made clickable again.
                                    label.setClickable(false);
                                    // getList does network I/O, so it runs off the main thread.
                                    ThreadUtils.runOnBackgroundThread(() -> {
                                        getList(chapterCode);
                                    });
                                }else{
                                    label.setClickable(true);
                                }
                            }
                        });
                    }else{
                        // With no chapters, the label row is hidden and the full list stays.
                        labelsView.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                // A network or JSON failure is printed and no UI update happens.
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends request "1008" with chapterId when a chapter is given, otherwise "1005"; because
     * TextUtils.isEmpty is used, null and "" both take the "1005" path. Both requests carry the
     * same book parameters and one large page, and a successful result replaces the adapter's
     * whole list.
     */
    final void getList(String chaterId) {
        try {
            PostFormBuilder okPost;
            if (!TextUtils.isEmpty(chaterId)) {
                okPost = Http.okPost("1008");
                okPost.addDatas("chapterId", chaterId);
            } else {
                okPost = Http.okPost("1005");
            }
            String response = okPost
                    .addDatas("videoType", videoType)
                    .addDatas("subjectId", subjectId)
                    .addDatas("bookId", bookId)
                    .addDatas("currentPage", "1")
                    .addDatas("count", "999")
                    .build()
                    .execute()
                    .body()
                    .string();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result_code") && jsonObject.getBoolean("result_code")) {
                if (jsonObject.has("videoList")) {
                    Gson gson = new Gson();
                    List<VideoBean> data = gson.fromJson(jsonObject.getString("videoList").toString(),
                            new TypeToken<List<VideoBean>>() {
                            }.getType());
                    // A non-null parsed list replaces the adapter's content on the main thread,
                    // and an empty list clears it.
                    if (data != null && data.size() >= 0){
                        runOnUiThread(() -> {
                            adapter.setNewData(data);
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_chapter_from_book_new;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Forwards the extras this screen was started with (videoType, subjectId,
                // subjectName, bookId) and adds the current search text as "keyword" when the box
                // isn't empty.
                Bundle bundle = getIntent().getExtras();
                if (!TextUtils.isEmpty(etSearch.getText().toString()))
                    bundle.putString("keyword", etSearch.getText().toString());
                startActivity(VideoSearchActivityNew.class, bundle);
                break;
            case R.id.iv_openTalk:
                // Passes the search field to TalkUtil along with this activity.
                TalkUtil.getInstance(etSearch, this).openTalk();
                break;

            default:
                break;
        }

    }

}
