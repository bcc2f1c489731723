/*
 * Shows a list of videos returned by request 1006, filtered by the seven strings passed to
 * newInstance. onCreate copies those arguments into fields, and initView sets up a vertical
 * RecyclerView with VideoSearchAdapterNew before running the first search. search can be called
 * again from outside or by swipe-to-refresh; it stores the new sort and keyword so later refreshes
 * reuse them, while the other filters keep their creation values. Each response's videoList
 * replaces the adapter's data.
 */
package com.renrator.ky.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minda.logger.Logger;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.VideoSearchAdapterNew;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSearchFragment extends BaseFragment {

    private String sortWay;
    private String keyWord;
    private String chapterId;
    private String videoType;
    private String subjectId;
    private String subjectName;
    private String bookId;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private VideoSearchAdapterNew adapter;

    /**
     * Every argument is stored as a string, including the ids; onCreate reads them back.
     */
    public static VideoSearchFragment newInstance(String sortWay, String keyWord, String chapterId, String videoType,String subjectId,String subjectName,String bookId) {
        Bundle args = new Bundle();
        VideoSearchFragment fragment = new VideoSearchFragment();
        args.putString("sortWay", sortWay);
        args.putString("keyWord", keyWord);
        args.putString("chapterId", chapterId);
        args.putString("videoType", videoType);
        args.putString("subjectId", subjectId);
        args.putString("subjectName", subjectName);
        args.putString("bookId", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_video_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            sortWay = bundle.getString("sortWay");
            keyWord = bundle.getString("keyWord");
            chapterId = bundle.getString("chapterId");
            videoType = bundle.getString("videoType");
            subjectId = bundle.getString("subjectId");
            subjectName = bundle.getString("subjectName");
            bookId = bundle.getString("bookId");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives videoType once here, so later searches cannot change it.
        adapter = new VideoSearchAdapterNew(videoType, getActivity());
        recyclerView.setAdapter(adapter);

        // The spinner is cleared as soon as the request is sent, not when the response arrives.
        refreshLayout.setOnRefreshListener(() -> {
            search(sortWay, keyWord);
            refreshLayout.setRefreshing(false);
        });

        search(sortWay, keyWord);
    }

    /**
     * Keeps the latest sort and keyword so a later pull-to-refresh repeats this exact search.
     */
    public void search(String sortWay, String keyWord) {
        this.sortWay = sortWay;
        this.keyWord = keyWord;
        Logger.e("zpxxx", "   sortWay = " + sortWay + "  keyWord = " + keyWord + "    chapterId = " + chapterId);
        Http.okPost("1006")
            .addDatas("videoType", videoType)
            .addDatas("subjectId", subjectId)
            .addDatas("bookId", bookId)
            .addDatas("keyword", keyWord)
            .addDatas("chapterId", chapterId)
            .addDatas("sortWay", sortWay)
            .build()
            .execute(new DialogCallback(getActivity()) {
                @Override
                public void onResponse(JSONObject response) {
                    // A response without videoList leaves the current list unchanged; JSON errors
                    // are printed and swallowed.
                    if (response.has("videoList")) {
                        try {
                            Gson gson = new Gson();
                            List<VideoBean> list = gson.fromJson(response.getString("videoList").toString(), new TypeToken<List<VideoBean>>() {
                            }.getType());
                            // Replaces the whole list rather than appending, so each search shows
                            // only its own results.
                            adapter.setNewData(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

}
