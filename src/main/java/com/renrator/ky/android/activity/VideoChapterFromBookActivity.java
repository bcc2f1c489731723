/*
 * Shows the videos of one book in a single-column list, above which a row of chapter labels
 * narrows the list to the chosen chapter. initParms reads videoType, subjectId, subjectName and
 * bookId. initView builds the views and an adapter over the shared videos list. doBusiness then
 * loads every video of the book through initList(false) and separately fetches the chapters to
 * fill the labels. Selecting a label stores its chapterId and reloads through initList(true), and
 * each load replaces the contents of videos in place. The search icon forwards the launch extras
 * plus any keyword and selected chapterId.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.BaseRcAdapter;
import com.renrator.ky.android.adapter.VideoSingleLineAdapter;
import com.renrator.ky.android.bean.ChapterBean;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.TalkUtil;
import com.renrator.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoChapterFromBookActivity extends BaseActivity {
    /**
     * chapterId stays null until a label is selected.
     */
    private String videoType, subjectId, subjectName,bookId,chapterId;
    private EditText et_search;
    private ArrayList<String> labs = new ArrayList<String>();
    private List<ChapterBean> labelsData;
    /**
     * The adapter holds this same list instance, so loads must change it in place rather than
     * reassign it.
     */
    private List<VideoBean> videos = new ArrayList<VideoBean>();
    private RecyclerView mRcVideos;
    private BaseRcAdapter videosRcAdapter;
    private LabelsView labelsView;
    private GridLayoutManager layoutManage;

    @Override
    public int bindLayout() {
        return R.layout.activity_video_chapter;
    }

    @Override
    public void initParms(Bundle parms) {
        videoType = parms.getString("videoType");
        subjectId = parms.getString("subjectId");
        subjectName = parms.getString("subjectName");
        bookId = parms.getString("bookId");
    }

    @Override
    public void initView(final View view) {
        hideToolbar();
        et_search = $(R.id.et_search);
        if (!TextUtils.isEmpty(subjectName)) {
            et_search.setHint("请搜索与" + subjectName + "所选章节相关视频");
        }
        mRcVideos = $(R.id.rc_Videos);
        $(R.id.iv_back).setOnClickListener(this);
        $(R.id.iv_search).setOnClickListener(this);
        $(R.id.iv_openTalk).setOnClickListener(this);


        labelsView = view.findViewById(R.id.labels);
        mRcVideos.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // A span count of 1 gives a single column.
        layoutManage = new GridLayoutManager(this, 1);
        mRcVideos.setLayoutManager(layoutManage);
        // The offsets are raw pixels: 20 below each item and 30 on each side.
        mRcVideos.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 20;
                outRect.left = 30;
                outRect.right = 30;
            }
        });
        videosRcAdapter = new VideoSingleLineAdapter(this, videos, videoType);
        mRcVideos.setAdapter(videosRcAdapter);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_openTalk:
                TalkUtil.getInstance(et_search,VideoChapterFromBookActivity.this).openTalk();
                break;
            case R.id.iv_search:
                Bundle bundle = getIntent().getExtras();
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    bundle.putString("keyword", et_search.getText().toString());
                }
                // chapterId is sent only after a chapter label has been picked.
                if (!TextUtils.isEmpty(chapterId)){
                    bundle.putString("chapterId", chapterId);
                }
                startActivity(VideoSearchActivityNew.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The book-wide video load and the chapter request run side by side, and their responses
        // may arrive in either order.
        initList(false);
        Http.okPost("1007")
                .addDatas("videoType", videoType)
                .addDatas("subjectId", subjectId)
                .addDatas("bookId", bookId)
                .build().execute(new DialogCallback(this) {
            @Override
            public void onResponse(JSONObject json) {
                if (json.has("chapterList")) {
                    try {
                        Gson gson = new Gson();
                        labelsData = gson.fromJson(
                                json.getString("chapterList").toString(),
                                new TypeToken<List<ChapterBean>>() {
                                }.getType());
                        // An empty chapter list hides the label row.
                        if(labelsData.size()>0) {
                            labelsView.setVisibility(View.VISIBLE);
                            ArrayList<String> labels = new ArrayList<String>();
                            for (ChapterBean chapterBean : labelsData) {
                                // Each chapter adds exactly one label, its short name or else its
                                // full name, so label positions line up with labelsData.
                                if (!TextUtils.isEmpty(chapterBean.getChapterShortName())){
                                    labels.add(chapterBean.getChapterShortName());
                                }else {
                                    labels.add(chapterBean.getChapterName());
                                }
                            }
                            labelsView.setLabels(labels);
                            labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                                @Override
                                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                                    if (isSelect) {
                                        // The selected label text is mapped back to its chapter
                                        // through indexOf; if two labels have the same text, the
                                        // first match is used.
                                        chapterId = labelsData.get(labels.indexOf(data.toString())).getChapterCode();
                                        initList(true);
                                        // While a label is selected it can't be clicked, so
                                        // tapping it again neither deselects it nor reloads; it
                                        // becomes clickable once it loses selection.
                                        label.setClickable(false);
                                    } else {
                                        label.setClickable(true);
                                    }
                                }
                            });
                        }else {
                            labelsView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * true sends the chapter request with chapterId, or an empty string when none is set. false
     * sends the book-wide request. Both ask for page 1 with count 999, so everything comes back in
     * one page.
     */
    private void initList(boolean isWithChapter) {
        PostFormBuilder formBuilder;
        if (isWithChapter) {
            formBuilder = Http.okPost("1008");
            formBuilder.addDatas("chapterId", TextUtils.isEmpty(chapterId)?"":chapterId);
        } else {
            formBuilder = Http.okPost("1005");
        }
        formBuilder.addDatas("videoType", videoType)
                    .addDatas("subjectId", subjectId)
                    .addDatas("bookId", bookId)
                    .addDatas("currentPage", "1")
                    .addDatas("count", "999")
                    .build().execute(new DialogCallback(this) {
            @Override
            public void onResponse(JSONObject json) {
                // A response without videoList leaves the current list unchanged.
                if (json.has("videoList")) {
                    try {
                        Gson gson = new Gson();
                        List<VideoBean> videoList = gson.fromJson(
                                json.getString("videoList").toString(),
                                new TypeToken<List<VideoBean>>() {
                                }.getType());
                        // Clearing and refilling the shared list keeps the adapter's reference
                        // valid before notifying it.
                        videos.clear();
                        videos.addAll(videoList);
                        videosRcAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
