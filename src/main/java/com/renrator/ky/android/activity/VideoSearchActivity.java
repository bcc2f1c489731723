/*
 * Searches videos by keyword within the videoType, subject, book and chapter passed in, with two
 * sort orders. The extras fill the filter fields, and a TextWatcher keeps keyword in step with the
 * search box. searchVideos clears the shared videos list, posts request "1006" with every filter
 * plus sortWay, and appends the parsed results. The two tabs change sortWay and their own styling
 * before searching again, and the search button repeats the search with the current values.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.BaseRcAdapter;
import com.renrator.ky.android.adapter.VideoSingleLineAdapter;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.TalkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSearchActivity extends BaseActivity {

    private String videoType;
    private String subjectId;
    private String subjectName;
    private String keyword;
    private String chapterId;
    private String bookId;
    private EditText mResultText;
    private RecyclerView mRcVideos;
    //选项
    private TextView mSearch1;
    private TextView mSearch2;
    /**
     * Sort order sent as sortWay: "1" or "2", set by the search1 and search2 tabs.
     */
    private String sortWay = "1";

    private GridLayoutManager layoutManage;
    private BaseRcAdapter videosRcAdapter;

    /**
     * The same list instance is given to the adapter, so searchVideos changes the display by
     * changing this list and notifying.
     */
    private List<VideoBean> videos = new ArrayList<VideoBean>();

    @Override
    public void initParms(Bundle bundle) {
        // Each field defaults to "" so a missing extra is sent as an empty value rather than null.
        videoType = bundle.getString("videoType", "");
        subjectId = bundle.getString("subjectId", "");
        subjectName = bundle.getString("subjectName", "");
        bookId = bundle.getString("bookId", "");
        // VideoChapterFromBookActivityNew puts this key only when its search box held text.
        keyword = bundle.getString("keyword", "");
        chapterId = bundle.getString("chapterId", "");
    }


    @Override
    public void initView(View view) {
        hideToolbar();
        $(R.id.iv_back).setOnClickListener(this);
        mSearch1 = $(R.id.search1);
        mSearch2 = $(R.id.search2);
        mSearch1.setOnClickListener(this);
        mSearch2.setOnClickListener(this);
        $(R.id.iv_search).setOnClickListener(this);
        $(R.id.iv_openTalk).setOnClickListener(this);
        mRcVideos = $(R.id.rc_Videos);
        mResultText = $(R.id.et_search);
    }

    @Override
    public void doBusiness(Context mContext) {
        if (!TextUtils.isEmpty(subjectName)){
            mResultText.setHint("请搜索与"+subjectName+"相关视频");
        }
        // Makes the RecyclerView fill its LinearLayout parent.
        mRcVideos.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //创建布局管理,纵向的话为几行 一行多少个
        layoutManage = new GridLayoutManager(mContext, 1);
        //为RecyclerView设置布局管理器
        mRcVideos.setLayoutManager(layoutManage);
        //设置item 的上下左右间距
        mRcVideos.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are in pixels: 20 below each item and 30 on the left and right.
                outRect.bottom = 20;
                outRect.left = 30;
                outRect.right = 30;
            }
        });
        //创建适配器对象
        videosRcAdapter = new VideoSingleLineAdapter(mContext, videos,  videoType);
        //为RecyclerView 设置适配器
        mRcVideos.setAdapter(videosRcAdapter);

        // The keyword from the extras is shown in the box; the watcher is added afterwards, so
        // keyword keeps the extra's exact value until the user edits the text.
        if (!TextUtils.isEmpty(keyword)){
            mResultText.setText(keyword);
        }

        mResultText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches read this trimmed field, not the EditText; for example, typing "  math
                // " searches for "math".
                keyword = s.toString().trim();
            }
        });
        searchVideos();
    }

    private void searchVideos() {
        // Old results are cleared before the request, so they disappear even when the new request
        // fails.
        videos.clear();
        videosRcAdapter.notifyDataSetChanged();

        Http.okPost("1006")
                .addDatas("videoType", videoType)
                .addDatas("subjectId", subjectId)
                .addDatas("bookId", bookId)
                .addDatas("keyword", keyword)
                .addDatas("chapterId", chapterId)
                .addDatas("sortWay", sortWay)
                .build()
                .execute(new DialogCallback(VideoSearchActivity.this) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        if (jsonObject.has("videoList")) {
                            try {
                                Gson gson = new Gson();
                                List<VideoBean> videoBeans = gson.fromJson(jsonObject.getString("videoList").toString(),
                                        new TypeToken<List<VideoBean>>() {
                                        }.getType());
                                // Appends to the list cleared at the start of searchVideos, so the
                                // view shows only this response.
                                videos.addAll(videoBeans);
                                videosRcAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_search;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_openTalk:
                TalkUtil.getInstance(mResultText,this).openTalk();
                break;
            case R.id.search1:
                // The tapped tab gets the white rounded background and blue text, and the other
                // tab loses its background (resource 0) and turns white, before the search reruns
                // with the new sortWay.
                mSearch1.setBackgroundResource(R.drawable.et_radius80_white_bg);
                mSearch1.setTextColor(getResources().getColor(R.color.text_blue_video));
                mSearch2.setBackgroundResource(0);
                mSearch2.setTextColor(getResources().getColor(R.color.white));
                sortWay = "1";
                searchVideos();
                break;
            case R.id.search2:
                mSearch2.setBackgroundResource(R.drawable.et_radius80_white_bg);
                mSearch2.setTextColor(getResources().getColor(R.color.text_blue_video));
                mSearch1.setBackgroundResource(0);
                mSearch1.setTextColor(getResources().getColor(R.color.white));
                sortWay = "2";
                searchVideos();
                break;
            case R.id.iv_search:
                // Reruns the search with the current keyword and sortWay.
                searchVideos();
                break;

            default:
                break;
        }

    }

}
