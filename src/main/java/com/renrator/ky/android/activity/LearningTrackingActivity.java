/*
 * Lists learning-follow-up messages and opens one in detail on tap. The data list is shared:
 * RefreshHelper fills it from request "2015" using the "followList" key, and the adapter renders
 * the same list. An item click passes the chosen bean to LearningTrackingDetailActivity and
 * reports the message as read.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.LearningTrackBean;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.RefreshHelper;
import com.renrator.ky.android.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习跟踪
 */
public class LearningTrackingActivity extends BaseActivity {
    private ListView mListView;
    private PtrClassicFrameLayout pr_refresh;
    /**
     * The same list instance is given to both the adapter and RefreshHelper, so loaded items
     * appear without being copied.
     */
    List<LearningTrackBean> data = new ArrayList<>();
    private MyBaseAdapter<LearningTrackBean> mAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_learningtracking;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTitle("学习跟踪", true);
        mListView = view.findViewById(R.id.listView);
        pr_refresh = view.findViewById(R.id.pr_refresh);
    }

    @Override
    public void doBusiness(Context mContext) {
        mAdapter = new MyBaseAdapter<LearningTrackBean>(data, this, R.layout.item_learningtracking) {
            @Override
            protected void convert(ViewHolder holder, int position) {
                holder.setText(R.id.followName, data.get(position).getFollowName());
                // Each row shows the follow-up name and, with a prefix, the month value.
                holder.setText(R.id.followMonth, "发送时间：" + data.get(position).getFollowMonth());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click index reads directly from data; it matches only while no header rows
                // are added to the ListView.
                LearningTrackBean info = data.get(i);
                Bundle bundle = new Bundle();
                // The bean is passed as a Serializable under "info", the key the detail screen
                // reads.
                bundle.putSerializable("info", info);
                startActivity(LearningTrackingDetailActivity.class, bundle);

                // Sends the read report with type "1" and the message id, right after the detail
                // screen starts.
                HttpRequestUtil.toReadMessage("1",info.getEduFollowMsgId());
            }
        });
        // The parsed type LearningTrackBean must match the items under "followList"; refresh()
        // starts the load that fills data.
        new RefreshHelper<>(this, pr_refresh, data, mAdapter, "2015", "followList", null, LearningTrackBean.class).refresh();
    }

    @Override
    public void widgetClick(View v) {

    }
}
